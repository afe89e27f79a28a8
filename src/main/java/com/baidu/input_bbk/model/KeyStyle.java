/*
 * Groups the drawing settings shared by the keys of one style: label colour and offsets, shadow,
 * text sizes, icon and sub-label offsets, alpha values and a sticky flag. The constructor is
 * package-private, and KeyboardStyle.addIcon builds instances with it. Each setter just overwrites
 * a group of public fields, which SoftKey reads through its style reference.
 */
package com.baidu.input_bbk.model;

import android.graphics.drawable.Drawable;

public class KeyStyle {

	/**
	 * 默认风格
	 */
	public static final int STYLE_DEFAULT = 0;

	/**
	 * Position this style must take in KeyboardStyle's list; addStyle rejects it otherwise.
	 */
	public int index;

	public int mColor;

	public int shadowLeft = 0;

	public int shadowTop = 0;

	public int shadowRight = 0;

	public int shadowColor = 0;

	public int labelOffsetX;

	public int labelOffsetY;

	public int textSize = 0;

	public Drawable iconNormal;

	public Drawable iconPressed;

	public int iconOffsetX = 0;

	/**
	 * With these defaults small exceeds normal, which sends SoftKey's text-height calculation down
	 * its 42% branch.
	 */
	public int normalTextSize = 10;

	public int smallTextSize = 20;

	public int iconOffsetY = 0;

	public int subOffsetX = 0;

	public int subOffsetY = 0;

	public int normalAlpha = 255;

	public int pressedAlpha = 255;

	/**
	 * 是否为粘性风格
	 */
	public boolean sticky = false;

	/**
	 * 
	 * @param index
	 *            按键风格的序号
	 * @param iconNormal
	 *            正常状态下显示的图片
	 * @param iconPressed
	 *            按键被按下时显示的图片
	 */
	KeyStyle(int index, Drawable iconNormal, Drawable iconPressed) {
		this.index = index;
		this.iconNormal = iconNormal;
		this.iconPressed = iconPressed;
	}

	public void setIconOffset(int iconOffsetX, int iconOffsetY) {
		this.iconOffsetX = iconOffsetX;
		this.iconOffsetY = iconOffsetY;
	}

	/**
	 * Note the argument order: small size first, then normal.
	 */
	public void setTextMetrics(int small, int normal, int subx, int suby,
			int normalOpacity, int pressedOpacity) {
		smallTextSize = small;
		this.normalTextSize = normal;
		this.subOffsetX = subx;
		this.subOffsetY = suby;
		this.normalAlpha = normalOpacity;
		this.pressedAlpha = pressedOpacity;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

	public void setShadow(int color, int left, int top, int right) {
		shadowColor = color;
		shadowLeft = left;
		shadowTop = top;
		shadowRight = right;
	}

	public void setColorAndOffset(int color, int labelOffsetX, int labelOffsetY) {
		mColor = color;
		this.labelOffsetX = labelOffsetX;
		this.labelOffsetY = labelOffsetY;
	}

	public void setTextSize(int size) {
		textSize = size;
	}

}
