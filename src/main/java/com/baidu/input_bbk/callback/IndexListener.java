/*
 * Callback that receives the new index whenever a selection index changes.
 */
package com.baidu.input_bbk.callback;

public interface IndexListener {
    public void onIndexChanged(int index);
}
