/*
 * Holds the keys currently pressed, keyed by KeyTouch.id, and on release decides whether the
 * released key should be acted on. Keys split into normal keys, which are a fixed set of codes,
 * and the rest; among normal keys, KeyEventResponser's isInputKey picks out the input keys. A held
 * key of one kind can suppress the release of another, and each decision also prunes the map.
 */
package com.baidu.input_bbk.keyevent;

import com.baidu.input_bbk.model.KeyTouch;
import com.baidu.input_bbk.util.Logger;

import java.util.HashMap;
import java.util.Iterator;

/**
 *
 * <HashMap>
 *     Key : Integer - key id
 *     Value : KeyTouch - pressed key
 *
 */
public class KeyTracker {

    private static final String TAG = KeyTracker.class.getSimpleName();

    private HashMap keyMap = new HashMap();

    private void addKey(KeyTouch key){
        if(key != null) {
            // A second press with the same id replaces the earlier entry; null is ignored.
            keyMap.put(key.id, key);
        }
    }

    private boolean isModifierKey(int keycode){
        return keycode == -13 || keycode == -12 || keycode == -14 ;
    }

    private boolean isNormalKey(int keycode){
        return ( (7<= keycode && keycode <= 16) || (29 <= keycode && keycode <= 54)
                ||  (-22 <= keycode && keycode <= -15)
                ||  keycode == 62 || keycode == 66 || keycode == 77 || keycode == 81
                ||  keycode == 56 || keycode == 55
                ) ;
    }

    private void removeKey(KeyTouch key){
        if(key != null)
            keyMap.remove(key.id);
    }

    private void clear(){
        Logger.logInfo(TAG, "clear");
        keyMap.clear();
    }

    private boolean hasSpecialKeyDown(){
        boolean hasSpecialKey = false;
        for(Integer key : (Iterable<Integer>)keyMap.keySet()){
            if(KeyEventResponser.getInstance().isInputKey(((KeyTouch)keyMap.get(key)).keycode)) {
                hasSpecialKey = true;
                break;
            }
        }
        return hasSpecialKey;
    }

    private boolean hasNormalKeyDown(){
        boolean hasFunctionKey = false;
        for(Integer key : (Iterable<Integer>)keyMap.keySet()){
            if(isNormalKey(((KeyTouch)keyMap.get(key)).keycode)){
                hasFunctionKey = true;
                break;
            }
        }
        return hasFunctionKey;
    }

    private void removeNonNormalKeys(){
        Iterator it = keyMap.keySet().iterator();
        while (it.hasNext()) {
            // Removal goes through the iterator, because removing from the map while iterating its
            // key set would throw ConcurrentModificationException.
            if (!isNormalKey(((KeyTouch)keyMap.get((Integer) it.next())).keycode)) {
                Logger.logInfo(TAG, "removeFunctionKey : ");
                it.remove();
            }
        }
    }

    /**
    * This method is used to judge the key that is pressed
    *
    */
    public KeyTouch processKeyUp(int keyCode){
        KeyTouch retKey = null;
        KeyTouch key = (KeyTouch)keyMap.get(keyCode);
        Logger.logInfo(TAG, "processKeyUp");
        if(key != null){
            if(isNormalKey(key.keycode)){//input keys
                Logger.logInfo(TAG, "isNormalKey");
                if(KeyEventResponser.getInstance().isInputKey(key.keycode)) {
                    // A normal key that is also an input key is returned at once, and every
                    // tracked key is dropped.
                    retKey = key;
                    clear();
                }
                else{// function keys
                    // A non-input normal key is returned only when no held key is an input key.
                    // Non-normal keys are then dropped, and the released key is removed only if it
                    // was returned.
                    if (!hasSpecialKeyDown()) {
                        retKey = key;
                    }
                    removeNonNormalKeys();
                    removeKey(retKey);
                }
            }
            else{
                Logger.logInfo(TAG, "other keys");
                // A non-normal key is returned only when no normal key is held; when suppressed,
                // it stays in the map.
                if(!hasNormalKeyDown()){
                    retKey = key;
                }
                else{
                    Logger.logInfo(TAG, "has normal keys");
                }
                removeKey(retKey);
            }
        }
        // Null means the release is ignored, either because nothing was recorded under that value
        // or because another held key suppressed it.
        return retKey;
    }

    public KeyTouch recordKeyDown(KeyTouch key){
        addKey(key);
        return key;
    }

    public void clearAll(){
        clear();
    }

    public void reset(){
        clear();
    }
}
