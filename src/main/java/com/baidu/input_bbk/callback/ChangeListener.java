/*
 * Single-method callback that ContentChangeObserver invokes on each content change.
 */
package com.baidu.input_bbk.callback;

public interface ChangeListener{
    public void onChange();
}
