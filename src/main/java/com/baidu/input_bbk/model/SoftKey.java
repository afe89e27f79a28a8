/*
 * Represents one key: its code, labels, icons and flags; its edges as ratios of keyboard size,
 * plus the pixel edges that layout derives; and a KeyStyle that supplies drawing values. Keyboard
 * calls layout to refresh the pixel edges, which containsPoint, the size getters and the
 * text-height getters then read. Every getter that reads style needs setStyle to have run first
 * with a non-null style. Some icon and sticky choices depend on KeyboardUtils.getRomVersion, and
 * the older behaviour applies only below 3.0.
 */
package com.baidu.input_bbk.model;

import android.graphics.drawable.Drawable;

import com.baidu.input_bbk.util.KeyboardUtils;

/**
 * 软件按键，包括前景背景
 * 
 */
public class SoftKey {

	/**
	 * 常规状态
	 */
	public static final int STATE_NORMAL = 0;

	public static final int STATE_PRESSED = 1;

	protected static final int FLAG_HIDDEN = 0x10000000;

	protected static final int FLAG_DISABLED = 0x20000000;

	/**
	 * 左右方向的可触控范围
	 */
	public static int hitSlopX = 0;

	/**
	 * 上下方向的可触控范围
	 */
	public static int hitSlopY = 0;

	protected int keyCode;

	protected String label = null;

	/**
	 * 第二按键标识
	 */
	protected String subLabel = null;

	protected String subLabelUpper = null;

	private Drawable iconNew;

	private Drawable iconOld;

	protected int flags;

	protected int styleIndex;

	protected Drawable iconNormal;

	protected Drawable iconAlt; // alternate

	/** 左边位置(占键盘宽度的比例) */
	public float leftRatio;

	/** 右边位置(占键盘宽度的比例) */
	public float rightRatio;

	/** 顶部位置(占键盘高度的比例) */
	public float topRatio;

	/** 底部位置(占键盘高度的比例) */
	public float bottomRatio;

	public int mLeft;

	public int mTop;

	public int mRight;

	public int mBottom;

	public KeyStyle style;

	private boolean selectable;

	private boolean sticky;

	private Drawable iconPopup;

	private int state;

	private int mode = 0;

	private int longPressCode;

	private int longPressTime;

	private int symbolListSize;

	public void layout(final int w, final int h) {
		// Ratios become pixels by truncation; for example, leftRatio 0.1 at width 1080 gives 108.
		mLeft = (int) (leftRatio * w);
		mRight = (int) (rightRatio * w);
		mTop = (int) (topRatio * h);
		mBottom = (int) (bottomRatio * h);
	}

