/*
 * Callback interface with two events: an item position being selected, and dismissal.
 */
package com.baidu.input_bbk.keyboard;

public interface TabListener{
    public void onItemSelected(int position);
    public void onDismissed();
}
