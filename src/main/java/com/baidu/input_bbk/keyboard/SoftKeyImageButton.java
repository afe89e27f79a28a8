/*
 * An image-based soft key with the same touch flow as the text key. On press it plays sound,
 * vibrates and arms a long-press timer, and on release it commits its label or sends its key code
 * to KeyEventResponser unless the long press already acted. Unlike the text key, it resets the
 * responder's cap delay on press, release and cancel. It also restarts its timer at SHORT_INTERVAL
 * from onIndexChanged when it is the delete key. setLongClickable(true) must be called first so
 * that longPressTask exists.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.baidu.input_bbk.callback.IndexListener;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.keyevent.LongPressTimer;
import com.baidu.input_bbk.service.PinyinIME;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.util.KeySoundPlayer;
import com.baidu.input_bbk.util.VibratorHelper;

public class SoftKeyImageButton extends ImageButton implements IndexListener {

    static final String TAG = "SoftKeyImageButton";

    private boolean longClickable = false;

    private Context mContext;

    private KeyEventResponser imeController = KeyEventResponser.getInstance();

    private LongPressTimer longPressTask = null;

    /**
     * Cleared on ACTION_DOWN and set by onIndexChanged, so a long-pressed key does not also send
     * its code on release.
     */
    private boolean keyHandled = false;

    private String mLabel = null;

    private int keyCode;

    public SoftKeyImageButton(Context context) {
        this(context, null);
        mContext = context;
    }

    public SoftKeyImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
        mContext = context;
    }

    public SoftKeyImageButton(Context context, AttributeSet attrs, int defStyle) {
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

    @Override
    public void onIndexChanged(int index) {
        // Marks the press as handled so ACTION_UP skips onModelKey.
        keyHandled = true;
        if (keyCode == KeyEvent.KEYCODE_DEL && imeController != null) {
            // PinyinIME.longPressActive stays true only while isModelEnabled reports false for the
            // delete key.
            PinyinIME.longPressActive = true;
            if (imeController.isModelEnabled(keyCode)) {
                PinyinIME.longPressActive = false;
            }
            // keep repeating the delete while the key is held
            longPressTask.setDelay(LongPressTimer.SHORT_INTERVAL);
            longPressTask.startDefault(true);
        }
    }

    public void setKeyCode(int code) {
        keyCode = code;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returning true keeps the rest of the gesture coming to this view.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                keyHandled = false;
                // Both ends of every gesture call resetCapDelay on the responder.
                imeController.resetCapDelay();
                playKeySound();
                tryVibrate();
                if (longClickable) {
                    // The first long-press fire comes after MEDIUM_DELAY. After that, the delete
                    // key's callback re-arms the timer at SHORT_INTERVAL.
                    longPressTask.setDelay(LongPressTimer.MEDIUM_DELAY);
                    longPressTask.startDefault(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                PinyinIME.longPressActive = false;
                imeController.resetCapDelay();
                // Removing the timer here also ends the delete repeat started in onIndexChanged.
                if (longClickable) {
                    longPressTask.remove();
                }
                if (mLabel != null) {
                    imeController.commitSymbol(mLabel);
                } else if (imeController != null && !keyHandled) {
                    imeController.onModelKey(keyCode);
                }
                break;
            // Cancel clears the shared flag and the timer but sends nothing.
            case MotionEvent.ACTION_CANCEL:
                PinyinIME.longPressActive = false;
                imeController.resetCapDelay();
                if (longClickable) {
                    longPressTask.remove();
                }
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
        this.longClickable = longClickable;
        if (this.longClickable) {
            longPressTask = new LongPressTimer(LongPressTimer.SHORT_INTERVAL, this);
        }
    }
}
