/*
 * Holds one row's keys and vertical extent, as ratios of keyboard height and as pixel values that
 * Keyboard.layout derives.
 */
package com.baidu.input_bbk.model;

import java.util.ArrayList;
import java.util.List;

public class KeyRow {

	/** 顶部位置(占键盘高度的比例) */
	public float topRatio;

	/** 底部位置(占键盘高度的比例) */
	public float bottomRatio;

	/** top 像素 */
	public int mTop;

	/** bottom 像素 */
	public int mBottom;

	public List keys = new ArrayList();

	KeyRow() {
	}

	/**
	 * 获取按键
	 */
	public List getKeys() {
		return keys;
	}
}