	/**
	 * 判断是否x,y坐标落在按键内部
	 * 
	 * @param x
	 *            事件的横坐标
	 * @param y
	 *            事件的纵坐标
	 * @return
	 */
	public boolean containsPoint(final int x, final int y) {
		// Left and top edges are inclusive and right and bottom edges exclusive, each pushed
		// outward by the static slop values.
		return (x >= mLeft - hitSlopX) && (y >= mTop - hitSlopY)
				&& (x < mRight + hitSlopX) && (y < mBottom + hitSlopY);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 改变显示的字大小写
	 * 
	 * @param isCad
	 *            大小写标志位
	 */
	public void changeCase(boolean isCad) {
		if (label == null) {
			return;
		}
		// Case changes only when the label is one ASCII letter or subLabelUpper is all ASCII
		// letters; then both are converted. For example, label "1" with subLabelUpper "abc"
		// becomes "1" and "ABC".
		if (!label.matches("[a-zA-Z]")
				&& (null == subLabelUpper || !subLabelUpper
						.matches("[a-zA-Z]+"))) {
			return;
		}
		if (isCad) {
			label = label.toUpperCase();
			if (null != subLabelUpper)
				subLabelUpper = subLabelUpper.toUpperCase();
		} else {
			label = label.toLowerCase();
			if (null != subLabelUpper)
				subLabelUpper = subLabelUpper.toLowerCase();
		}

	}

	public void setKey(int keyCode, String label, boolean showSub,
			boolean subCap, boolean selectable, boolean sticky) {
		// Stores sticky as given, without the ROM check that setSticky applies.
		this.selectable = selectable;
		this.keyCode = keyCode;
		this.label = label;
		this.sticky = sticky;
		// showSub sets FLAG_HIDDEN (read by needsPreview); subCap sets FLAG_DISABLED (read by
		// isSubLabelSet).
		if (showSub) {
			flags |= FLAG_HIDDEN;
		} else {
			flags &= ~FLAG_HIDDEN;
		}
		if (subCap) {
			flags |= FLAG_DISABLED;
		} else {
			flags &= ~FLAG_DISABLED;
		}

	}

	public void setStyle(KeyStyle style, Drawable normal, Drawable alt,
			int styleIndex) {
		this.style = style;
		iconNormal = normal;
		iconAlt = alt;
		this.styleIndex = styleIndex;
	}

	public void setSticky(boolean sticky) {
		// Below ROM version 3.0 the flag is kept; otherwise it is forced to false.
		if (KeyboardUtils.getRomVersion() < 3.0f) {
			this.sticky = sticky;
		} else {
			// 3.0之后的系统都不用粘粘键
			this.sticky = false;
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 设置按键状态
	 */
	public void setState(int state) {
		this.state = state;
	}

	public SoftKey() {
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	/**
	 * The argument order is left, top, right, bottom.
	 */
	public void setRatios(float le, float te, float re, float bt) {
		leftRatio = le;
		topRatio = te;
		rightRatio = re;
		bottomRatio = bt;
	}

	public int getColor() {
		return style.mColor;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public int getKeyHeight() {
		// Valid only after layout; before that, both edges are 0.
		return mBottom - mTop;
	}

	public int getKeyWidth() {
		return mRight - mLeft;
	}

	public int getShadowColor() {
		return style.shadowColor;
	}

	public int getTextSize() {
		return style.textSize;
	}

	public void setSubLabels(String subLabel, String subLabelUpper) {
		this.subLabel = subLabel;
		this.subLabelUpper = subLabelUpper;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public Drawable getIcon() {
		if (iconNormal != null && isSelectable()) {
		}
		// iconOld overrides iconNormal only when it is set and the ROM version is below 3.0.
		if (iconOld != null && KeyboardUtils.getRomVersion() < 3.0f) {
			return iconOld;
		}
		return iconNormal;
	}

	public Drawable getIconAlt() {
		if (iconAlt != null) {
			return iconAlt;
		}
		return null;
	}

	public String getLabel() {
		return label;
	}

	public Drawable getIconNormalStyle() {
		return style.iconNormal;
	}

	public Drawable getIconPressedStyle() {
		return style.iconPressed;
	}

	public int getLabelOffsetX() {
		return style.iconOffsetX;
	}

	public int getLabelOffsetY() {
		return style.iconOffsetY;
	}

	public int getLabelColorX() {
		return style.labelOffsetX;
	}

	public int getLabelColorY() {
		return style.labelOffsetY;
	}

	public int getShadowTop() {
		return style.shadowLeft;
	}

	public int getShadowBottom() {
		return style.shadowRight;
	}

	public int getShadowRight() {
		return style.shadowTop;
	}

	public int getSmallTextSize() {
		return style.smallTextSize;
	}

	public int getNormalTextSize() {
		return style.normalTextSize;
	}

	public int getTextHeight() {
		int height = 0;
		// Heights are percentages of key height. When normal is above small, the result is 36%, or
		// 42% when subLabel is an apostrophe; otherwise it is 42%. For example, a 100 px key with
		// KeyStyle's defaults (normal 10, small 20) gives 42.
		if (getNormalTextSize() > getSmallTextSize()) {
			height = (mBottom - mTop) * 36 / 100;
			
			if(subLabel!=null){
			    if ("'".equals(subLabel)) {
    				height = (mBottom - mTop) * 42 / 100;
    			}
			}
		} else {
			height = (mBottom - mTop) * 42 / 100;
		}
		return height;
	}

	public int getSubTextHeight() {
		int height = 0;
		// Uses the same comparison to pick 72% or 75% of key height, giving 72 or 75 for a 100 px
		// key.
		if (getNormalTextSize() > getSmallTextSize()) {
			height = (mBottom - mTop) * 72 / 100;
		} else {
			height = (mBottom - mTop) * 75 / 100;
		}
		return height;
	}

	public boolean isPrimary() {
		// The sign of keyCode sorts keys: positive is primary, negative is a modifier, and zero is
		// a null key.
		return keyCode > 0;
	}

	public boolean isModifier() {
		return keyCode < 0;
	}

	public boolean isNullKey() {
		return keyCode == 0;
	}

	public boolean isSubLabelSet() {
		return (flags & FLAG_DISABLED) != 0;
	}

	public boolean needsPreview() {
		return (flags & FLAG_HIDDEN) != 0;
	}

	public String getSubLabel() {
		return subLabel;
	}

	public String getSubLabelUpper() {
		return subLabelUpper;
	}

	public int getNormalAlpha() {
		return style.normalAlpha;
	}

	public int getPressedAlpha() {
		return style.pressedAlpha;
	}

	public boolean isSticky() {
		return sticky;
	}

	public int getStyleIndex() {
		return styleIndex;
	}

	public int getMode() {
		return mode;
	}

	public int getState() {
		return state;
	}

	public Drawable getIconPopup() {
		// iconNew takes precedence over iconPopup under the same ROM rule as getIcon.
		if (iconNew != null && KeyboardUtils.getRomVersion() < 3.0f) {
			return iconNew;
		}
		return iconPopup;
	}

	public int[] getBounds() {
		// Returns a fresh array on each call, in left, top, right, bottom order.
		return new int[] { mLeft, mTop, mRight, mBottom };
	}

	public void setIconPopup(Drawable iconPopup) {
		this.iconPopup = iconPopup;
	}

	public void setIconOld(Drawable iconOld) {
		this.iconOld = iconOld;
	}
	
	public void setIconNew(Drawable iconNew) {
		this.iconNew = iconNew;
	}

	/**
	 * code is what a long press sends, time the long-press delay (and repeat interval) in ms.
	 */
	public void setLongPress(int code, int time) {
		longPressCode = code;
		longPressTime = time;
	}

	public int getLongPressCode() {
		return longPressCode;
	}

	public int getLongPressTime() {
		return longPressTime;
	}

	public void setSymbolListSize(int size) {
		symbolListSize = size;
	}

	/**
	 * Above 0 only on the key that the left symbol column covers.
	 */
	public int getSymbolListSize() {
		return symbolListSize;
	}
}
