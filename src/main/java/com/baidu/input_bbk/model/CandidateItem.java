/*
 * Plain data holder for one candidate entry: its text, normal and pressed icon resource ids, one
 * of the three TYPE_ constants, an order, a section and a horizontal span. No method checks or
 * derives anything; each setter just stores its argument.
 */
package com.baidu.input_bbk.model;

public class CandidateItem {

	public static final int TYPE_FIRST = 0;

	public static final int TYPE_SECOND = 1;

	public static final int TYPE_THIRD = 2;

	private int mIcon;

	private int pressedIcon;

	private int mType;

	/**
	 * Starts empty rather than null, though setText stores whatever it is given, null included.
	 */
	private String mText = "";

	/**
	 * Stays -1 until setOrder is called.
	 */
	private int order = -1;

	private int section;

	private float left;

	private float right;

	/**
	 * @return the mIcon
	 */
	public int getIcon() {
		return mIcon;
	}

	/**
	 * @return the mText
	 */
	public String getText() {
		return mText;
	}

	/**
	 * 获取类型
	 */
	public int getType() {
		return mType;
	}

	public float getLeft() {
		return left;
	}

	public float getRight() {
		return right;
	}

	public int getSection() {
		return section;
	}

	public int getOrder() {
		return order;
	}

	public void setSection(final int section) {
		this.section = section;
	}

	public void setOrder(final int order) {
		this.order = order;
	}

	/**
	 * Both edges are set together; nothing checks that left is below right.
	 */
	public void setBounds(final float left, final float right) {
		this.left = left;
		this.right = right;
	}

	public CandidateItem() {
	}

	/**
	 * @param icon
	 *            the mIcon to set
	 */
	public void setIcon(final int icon) {
		mIcon = icon;
	}

	public int getPressedIcon() {
		return pressedIcon;
	}

	public void setPressedIcon(final int icon) {
		pressedIcon = icon;
	}

	/**
	 * @param mText
	 *            the mText to set
	 */
	public void setText(final String mText) {
		this.mText = mText;
	}

	/**
	 * @param mType
	 *            the mType to set
	 */
	public void setType(int mType) {
		this.mType = mType;
	}

}
