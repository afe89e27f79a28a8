/*
 * A text key of the soft keyboard that handles its own touches instead of relying on click
 * listeners. Pressing it plays the key sound and vibrates when those settings are on, and it
 * starts a long-press timer if long-click was enabled. Releasing it sends either its label through
 * commitSymbol or its key code through onModelKey to the shared KeyEventResponser. The key code is
 * skipped when onIndexChanged, the IndexListener callback this button hands to its LongPressTimer,
 * has already set keyHandled during the press. setLongClickable(true) must run before any touch
 * for the timer to exist.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.baidu.input_bbk.callback.IndexListener;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.keyevent.LongPressTimer;
import com.baidu.input_bbk.service.PinyinIME;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.util.KeySoundPlayer;
import com.baidu.input_bbk.util.VibratorHelper;

public class SoftKeyButton extends Button implements IndexListener {

    static final String TAG = "SoftKeyButton";

    /**
     * Set only through setLongClickable; it decides whether touches start and stop the timer.
     */
    private boolean longClickable = false;

    private Context mContext;

    private KeyEventResponser imeController = KeyEventResponser.getInstance();

    private LongPressTimer longPressTask = null;

    /**
     * Reset on each ACTION_DOWN and set by onIndexChanged; ACTION_UP reads it to avoid sending the
     * key code a second time after a long press.
     */
    private boolean keyHandled = false;

    /**
     * When non-null, the button commits this text as a symbol on release instead of sending
     * keyCode.
     */
    private String mLabel = null;

    private int keyCode;

    /**
     * Stays null until the first setStyledLabel call, which is how that method knows the shared
     * colors and spans still have to be built.
     */
    private SpannableStringBuilder labelText = null;

    private TextAppearanceSpan primarySpan = null;

    private TextAppearanceSpan secondarySpan = null;

    private ColorStateList primaryColor = null;

    private ColorStateList secondaryColor = null;

    public SoftKeyButton(Context context) {
        this(context, null);
        mContext = context;
    }

    public SoftKeyButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
        mContext = context;
    }

    public SoftKeyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private void playKeySound() {
        if (IMESettings.isFlagSet(FlagName.PREF_BASIC_SOUND)) {
            KeySoundPlayer.getInstance(mContext).playKeySound(1);
        }
    }

    private void tryVibrate() {
        if (IMESettings.isFlagSet(FlagName.PREF_BASIC_VIBRATE)) {
            VibratorHelper.getInstance(mContext).vibrate();
        }
    }

    // The first character is drawn in the highlight color, the rest in the normal text color.
    public void setStyledLabel(String text) {
        // The two colors and spans are built once and reused for every later label.
        if (labelText == null) {
            primaryColor = ColorStateList.valueOf(getResources().getColor(
                    R.color.chosen_text_color));
            secondaryColor = ColorStateList.valueOf(getResources().getColor(R.color.color_text));
            primarySpan = new TextAppearanceSpan(null, 0, 0, primaryColor, null);
            secondarySpan = new TextAppearanceSpan(null, 0, 0, secondaryColor, null);
        }
        labelText = new SpannableStringBuilder(text);

        // With "abc", "a" gets the chosen_text_color span and "bc" gets color_text. A
        // one-character or empty label gets no spans and keeps the button's own text color.
        if (text.length() > 1) {
            labelText.setSpan(primarySpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            labelText.setSpan(secondarySpan, 1, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        setText(labelText);
    }

    @Override
    public void onIndexChanged(int index) {
        // Tells the coming ACTION_UP that the long press has already acted for this key.
        keyHandled = true;

        // Only the delete key raises the shared PinyinIME.longPressActive flag. It is lowered
        // again at once when the responder reports isModelEnabled for the key, and touch up or
        // cancel always clears it.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            PinyinIME.longPressActive = true;
            if (imeController.isModelEnabled(keyCode)) {
                PinyinIME.longPressActive = false;
            }
        }
    }

    public void setKeyCode(int code) {
        keyCode = code;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base Button still sees every event so it keeps its pressed-state drawing. Returning
        // true always keeps this view receiving the rest of the gesture.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                keyHandled = false;
                playKeySound();
                tryVibrate();
                if (longClickable) {
                    // The first long-press fire waits MEDIUM_DELAY after the finger goes down.
                    longPressTask.setDelay(LongPressTimer.MEDIUM_DELAY);
                    longPressTask.startDefault(true);
                }
                // A pending handwriting composition is finished on press, so the symbol committed
                // on release is not merged into it.
                if (mLabel != null && imeController != null
                        && imeController.isHandWritePending()) {
                    imeController.finishComposingText();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The timer is stopped before committing so it cannot fire after the key is
                // released.
                if (longClickable) {
                    longPressTask.remove();
                }
                // A labelled key commits its label even after a long press. Only the key-code path
                // checks keyHandled.
                if (mLabel != null) {
                    imeController.commitSymbol(mLabel);
                } else if (imeController != null && !keyHandled) {
                    imeController.onModelKey(keyCode);
                }
                PinyinIME.longPressActive = false;
                break;
            // A cancelled gesture stops the timer and commits nothing.
            case MotionEvent.ACTION_CANCEL:
                if (longClickable) {
                    longPressTask.remove();
                }
                PinyinIME.longPressActive = false;
                break;
            default:
                break;
        }
        return true;
    }

    public void setLabel(String text) {
        this.mLabel = text;
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        // A new timer is created on each call with true. A false call keeps the old timer but
        // stops the touch code from using it.
        this.longClickable = longClickable;
        if (this.longClickable) {
            longPressTask = new LongPressTimer(LongPressTimer.SHORT_INTERVAL, this);
        }
    }
}
