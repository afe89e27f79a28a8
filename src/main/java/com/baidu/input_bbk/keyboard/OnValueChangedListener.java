/*
 * Callback interface that receives a single integer when a value changes.
 */
package com.baidu.input_bbk.keyboard;

public interface OnValueChangedListener {
    public void onValueChanged(int i);
}
