/*
 * Holds the resources shared by all keyboards of one style id: key and popup backgrounds, margin
 * fractions, an ordered list of KeyStyle objects, and tables of icons and labels keyed by key
 * code. Insertion keeps both tables sorted by ascending key code. Their lookups stop at the first
 * code that is not below the one asked for.
 */
package com.baidu.input_bbk.model;

import android.graphics.drawable.Drawable;

import java.util.Vector;

public class KeyboardStyle {

	/**
	 * 背景
	 */
	private Drawable keyBackground;

	/**
	 * 按下时的背景
	 */
	private Drawable keyDownBackground;

	private float marginLeft = 0;

	private float marginRight = 0;

	private float marginTop = 0;

	private float marginBottom = 0;

	private int id;

	/**
	 * 浮窗背景
	 */
	private Drawable popupBackground;

	/**
	 * Element i has KeyStyle.index i, a rule that addStyle enforces.
	 */
	private Vector styles = new Vector();

	private Vector icons = new Vector();

	private Vector labels = new Vector();

	public KeyboardStyle(int id) {
		this.id = id;
	}

	/**
	 * Only builds the KeyStyle; a separate addStyle call stores it.
	 */
	public KeyStyle addIcon(int index, Drawable iconUp, Drawable iconDown) {
		return new KeyStyle(index, iconUp, iconDown);
	}

	public void addIcon2(int keyCode, Drawable iconUp, Drawable iconDown) {
		// Skipped unless both icons are given. The new entry goes before the first entry with an
		// equal or higher code, so when codes repeat, getIcon finds the latest entry first.
		if (iconUp != null && iconDown != null) {
			KeyIconEntry entry = new KeyIconEntry();
			entry.icon = iconUp;
			entry.pressedIcon = iconDown;
			entry.keyCode = keyCode;
			int index = 0;
			int size = icons.size();
			for (; index < size; ++index) {
				if (((KeyIconEntry) icons.get(index)).keyCode >= keyCode) {
					break;
				}
			}
			icons.add(index, entry);
		}
	}

	public void addLabel(int keyCode, SoftKey label) {
		// Uses the same sorted insertion as addIcon2; a null label is ignored.
		if (label != null) {
			KeyLabelEntry entry = new KeyLabelEntry();
			entry.keyCode = keyCode;
			entry.label = label;
			int index = 0;
			int size = labels.size();
			for (; index < size; ++index) {
				if (((KeyLabelEntry) labels.get(index)).keyCode >= keyCode) {
					break;
				}
			}
			labels.add(index, entry);
		}
	}

	public void setBackgrounds(Drawable normalBackground,
			Drawable downBackground, Drawable popupBackground) {
		keyBackground = normalBackground;
		keyDownBackground = downBackground;
		this.popupBackground = popupBackground;
	}

	public boolean addStyle(KeyStyle style) {
		// Styles must arrive in index order 0, 1, 2 and so on; for example, with two stored, only
		// index 2 is accepted.
		if (styles.size() != style.index) {
			return false;
		}
		styles.add(style);
		return true;
	}

	public KeyStyle getStyle(int index) {
		return (index >= 0 && index < styles.size()) ? (KeyStyle) styles
				.elementAt(index) : null;
	}

	public Drawable getIcon(int keyCode) {
		int size = icons.size();
		for (int index = 0; index < size; ++index) {
			KeyIconEntry entry = (KeyIconEntry) icons.get(index);
			// The sort lets the scan stop early: the first entry at or past keyCode either matches
			// it or shows that it is absent.
			if (entry.keyCode >= keyCode) {
				return entry.keyCode == keyCode ? entry.icon : null;
			}
		}
		return null;
	}

	public Drawable getIconDown(int keyCode) {
		int size = icons.size();
		for (int index = 0; index < size; ++index) {
			KeyIconEntry entry = (KeyIconEntry) icons.get(index);
			if (entry.keyCode >= keyCode) {
				return entry.keyCode == keyCode ? entry.pressedIcon : null;
			}
		}
		return null;
	}

	public SoftKey getLabel(int keyCode) {
		int size = labels.size();
		for (int index = 0; index < size; ++index) {
			KeyLabelEntry entry = (KeyLabelEntry) labels.get(index);
			if (entry.keyCode >= keyCode) {
				return entry.keyCode == keyCode ? entry.label : null;
			}
		}
		return null;
	}

	/**
	 * 设置间隔
	 * 
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	public void setPadding(float l, float t, float r, float b) {
		marginLeft = l;
		marginRight = r;
		marginTop = t;
		marginBottom = b;
	}

	public Drawable getPopupBackground() {
		return popupBackground;
	}

	public int getId() {
		return id;
	}

	public Drawable getKeyBackground() {
		return keyBackground;
	}

	public Drawable getKeyDownBackground() {
		return keyDownBackground;
	}

	public float getMarginLeft() {
		return marginLeft;
	}

	public float getMarginRight() {
		return marginRight;
	}

	public float getMarginTop() {
		return marginTop;
	}

	public float getMarginBottom() {
		return marginBottom;
	}
}
