/*
 * Pairs a key code with the SoftKey used as its label.
 */
package com.baidu.input_bbk.model;

class KeyLabelEntry {

	int keyCode;

	SoftKey label;
}
