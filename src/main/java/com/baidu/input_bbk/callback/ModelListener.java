/*
 * Callback for model key codes, key-touch records, per-key enabled checks and index changes.
 */
package com.baidu.input_bbk.callback;

import com.baidu.input_bbk.model.KeyTouch;

public interface ModelListener {
    public void onModelKey(int code);
    public void add(KeyTouch keyTouch);

	public boolean isModelEnabled(int ikey);

	public void onModelIndex(int index);
}
