/*
 * Pairs a key code with its normal and pressed icon drawables.
 */
package com.baidu.input_bbk.model;

import android.graphics.drawable.Drawable;

class KeyIconEntry {

	int keyCode;

	Drawable icon;

	Drawable pressedIcon;
}
