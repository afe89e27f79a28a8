/*
 * Caches the eight StaticTextView cells of a static-layout row, stored as the row view's tag so
 * getView skips lookups.
 */
package com.baidu.input_bbk.keyboard;

import com.baidu.input_bbk.keyboard.staticlayout.StaticTextView;

class EmojiTextHolder {
    StaticTextView view1;
    StaticTextView view2;
    StaticTextView view3;
    StaticTextView view4;
    StaticTextView view5;
    StaticTextView view6;
    StaticTextView view7;
    StaticTextView view8;
}
