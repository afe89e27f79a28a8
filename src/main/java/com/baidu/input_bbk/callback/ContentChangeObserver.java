/*
 * Fans one content-change notification out to a list of ChangeListener callbacks, which are added
 * once each and called in insertion order.
 */
package com.baidu.input_bbk.callback;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 内容观察者
 */
public class ContentChangeObserver extends ContentObserver{

    private List observers = new ArrayList();

    public ContentChangeObserver(){
        // The no-argument Handler binds to the constructing thread's Looper, so onChange runs
        // there; a thread without a Looper makes this constructor throw.
        super(new Handler());
    }

    public void addObserver(ChangeListener observer){
        if(observers == null || observer == null)
            return;
        // Skipping duplicates means one change never calls the same listener twice.
        if(!observers.contains(observer)){
            observers.add(observer);
        }
    }

    public void clearObservers(){
        observers.clear();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if(observers == null || observers.isEmpty())
            return;
        Iterator iterator = observers.iterator();
        ChangeListener changeListener = null;
        while(iterator.hasNext()){
            changeListener = (ChangeListener)iterator.next();
            changeListener.onChange();
        }
    }

}
