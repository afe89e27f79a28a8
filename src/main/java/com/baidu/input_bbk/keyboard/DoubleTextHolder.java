/*
 * Caches the two cell views of a double row, stored as the row's tag.
 */
package com.baidu.input_bbk.keyboard;

class DoubleTextHolder {
    CornerTextView first;
    CornerTextView second;
}
