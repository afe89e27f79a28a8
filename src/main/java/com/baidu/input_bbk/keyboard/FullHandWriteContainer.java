/*
 * Sets up the keys of a full-screen handwriting keyboard once its layout is inflated, then adjusts
 * the enter key and its label size on request. onFinishInflate calls init. init looks up each
 * child key and gives it a label or key code, and on a ROM version below 3 it swaps in the
 * compatible icons for space, enter and delete. updateEnterKey chooses between a text enter key
 * and an icon enter key from the current IME action. updateLabelSize then scales the text key's
 * font to the floating keyboard width, and it should run after updateEnterKey, since it compares
 * the text that method sets.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeyboardUtils;

public class FullHandWriteContainer extends LinearLayout {
	/**
	 * Kept from the constructor because init and both update methods read strings and resources
	 * through it.
	 */
	private Context mContext = null;

	SoftKeyButton symbolKey1 = null;
	SoftKeyButton symbolKey2 = null;
	SoftKeyButton symbolKey3 = null;
	SoftKeyButton symbolKey4 = null;

	SoftKeyImageButton deleteKey = null;

	SoftKeyButton row2Key1 = null;
	SoftKeyButton row2Key2 = null;

	SoftKeyImageButton spaceKey = null;
	SoftKeyImageButton switchKey = null;
	SoftKeyImageButton enterKey = null;
	SoftKeyButton enterTextKey = null;

	/**
	 * Base font sizes for the enter text key, reloaded from integer resources on every
	 * updateLabelSize call before scaling.
	 */
	private int searchLabelSize = 0;
	private int nextLabelSize = 0;
	private int defaultLabelSize = 0;

	/**
	 * Set by init; true when the ROM version is below 3, which selects the compatible icon set.
	 */
	private boolean isOldRom = false;

	public FullHandWriteContainer(Context context) {
		this(context, null);
	}

	public FullHandWriteContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Must run only after inflation, because each findViewById here returns null until the child
	 * keys exist, and the casts assume the layout's view types.
	 */
	private void init() {
		float romVersion = KeyboardUtils.getRomVersion();
		if (romVersion < 3) {
			isOldRom = true;
		} else {
			isOldRom = false;
		}

		symbolKey1 = (SoftKeyButton) findViewById(R.id.full_handwrite_btn1_1);
		symbolKey1.setLabel(mContext.getString(R.string.cn_symbol_1));

		symbolKey2 = (SoftKeyButton) findViewById(R.id.full_handwrite_btn1_2);
		symbolKey2.setLabel(mContext.getString(R.string.cn_symbol_2));

		symbolKey3 = (SoftKeyButton) findViewById(R.id.full_handwrite_btn1_3);
		symbolKey3.setLabel(mContext.getString(R.string.cn_symbol_3));

		symbolKey4 = (SoftKeyButton) findViewById(R.id.full_handwrite_btn1_4);
		symbolKey4.setLabel(mContext.getString(R.string.cn_symbol_4));

		// Delete sends KEYCODE_DEL and is the only key here made long-clickable.
		deleteKey = (SoftKeyImageButton) findViewById(R.id.full_handwrite_btn1_5);
		deleteKey.setKeyCode(KeyEvent.KEYCODE_DEL);
		deleteKey.setLongClickable(true);

		row2Key1 = (SoftKeyButton) findViewById(R.id.full_handwrite_btn2_1);
		row2Key1.setKeyCode(-14);

		row2Key2 = (SoftKeyButton) findViewById(R.id.full_handwrite_btn2_2);
		row2Key2.setKeyCode(-13);

		spaceKey = (SoftKeyImageButton) findViewById(R.id.full_handwrite_btn2_3);
		spaceKey.setKeyCode(KeyEvent.KEYCODE_SPACE);

		switchKey = (SoftKeyImageButton) findViewById(R.id.full_handwrite_btn2_4);
		switchKey.setKeyCode(-12);

		enterKey = (SoftKeyImageButton) findViewById(R.id.full_handwrite_btn2_5);
		enterKey.setKeyCode(KeyEvent.KEYCODE_ENTER);

		// The text key sends the same KEYCODE_ENTER as the icon key; updateEnterKey shows only one
		// of the two at a time.
		enterTextKey = (SoftKeyButton) findViewById(R.id.enter_text);
		enterTextKey.setKeyCode(KeyEvent.KEYCODE_ENTER);
		
		if (isOldRom) {
			spaceKey.setImageResource(R.drawable.compatible_space_black);
			enterKey.setImageResource(R.drawable.compatible_enter_white);
			deleteKey.setImageResource(R.drawable.compatible_delete_white);
		}
	}

	/**
	 * GO, NEXT and SEARCH show the text key with a matching label and hide the icon, and any other
	 * action shows the icon. INVISIBLE rather than GONE keeps the hidden key's space in the
	 * layout, and in the default case the text key keeps its last label.
	 */
	public void updateEnterKey() {
		InputMethodStateManager.getInstance();
		switch (InputMethodStateManager.getImeActionOptions()) {
			case EditorInfo.IME_ACTION_GO:
				enterTextKey.setText(mContext.getString(R.string.enterkey_go));
				enterTextKey.setVisibility(View.VISIBLE);
				enterKey.setVisibility(View.INVISIBLE);
				break;
			case EditorInfo.IME_ACTION_NEXT:
				enterTextKey.setText(mContext.getString(R.string.enterkey_next));
				enterTextKey.setVisibility(View.VISIBLE);
				enterKey.setVisibility(View.INVISIBLE);
				break;
			case EditorInfo.IME_ACTION_SEARCH:
				enterTextKey.setText(mContext.getString(R.string.enterkey_serach));
				enterTextKey.setVisibility(View.VISIBLE);
				enterKey.setVisibility(View.INVISIBLE);
				break;
			default:
				enterTextKey.setVisibility(View.INVISIBLE);
				enterKey.setVisibility(View.VISIBLE);
				break;
		}
	}

	public void updateLabelSize() {
		searchLabelSize = mContext.getResources().getInteger(R.integer.search_label_size_change);
		nextLabelSize = mContext.getResources().getInteger(R.integer.next_label_size_change);
		defaultLabelSize = mContext.getResources().getInteger(R.integer.default_label_size_change);
		// Density stays 1 unless the keyboard is in float mode three or one. There it is the
		// keyboard width over half the max width, with the half taken by integer division, so
		// width 360 and max 1080 give 360 / 540 = 0.667.
		float density = 1.0f;
		if(KeyboardUtils.isFloatModeThreeOrOne()) {
			int keyboardWidth = KeyboardUtils.getKeyboardWidthValue();
			int keyboardMaxWidth = KeyboardUtils.getKeyboardMaxWidth();
			density = (float) keyboardWidth / (float)(keyboardMaxWidth / 2);
		}
		// Capped at 1 so labels never grow past the resource size: width 720 with max 1080 gives
		// 1.33, clamped to 1.
		density = density > 1.0f ? 1.0f : density;
		// Reset to CENTER on each call so an earlier FIT_CENTER does not stick once the keyboard
		// widens; below 0.75, as at 0.667, the switch icon is fitted to the key instead.
		switchKey.setScaleType(ImageView.ScaleType.CENTER);
		if (density < 0.75f) {
			switchKey.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// Matches the search and next labels; any other text gets the default size. Sizes are
		// truncated: 0.8 * 25 gives 20.
		if (enterTextKey.getText().equals(mContext.getString(R.string.enterkey_serach))) {
			enterTextKey.setTextSize((int)(density * searchLabelSize));
		} else if (enterTextKey.getText().equals(mContext.getString(R.string.enterkey_next))) {
			enterTextKey.setTextSize((int)(density * nextLabelSize));
		} else {
			enterTextKey.setTextSize((int)(density * defaultLabelSize));
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

}
