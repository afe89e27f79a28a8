/*
 * Builds the half-screen handwriting key row, drawing its icons from the skin manager and
 * rescaling them in freeform multi-window mode. The constructor records the screen density and
 * registers the view as a skin listener. onFinishInflate then calls init to set key codes and
 * icons, and onThemeUpdated reloads the same icons when the theme changes. Every icon passes
 * through scaleDrawable, which renders the drawable to a bitmap and enlarges it by a factor chosen
 * from the density. updateEnterKey and updateLabelSize switch between text and icon enter keys and
 * scale the text label, following the same rules as the full-screen container.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.vivo.skin.listener.SkinListener;
import com.vivo.skin.SkinManager;

public class HalfHandWriteContainer extends LinearLayout implements SkinListener {
	/**
	 * Both enter keys are fields because updateEnterKey, updateLabelSize and onThemeUpdated reach
	 * them after init; the other keys are looked up again where they are needed.
	 */
	private SoftKeyImageButton enterKey = null;
	private SoftKeyButton enterTextKey = null;
	/**
	 * Chosen once in init from the ROM version. onThemeUpdated reuses it, so it relies on init
	 * having run first.
	 */
	private boolean isOldRom = false;

	private int searchLabelSize = 0;
	private int nextLabelSize = 0;
	private int defaultLabelSize = 0;

	public HalfHandWriteContainer(Context context) {
		this(context, null);
	}

	public HalfHandWriteContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HalfHandWriteContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Read here, before inflation finishes, because scaleDrawable uses it from init.
		screenDensity = KeyboardUtils.getDensityDpi(context);
		// This registers once per instance. Removal happens in onDetachedFromWindow, and
		// onAttachedToWindow registers again so a reattached view keeps getting theme updates.
		SkinManager.getInstance().addListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		SkinManager.getInstance().addListener(this);
	}

	/**
	 * Renders the drawable at its intrinsic size into a new bitmap. A drawable with no intrinsic
	 * size reports -1, which createBitmap rejects, so callers must pass sized drawables.
	 * Non-opaque drawables get ARGB_8888 to keep transparency, and opaque ones get the smaller
	 * RGB_565.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();

		int h = drawable.getIntrinsicHeight();

		Bitmap bitmap = Bitmap
				.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bitmap);

		// A drawable's bounds start empty, so without this call it would draw nothing into the
		// bitmap.
		drawable.setBounds(0, 0, w, h);

		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Runs from onFinishInflate. Each key gets its code. Delete, space and enter get either the
	 * compatible or the regular icon by ROM version, and the switch icon is the same for both.
	 */
	private void init() {
		float romVersion = KeyboardUtils.getRomVersion();
		if (romVersion < 3) {
			isOldRom = true;
		} else {
			isOldRom = false;
		}

		SoftKeyImageButton button1 = (SoftKeyImageButton) findViewById(R.id.arrow_btn_1);
		button1.setKeyCode(-12);

		button1.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.switch_ch)));

		SoftKeyImageButton button2 = (SoftKeyImageButton) findViewById(R.id.arrow_btn_2);
		button2.setKeyCode(KeyEvent.KEYCODE_DEL);
		button2.setLongClickable(true);
		if (isOldRom) {
			button2.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.compatible_delete_white)));
		} else {
			button2.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.delete_white)));
		}

		SoftKeyImageButton button3 = (SoftKeyImageButton) findViewById(R.id.arrow_btn_3);
		button3.setKeyCode(KeyEvent.KEYCODE_SPACE);
		if (isOldRom) {
			button3.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.compatible_space_black)));
		} else {
			button3.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.space_black)));
		}

		enterKey = (SoftKeyImageButton) findViewById(R.id.arrow_btn_4);
		enterKey.setKeyCode(KeyEvent.KEYCODE_ENTER);
		if (isOldRom) {
			enterKey.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.compatible_enter_white)));
		} else {
			enterKey.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.enter_white)));
		}

		enterTextKey = (SoftKeyButton) findViewById(R.id.enter_text);
		enterTextKey.setKeyCode(KeyEvent.KEYCODE_ENTER);

		// A text button, so it gets a code but no icon; onThemeUpdated does not touch it.
		SoftKeyButton button4 = (SoftKeyButton) findViewById(R.id.arrow_btn_5);
		button4.setKeyCode(-13);
	}

	/**
	 * Outside freeform multi-window mode the drawable is returned unchanged. Inside it, 640 dpi
	 * scales by 3.5, 480 by 2.5, and 320 or any other value by 1.5, so a 40 by 30 icon at 480 dpi
	 * becomes 100 by 75. The result is a new BitmapDrawable built without a Resources object.
	 */
	private Drawable scaleDrawable(Drawable drawable) {
		if (KeyboardUtils.isMultiWindowFreeform()) {
			float density;
			if (screenDensity == 640) {
				density = 3.5f;
			}
			else if (screenDensity == 480) {
				density = 2.5f;
			} else if (screenDensity == 320) {
				density = 1.5f;
			} else {
				density = 1.5f;
			}
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();
			Bitmap bitmap = drawableToBitmap(drawable);
			Matrix matrix = new Matrix();
			matrix.postScale(density, density);
			// The source rectangle is the whole bitmap, so the matrix alone sets the output size,
			// and filtering smooths the enlarged pixels.
			Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
			drawable = new BitmapDrawable(resizeBmp);
		}
		return drawable;
		
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * GO, NEXT and SEARCH show the labelled text key and hide the icon, and everything else shows
	 * the icon. INVISIBLE keeps the hidden key's layout space.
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

	/**
	 * Compares the text set by updateEnterKey, so it should follow that call. In float mode three
	 * or one, density is the keyboard width over half the max width, otherwise 1, and it is capped
	 * at 1. Width 450 with max 1080 gives 450 / 540 = 0.833, so a size of 30 becomes 24 after
	 * truncation.
	 */
	public void updateLabelSize() {
		searchLabelSize = mContext.getResources().getInteger(R.integer.search_label_size_change);
		nextLabelSize = mContext.getResources().getInteger(R.integer.next_label_size_change);
		defaultLabelSize = mContext.getResources().getInteger(R.integer.default_label_size_change);
		float density = 1.0f;
		if(KeyboardUtils.isFloatModeThreeOrOne()) {
			int keyboardWidth = KeyboardUtils.getKeyboardWidthValue();
			int keyboardMaxWidth = KeyboardUtils.getKeyboardMaxWidth();
			density = (float) keyboardWidth / (float)(keyboardMaxWidth / 2);
		}
		density = density > 1.0f ? 1.0f : density;
		if (enterTextKey.getText().equals(mContext.getString(R.string.enterkey_serach))) {
			enterTextKey.setTextSize((int)(density * searchLabelSize));
		} else if (enterTextKey.getText().equals(mContext.getString(R.string.enterkey_next))) {
			enterTextKey.setTextSize((int)(density * nextLabelSize));
		} else {
			enterTextKey.setTextSize((int)(density * defaultLabelSize));
		}
	}

	@Override
	public void onThemeUpdated() {
		Logger.logDebug("SkinManager", "HalfHandWriteContainer:onThemeUpdated");
		SoftKeyImageButton button1 = (SoftKeyImageButton) findViewById(R.id.arrow_btn_1);
		button1.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.switch_ch)));

		SoftKeyImageButton button2 = (SoftKeyImageButton) findViewById(R.id.arrow_btn_2);
		button2.setLongClickable(true);
		if (isOldRom) {
			button2.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.compatible_delete_white)));
		} else {
			button2.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.delete_white)));
		}

		SoftKeyImageButton button3 = (SoftKeyImageButton) findViewById(R.id.arrow_btn_3);
		if (isOldRom) {
			button3.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.compatible_space_black)));
		} else {
			button3.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.space_black)));
		}

		if (isOldRom) {
			enterKey.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.compatible_enter_white)));
		} else {
			enterKey.setImageDrawable(scaleDrawable(SkinManager.getInstance().getDrawable(R.drawable.enter_white)));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		SkinManager.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}
	/**
	 * Screen density in dpi from KeyboardUtils; only 640 and 480 get scale factors above the 1.5
	 * used for every other value.
	 */
	private int screenDensity;	
}
