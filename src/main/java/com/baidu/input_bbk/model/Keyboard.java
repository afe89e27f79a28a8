/*
 * Models one soft keyboard as rows of SoftKey objects whose edges are stored as ratios and turned
 * into pixels on layout. Building takes an addRow call, then addKey calls, which always go into
 * the last row added; later, layout rescales the rows and keys when the size changes. findKey maps
 * a touch point to a key, first by direct hit and then by nearest distance. When no background is
 * set here, both backgrounds fall back to the shared KeyboardStyle.
 */
package com.baidu.input_bbk.model;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class Keyboard {

	private List rows;

	private KeyboardStyle style;

	public Drawable background;

	private Drawable downBackground;

	private int width;

	private int height;

	/**
	 * These are fractions of the full size; layout subtracts them before storing width and height.
	 */
	private float paddingLeft = 0;

	private float paddingRight = 0;

	private float paddingTop = 0;

	private float paddingBottom = 0;

	private Rect mTmpRect = new Rect();

	/**
	 * 键盘id
	 */
	private int id;

	/**
	 * 是否自动padding
	 */
	private boolean autoPadding = false;

	/** 是否锁定 */
	private boolean locked = false;

	/** whether the first key carries the left symbol column */
	private boolean symbolList = false;

	private Rect getPaddingRect() {
		mTmpRect.set(0, 0, 0, 0);
		if (getBackground() == null) {
			return mTmpRect;
		}
		return mTmpRect;
	}

	public Keyboard(int id, KeyboardStyle style, int width, int height) {
		this.id = id;
		this.style = style;
		this.width = width;
		this.height = height;
	}

	/**
	 * Shrinks the given size by the padding fractions; for example, a width of 1000 with 0.05 on
	 * each side gives 900. Rows and keys are rescaled, and the size is stored, only when rows
	 * exist and the padded size differs from the stored one, so a repeat call with the same size
	 * does nothing.
	 */
	public void layout(int newWidth, int newHeight) {
		newWidth = (int) (newWidth * (1 - paddingLeft - paddingRight));
		newHeight = (int) (newHeight * (1 - paddingTop - paddingBottom));
		if (rows != null && (newWidth != width || newHeight != height)) {
			// layout all keys according to new dimensions
			for (int y = 0; y < rows.size(); ++y) {
				KeyRow row = (KeyRow) rows.get(y);
				// Row pixel bounds are set only here; addKey leaves them at their old values.
				row.mBottom = (int) (newHeight * row.bottomRatio);
				row.mTop = (int) (newHeight * row.topRatio);
				List keys = row.keys;
				for (int x = 0; x < keys.size(); ++x) {
					((SoftKey) keys.get(x)).layout(newWidth, newHeight);
				}
			}
			width = newWidth;
			height = newHeight;
		}
	}

	public SoftKey getKey(int y, int x) {
		if (rows != null && rows.size() > y) {
			KeyRow row = (KeyRow) rows.get(y);
			List keys = row.keys;
			if (keys.size() > x) {
				return (SoftKey) keys.get(x);
			}
		}
		return null;
	}

	/**
	 * 添加一行
	 * 
	 * @param topRatio
	 *            行顶部位置 (占键盘高度的比例)
	 */
	public void addRow(float topRatio) {
		if (rows == null) {
			rows = new ArrayList();
		}
		// A new row starts with zero height; addKey widens it to cover its keys.
		KeyRow row = new KeyRow();
		row.topRatio = topRatio;
		row.bottomRatio = topRatio;
		rows.add(row);
	}

	/**
	 * 设置间隔
	 * 
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	public void setPadding(float l, float t, float r, float b, boolean auto) {
		paddingLeft = l;
		paddingTop = t;
		paddingRight = r;
		paddingBottom = b;
		autoPadding = auto;
	}

	/**
	 * @param lock
	 *            是否锁定
	 */
	public void setLocked(boolean lock) {
		locked = lock;
	}

	public KeyRow getRow(int y) {
		if (rows == null || rows.size() <= y) {
			return null;
		}
		return (KeyRow) rows.get(y);
	}

	/**
	 * 获取一个和TouchEvent发生位置最接近的键,如果触摸点横向超出键盘范围则返回null
	 * 
	 * @param x
	 *            触摸点坐标
	 * @param y
	 *            触摸点坐标
	 * @param forAsym
	 *            为false且键盘锁定时，不查找最接近的键
	 * @param padding
	 *            按键纵向偏移
	 * 
	 * @return 获取一个和TouchEvent发生位置最接近的键, 用于确定用户想按的是哪个键
	 */
	public SoftKey findKey(int x, int y, boolean forAsym, int padding) {
		// 触摸点在键盘外
		if (rows == null) {
			return null;
		}
		// A touch left or right of the padded key area matches nothing, not even the nearest key;
		// both edges count as inside.
		if (x < getPaddingLeftPx() || x > getPaddingLeftPx() + width) {
			return null;
		}
		boolean hasHit = false;
		final int rowsCount = rows.size();
		for (int i = 0; i < rowsCount; i++) {
			KeyRow row = (KeyRow) rows.get(i);
			if (row.mTop > y && row.mBottom <= y) {
				continue;
			}
			final List keys = row.keys;
			final int keysCount = keys.size();
			for (int j = 0; j < keysCount; j++) {
				final SoftKey k = (SoftKey) keys.get(j);
				// The padding argument shifts each key's hit box down by that many pixels, for
				// this direct-hit pass only.
				if (k.mLeft <= x && (k.mTop + padding) <= y && k.mRight > x
						&& (k.mBottom + padding) > y) {
					if (k.isSelectable()) {
						return k;
					} else {
						// A hit on a non-selectable key is remembered so that the nearest-key
						// search below is skipped.
						hasHit = true;
					}
				}
			}
		}
		// 如果键盘处在lock状态且forAsym为false，返回null
		if (isLocked() && !forAsym) {
			return null;
		}
		// Returning here keeps a touch on a non-selectable key from falling through to a
		// neighbour.
		if (hasHit) {
			return null;
		}
		SoftKey nearestKey = null;
		float nearestDistance = Float.MAX_VALUE;
		for (int i = 0; i < rowsCount; i++) {
			KeyRow row = (KeyRow) rows.get(i);
			if (row.mTop > y && row.mBottom <= y) {
				continue;
			}
			final List keys = row.keys;
			final int keysCount = keys.size();
			for (int j = 0; j < keysCount; j++) {
				final SoftKey k = (SoftKey) keys.get(j);
				int distance = 0;
				// Distance is measured to the nearer edge and is zero inside the span. For
				// example, a key spanning 100 to 200 by 0 to 50, touched at (250,70), gives dx 50,
				// dy 20 and a squared distance of 2900. Strict less-than keeps the first key found
				// when there is a tie.
				if (k.mLeft <= x && x < k.mRight) {
					distance = 0;
				} else {
					distance = Math.min(Math.abs(x - k.mLeft),
							Math.abs(x - k.mRight));
				}
				int dy = 0;
				if (k.mTop <= y && y < k.mBottom) {
					dy = 0;
				} else {
					dy = Math.min(Math.abs(y - k.mTop),
							Math.abs(y - k.mBottom));
				}
				distance = distance * distance + dy * dy;
				if (distance < nearestDistance) {
					nearestDistance = distance;
					nearestKey = k;
				}
			}
		}
		// The nearest key is still dropped if it is not selectable.
		return nearestKey != null && nearestKey.isSelectable() ? nearestKey
				: null;
	}

	/**
	 * Falls back to the style's key background, so style must be non-null when no background is
	 * set here.
	 */
	public Drawable getBackground() {
		if (background != null) {
			return background;
		} else {
			return style.getKeyBackground();
		}
	}

	public float getPaddingLeft() {
		return paddingLeft;
	}

	public float getPaddingTop() {
		return paddingTop;
	}

	public int getKeyboardWidth() {
		return width;
	}

	public int getKeyboardHeight() {
		return height;
	}

	public int getDrawableWidth() {
		Rect p = getPaddingRect();
		return width + p.left + p.right;
	}

	public int getDrawableHeight() {
		Rect p = getPaddingRect();
		return height + p.top + p.bottom;
	}

	public int getPaddingLeftPx() {
		return (int) (width * paddingLeft);
	}

	public int getPaddingTopPx() {
		return (int) (height * paddingTop);
	}

	public Drawable getDownBackground() {
		if (downBackground != null) {
			return downBackground;
		} else {
			return style.getKeyDownBackground();
		}
	}

	public int getRowCount() {
		if (rows != null) {
			return rows.size();
		} else {
			return 0;
		}
	}

	/**
	 * 该键盘是否锁定
	 */
	public boolean isLocked() {
		return locked;
	}

	public int getId() {
		return id;
	}

	public void setSymbolList(boolean symbolList) {
		this.symbolList = symbolList;
	}

	public boolean hasSymbolList() {
		return symbolList;
	}

	/**
	 * Adds only to the last row, and fails when no row exists. The key is laid out at the current
	 * stored size, and the row's ratios widen to include it. For example, a row added at 0.25 with
	 * a key spanning 0.25 to 0.5 gets a bottom of 0.5.
	 */
	public boolean addKey(SoftKey key) {
		if (rows == null || rows.size() == 0) {
			return false;
		}
		KeyRow currentRow = (KeyRow) rows.get(rows.size() - 1);
		if (currentRow == null) {
			return false;
		}
		List keys = currentRow.keys;
		key.layout(width, height);
		keys.add(key);
		if (key.topRatio < currentRow.topRatio) {
			currentRow.topRatio = key.topRatio;
		}
		if (key.bottomRatio > currentRow.bottomRatio) {
			currentRow.bottomRatio = key.bottomRatio;
		}
		return true;
	}

	/**
	 * 设置键盘背景
	 */
	public void setBackground(Drawable bkg) {
		background = bkg;
	}

	public void setDownBackground(Drawable downBackground) {
		this.downBackground = downBackground;
	}

	/**
	 * 清除所有行
	 */
	public void reset() {
		// Only the rows go; size, padding, lock state and backgrounds stay.
		if (rows != null) {
			rows.clear();
		}
	}
}
