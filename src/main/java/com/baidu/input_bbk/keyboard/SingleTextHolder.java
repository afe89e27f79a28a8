/*
 * Caches the single cell view of a one-candidate row, stored as its tag.
 */
package com.baidu.input_bbk.keyboard;

class SingleTextHolder {
	CornerTextView textView;
}
