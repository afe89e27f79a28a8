/*
 * Process-wide cache of loaded keyboards and popup styles, reached through a singleton created on
 * first use. getKeyboard finds a layout by a key built from its id and type; it re-lays out a
 * cached keyboard to the requested size, and otherwise loads one through KeyboardLoader and caches
 * it. getPopup works the same way, using a linear search over a Vector of styles.
 */
package com.baidu.input_bbk.model;

import android.content.Context;
import android.util.SparseArray;

import com.baidu.input_bbk.util.CollectionsFactory;
import com.baidu.input_bbk.util.KeyboardLoader;

import java.util.Vector;

public class ResourceCache {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile ResourceCache instance = null;

    private final int TYPE_NORMAL_INDEX = 0;

    private final int TYPE_POPUP_INDEX  = 1;

    private Vector  popups = new Vector();

    private static final int LENGTH_BIT_KEYBOARD_ID = 15;

    private SparseArray keyCache; // Cache

    private int cacheKey(final int softKeyboardId, final boolean isNormal){
        // Shifts the layout id left by 15 bits and adds 0 for normal or 1 for popup; for example,
        // id 3 gives 98304 for normal and 98305 for popup.
        return (softKeyboardId << LENGTH_BIT_KEYBOARD_ID)
                + (isNormal? TYPE_NORMAL_INDEX:TYPE_POPUP_INDEX);
    }
    private ResourceCache() {
        keyCache = CollectionsFactory.newSparseArray();
    }

    public static ResourceCache getInstance() {

        if (instance == null) {

            synchronized (ResourceCache.class) {

                if (instance == null) {
                    instance = new ResourceCache();
                }
            }
        }
        return instance;
    }

    public KeyboardStyle getPopup(int popupId, Context ctx) {
        for (int i = 0; i < popups.size(); ++i) {
            KeyboardStyle resTmp = (KeyboardStyle) popups.elementAt(i);
            if (resTmp.getId() == popupId) {
                return resTmp;
            }
        }
        // Without a context a missing popup cannot be loaded, and null is returned. A failed load
        // is not cached, so the next call tries again.
        if (ctx != null) {
        	KeyboardLoader kl = new KeyboardLoader(ctx);
            KeyboardStyle rc = kl.loadKeyboardStyle(popupId);
            if (rc != null) {
                popups.add(rc);
                return rc;
            }
        }
        return null;
    }

    /**
     * 按键盘类型和布局获取键盘信息
     * 
     * @param layoutId
     *            布局ID
     * @param width
     *            软键盘所占宽度，单位像素
     * @param height
     *            软键盘所占高度，单位像素
     * @param ctx
     *            键盘数据所属环境
     * @param isNormal
     *            键盘类型 true：正常 false：浮窗
     */
    public Keyboard getKeyboard(final int layoutId, final int width, final int height,
                                final Context ctx, final boolean isNormal) {
        final int key_id = cacheKey(layoutId, isNormal);
        synchronized (keyCache) {
            Keyboard keyBoard = (Keyboard) keyCache.get(key_id);
            if (null != keyBoard) {
                // The cached keyboard is the same object every caller gets, so resizing it here
                // changes it for all of them.
                keyBoard.layout(width, height);
            } else {
                if (null == ctx) {
                    // A missing context raises an Error rather than returning null, unlike
                    // getPopup.
                    throw new SoftKeyboardNullError(layoutId,
                            " SoftKeyboardNull - 1;context:" + ctx);
                }
                KeyboardLoader kl = new KeyboardLoader(ctx);
                keyBoard = kl.loadKeyboard(layoutId, width, height);
                // A null load result is returned but not cached.
                if (null != keyBoard) {
                    keyCache.put(key_id, keyBoard);
                }
            }
            return keyBoard;
        }
    }
    
    /**
     * 清除键盘缓存
     */
    public void clearKeyCache() {
        synchronized (keyCache) {
            keyCache.clear();
        }
    }

    public void clearAll() {
        // 释放所有
        clearKeyCache();
        popups.clear();
    }
}
