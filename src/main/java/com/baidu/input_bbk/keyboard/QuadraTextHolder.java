/*
 * Caches the four cell views of a quadra row, stored as its tag.
 */
package com.baidu.input_bbk.keyboard;

class QuadraTextHolder {
    CornerTextView first;
	CornerTextView second;
	CornerTextView third;
	CornerTextView fourth;
}
