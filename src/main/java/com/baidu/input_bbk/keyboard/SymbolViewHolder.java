/*
 * Holder with a single TextView slot, re-pointed on each row bind by SymbolListAdapter.
 */
package com.baidu.input_bbk.keyboard;

import android.widget.TextView;

class SymbolViewHolder {
    public TextView textView;
}
