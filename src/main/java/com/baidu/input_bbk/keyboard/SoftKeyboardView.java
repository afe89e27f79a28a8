/*
 * Draws a soft keyboard model on the canvas and turns touches into key presses for the shared
 * input controller. onTouchEvent offers each event in turn to an open digit popup, an open
 * candidate list popup, the gesture detector and the expand strip at the top. Only then does it
 * find the touched key with findKey and pass it to onKeyDown, onKeyMove, onKeyUp or onKeyCancel.
 * onIndexChanged is the callback of the long-press timer built with this view; it opens a
 * candidate or digit popup, or hands the long-press code to the controller. setKeyboard must run
 * before keys can be drawn or found; it clears per-board state and records the enter, symbol,
 * language and delete keys that drawing and popups rely on.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.input.ImeCore;
import com.baidu.input_bbk.callback.IndexListener;
import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.keyevent.KeyTracker;
import com.baidu.input_bbk.keyevent.LongPressTimer;
import com.baidu.input_bbk.model.KeyRow;
import com.baidu.input_bbk.model.KeyTouch;
import com.baidu.input_bbk.model.Keyboard;
import com.baidu.input_bbk.model.SoftKey;
import com.baidu.input_bbk.service.PinyinIME;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeySoundPlayer;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.PerformanceHelper;
import com.baidu.input_bbk.util.SymbolManager;
import com.baidu.input_bbk.util.TextMetrics;
import com.baidu.input_bbk.util.VibratorHelper;
import com.baidu.input_bbk.util.ViewLayouts;
import com.vivo.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IndexListener so that the LongPressTimer created in the constructor with this view
 * can report back through onIndexChanged.
 */
public class SoftKeyboardView extends RelativeLayout implements
        IndexListener {
    private final String TAG = "SoftKeyboardView";
    /**
     * Set when a long press opened a popup or the controller accepted the long-press code;
     * ACTION_UP then skips onKeyUp, so the tap is not sent again. onTouchEvent clears it on a new
     * down, and on any event where pressedKey is not currentKey.
     */
    private boolean actionConsumed;
    private boolean lastCaseState = false;
    private Keyboard keyboard;
    /**
     * Key under the pointer of the latest event. During ACTION_MOVE it is only looked up again
     * while it is still null, so a drag keeps the key where the finger went down.
     */
    public SoftKey currentKey;
    /**
     * The value of currentKey before the latest event; onKeyMove compares against it to tell
     * whether the finger reached a different key.
     */
    public SoftKey previousKey;
    /**
     * Key that started the current touch; onKeyUp's long-press branch and canRepeatKey read it,
     * and clearPressedKey or clearPendingKey set it back to null.
     */
    public SoftKey pressedKey;
    /**
     * True from a key down until up or cancel; refreshKey passes it to the overlay so that only a
     * key still under a finger is shown pressed.
     */
    boolean keyHeld;
    /**
     * Set when a down lands outside every key, so that the next move onto a key refreshes and
     * previews it even if it equals previousKey.
     */
    private boolean noKeyFound;
    /**
     * The four special keys are found by updateKeyboardKeys from codes 66, -18, 115 and 67, and
     * resetKeys sets them back to null; each stays null on a board without that code.
     */
    private SoftKey enterKey;
    private SoftKey symbolKey;
    private SoftKey languageKey;
    private SoftKey deleteKey;
    private Context mContext;
    private SymbolListView symbolList;
    private PopupList popupList;
    private RelativeLayout listPopupView;
    private RelativeLayout numPopupView;
    private LinearLayout listContainer;
    private ImageView listArrow;
    private PopupWindow mPopupWindow;
    private PopupWindow numPopupWindow;
    /**
     * Fallback values; the constructor replaces all three with dimension resources before anything
     * is laid out.
     */
    private int symbolListMargin = 15;
    /**
     * Reused buffer for the view's position in its window. The popup and preview methods refresh
     * it, but showFlingPreview reads whatever value the last of them stored.
     */
    private int[] windowLocation = new int[2];
    private int bottomMargin = 8;
    private int keyGap = 0;
    KeyEventResponser inputController;
    private float mScaleX = 1.0f;
    private float mScaleY = 1.0f;
    private final TextView keyPreview;
    private final TextView flingPreview;
    private MotionEvent lastEvent;
    /**
     * Delay in milliseconds of message 0, which scheduleRepeat reposts on each up and cancel.
     */
    private final int previewDelay = 70;
    private final int modeNone = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;
    private final int modeFive = 5;
    private final int stateOff = 0;
    private final int stateOn = 1;
    private boolean pendingFlag = false;
    int pointerCount = 0;
    private Paint mPaint;
    /**
     * Strings shown by the candidate popup, in display order. handleListTouch indexes it with the
     * value returned by popupList.selectAt, and it is cleared before each fill and after each
     * commit.
     */
    private List popupItems = new ArrayList();
    /**
     * Window coordinates of the candidate popup's top-left corner, stored so that handleListTouch
     * can turn raw screen touches into popup-local ones.
     */
    private int popupX = 0;
    private int popupY = 0;
    /**
     * Height in pixels of the strip at the top of the view whose downs go to expandListener
     * instead of to keys.
     */
    private int expandHeight = 30;
    private TouchEventListener expandListener;

    /**
     * Latched on a down inside the expand strip, so that the rest of that gesture keeps going to
     * the expand listener after the finger leaves the strip; up or cancel releases it.
     */
    private boolean expandActive = false;
    private KeyboardKeyView overlay;
    /**
     * Scale for icon sizes and text sizes. setKeyboard sets it below 1 only for a floating
     * keyboard narrower than the default width, for example base 540 over default 720 gives 0.75.
     */
    private float iconScale = 1;
    /**
     * True while the digit popup is open; drawKey and drawKeyLabel then dim icons and plain labels
     * to alpha 64 of 255.
     */
    private boolean popupShowing = false;
    private SoftKeyboardHandler keyHandler;
    /**
     * longPressing, repeatCount and repeatTime are cleared together by resetRepeat.
     */
    boolean longPressing = false;
    int repeatCount = 0;
    int repeatTime = 0;
    /**
     * Taken on each delete down: true only when the controller has candidates and is not
     * composing. onIndexChanged then restarts the timer in repeat mode instead of cancelling the
     * key.
     */
    private boolean deleteRepeat = false;
    private GestureDetector gestureDetector;
    /**
     * Updated by updateScrollState and applied to the symbol list's scroll bar on the next
     * setKeyboard call.
     */
    private boolean symbolListScrollable = false;

    /**
     * Set by updateKeyboardKeys for the email, English qwerty, English T9, URI and password
     * boards; it makes drawKeyLabel follow the caps state and use the lower-case text sizes.
     */
    public boolean lowerCaseMode = false;
    /**
     * Integer resources subtracted from the label baseline, one for ordinary labels and one for
     * single lower-case letters.
     */
    private int textOffset = 0;
    private int textOffsetLower = 0;
    private Handler uiHandler = new Handler();

    /**
     * Pixels taken off the intrinsic width of the -12 key's icon before scaling, only in floating
     * mode 3 on the boards listed in drawKeyIcon.
     */
    private int iconSwitchSize = 0;

    PerformanceHelper delayTimer = new PerformanceHelper();
    /**
     * Milliseconds used both for the performance boost and for the delay of message 5 in
     * onKeyDown.
     */
    private final int DELAY_BEFORE_REPEAT = 500;

    private boolean longPressEnabled = false;

    /**
     * Keeps one KeyTouch per pointer id from the down, so that onKeyUp sends the key that was
     * pressed even if the finger was lifted elsewhere.
     */
    private KeyTracker keyEventQueue = new KeyTracker();
    LongPressTimer pressTimer;

    private KeyboardPreviewPopup floatingPreview;
    private int screenWidth;
    private String selectedText;
    /**
     * Flat array of four labels per digit code, starting at code 7; showNumPopup reads entry (code
     * - 7) * 4 + i for child i.
     */
    private String[] numLabels;
    private int minWidth;

    public SoftKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);

        // All key labels are drawn with typeface 1 from the symbol manager, set once here on the
        // shared paint.
        Typeface tf = SymbolManager.getInstance().getTypeface(1);
        mPaint.setTypeface(tf);
        inputController = KeyEventResponser.getInstance();
        keyPreview = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.key_preview, null);
        keyPreview.setCompoundDrawables(null, null, null, null);

        flingPreview = (TextView) LayoutInflater.from(context).inflate(
                R.layout.fling_key_preview, null);
        flingPreview.setCompoundDrawables(null, null, null, null);

        keyHandler = new SoftKeyboardHandler(this);
        // A ViewGroup skips onDraw by default, so without this call the keys drawn in onDraw would
        // never appear.
        setWillNotDraw(false);

        // The timer starts in long-press mode; onIndexChanged may later switch it to repeat mode
        // for delete.
        pressTimer = new LongPressTimer(LongPressTimer.TYPE_LONG_PRESS, this);

        gestureDetector = new GestureDetector(context,
                new SoftKeyboardScrollListener(this));

        // The symbol list and both popup layouts are inflated once here and reused; the
        // PopupWindow objects themselves are created anew each time a popup is shown.
        symbolList = (SymbolListView) LayoutInflater.from(mContext).inflate(
                R.layout.symbol_list, null);

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listPopupView = (RelativeLayout) inflater.inflate(R.layout.popup_list,
                null);
        numPopupView = (RelativeLayout) inflater.inflate(
                R.layout.num_popup_layout, null);
        popupList = (PopupList) listPopupView.findViewById(R.id.Listgroup);
        listContainer = (LinearLayout) listPopupView
                .findViewById(R.id.list_layout);
        listArrow = (ImageView) listPopupView.findViewById(R.id.list_arrow);
        symbolListMargin = getResources().getDimensionPixelSize(
                R.dimen.margin_for_symbol_list);
        bottomMargin = getResources().getDimensionPixelSize(
                R.dimen.bottom_margin_qwerty_key_bg);
        keyGap = getResources().getDimensionPixelSize(R.dimen.softkey_gap);

        numLabels = mContext.getResources().getStringArray(R.array.nums);
        minWidth =(int) mContext.getResources().getDimension(R.dimen.float_window_minwidth);
        textOffset = mContext.getResources().getInteger(R.integer.text_offset);
        textOffsetLower = mContext.getResources().getInteger(
                R.integer.text_offset_lower_case);
        iconSwitchSize = getResources().getInteger(
				R.integer.icon_switch_size_change);
        screenWidth=KeyboardUtils.getScreenWidth(mContext);
        expandHeight = (int) context.getResources().getDimension(R.dimen.candidate_expand_height);
        floatingPreview = new KeyboardPreviewPopup(this, context);
        // The overlay draws the active and special key states. layoutKeyboard adds it last, at
        // full size, so it sits above the keys this view draws.
        overlay = new KeyboardKeyView(context,attrs);
    }

    /**
     * Returns null when no keyboard is set, or when the touch is above the view (y below 0) while
     * two or more pointers are down; a single pointer above the top is still searched. The third
     * argument is true only for a single pointer. Input method type 1 passes keyGap as the last
     * argument and every other type passes 0, for example y = -5 with two fingers gives null
     * without asking the keyboard.
     */
    private SoftKey findKey(int x, int y) {

        if (keyboard != null && (y >= 0 || pointerCount < 2)) {
            SoftKey key = null;

            if (InputMethodStateManager.getInstance().getInputMethodType() == 1) {
                key = keyboard.findKey(x, y, pointerCount >= 2 ? false : true, keyGap);
            } else {
                key = keyboard.findKey(x, y, pointerCount >= 2 ? false : true, 0);
            }

            return key;
        }

        return null;
    }

    /**
     * Code 67 is the same code that updateKeyboardKeys stores as deleteKey.
     */
    public boolean isDeleteKeyAt(int x, int y) {
        SoftKey key = findKey(x, y);
        return key != null && key.getKeyCode() == 67;
    }

    private Drawable getKeyBackground(SoftKey softKey) {
        return softKey.getIconNormalStyle();
    }

    /**
     * Draws rows in order and stops at the first null row, so no row after it is drawn.
     */
    private void drawKeyboard(Keyboard keyboard, Canvas canvas) {
        if (keyboard == null) {
            return;
        }
        for (int i = 0; i < keyboard.getRowCount(); ++i) {
            final KeyRow row = keyboard.getRow(i);
            if (row == null) {
                return;
            }
            final List<SoftKey> keys = row.getKeys();
            for (int j = 0; j < keys.size(); ++j) {
                SoftKey key = keys.get(j);
                drawKey(key, canvas);
            }
        }
    }

    /**
     * Draws the background first and the icon or label on top of it; a key without an icon gets
     * its label.
     */
    private void drawKey(SoftKey softKey, Canvas canvas) {
        if (softKey == null) {
            return;
        }

        Drawable keyBg = getKeyBackground(softKey);

        if (keyBg != null) {
            // Clearing the callback means invalidation requests from this drawable reach no view
            // while it is drawn here.
            keyBg.setCallback(null);
            keyBg.setBounds(softKey.mLeft, softKey.mTop, softKey.mRight,
                    softKey.mBottom);
            keyBg.draw(canvas);
        }

        Drawable keyIcon = getKeyDrawable(softKey);

        if (keyIcon != null) {
            // Icons are opaque only when the key is selectable and no digit popup is open;
            // otherwise they are drawn at alpha 64.
            if (softKey.isSelectable() && !popupShowing) {
                keyIcon.setAlpha(255);
            } else {
                keyIcon.setAlpha(64);
            }

            // An enter key that updateKeyboardKeys gave an IME-action label shows that text
            // instead of its icon.
            if (softKey.getLabel()!=null&&softKey == enterKey) {
                drawKeyLabel(softKey, canvas);
            } else {
                drawKeyIcon(softKey, canvas);
            }
                
        } else {
            drawKeyLabel(softKey, canvas);
        }
    }

    /**
     * Scales the icon width by iconScale, derives the height from the icon's aspect ratio, and
     * centres it in the key. Example: a 40 by 20 icon at scale 0.75 gives 30 by 15; on a 100 by 80
     * key the margins are 35 left, 35 right, 32 top and 33 bottom.
     */
    private void drawKeyIcon(SoftKey softKey, Canvas canvas) {
        Drawable keyIcon = getKeyDrawable(softKey);
        if (keyIcon == null) {
            Logger.logError(TAG, "keyIcon null");
            return;
        }
        int keyIconWidth = (int) (keyIcon.getIntrinsicWidth() * iconScale);
        // Only the -12 key in floating mode 3 on the pinyin qwerty, English qwerty or text
        // password boards shrinks its width by iconSwitchSize before scaling.
        if (softKey.getKeyCode() == -12) {
            if (KeyboardUtils.isFloatMode3()) {
                int keyboardId = InputMethodStateManager.getInstance().getCurrentSkb();
                if (keyboardId == R.xml.skb_pinyin_qwerty
                        || keyboardId == R.xml.skb_en_qwerty
                        || keyboardId == R.xml.skb_text_password) {
                    keyIconWidth = (int) ((keyIcon.getIntrinsicWidth() - iconSwitchSize) * iconScale);
                }
            }

        }

        // The height follows from the width so that the aspect ratio is kept. Integer division
        // puts any odd pixel into the right or bottom margin.
        int keyIconHeight = keyIcon.getIntrinsicHeight() * keyIconWidth
                / keyIcon.getIntrinsicWidth();
        int marginLeft = (softKey.getKeyWidth() - keyIconWidth) / 2;
        int marginRight = softKey.getKeyWidth() - keyIconWidth - marginLeft;
        int marginTop = (softKey.getKeyHeight() - keyIconHeight) / 2;
        int marginBottom = softKey.getKeyHeight() - keyIconHeight - marginTop;
        keyIcon.setBounds(marginLeft + softKey.mLeft, marginTop + softKey.mTop,
                softKey.mRight - marginRight, softKey.mBottom - marginBottom);
        keyIcon.draw(canvas);
    }

    /**
     * In lowerCaseMode the key's case is switched to match the caps state before its label is
     * read, so the drawn letter follows caps.
     */
    private void drawKeyLabel(SoftKey softKey, Canvas canvas) {
        if (lowerCaseMode) {
            if (inputController.isCapsOn()) {
                softKey.changeCase(true);
            } else {
                softKey.changeCase(false);
            }
        }
        String label = softKey.getLabel();
        String label2 = softKey.getSubLabel();
        String label3 =softKey.getSubLabelUpper();
        // Sticky keys get fake-bold text, and the popup dimming below applies to the whole label.
        mPaint.setFakeBoldText(softKey.isSticky());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(softKey.getColor());
        if(popupShowing){
        	 mPaint.setAlpha(64);
        }else{
         mPaint.setAlpha(255);
        }
        // Keys with both sublabels draw two lines and no main label: the upper-case sublabel at
        // the key's normal alpha, then the sublabel in the small size at its pressed alpha. These
        // alphas replace the popup dimming set just above.
        if (label3 != null && label2 != null) {
            final int labelY3 = softKey.mTop + softKey.getSubTextHeight();
            final int labelY2 = softKey.mTop + softKey.getTextHeight();
            final int normalTextSize = softKey.getNormalTextSize();
            final int lowerTextSize = softKey.getLabelOffsetY();
            final int mark = softKey.getSmallTextSize();
            mPaint.setAlpha(softKey.getNormalAlpha());
            // The lower-case size, taken from getLabelOffsetY, is used only in lowerCaseMode with
            // caps off and a non-zero label offset X; otherwise the normal size is used.
            if (lowerCaseMode && !inputController.isCapsOn()
                    && softKey.getLabelOffsetX() != 0) {
                mPaint.setTextSize(lowerTextSize * iconScale);
            } else {
                mPaint.setTextSize(normalTextSize * iconScale);
            }
            canvas.drawText(label3, softKey.mLeft + softKey.getKeyWidth() / 2,
                    labelY3, mPaint);
            mPaint.setAlpha(softKey.getPressedAlpha());
            mPaint.setTextSize(mark * iconScale);
            canvas.drawText(label2, softKey.mLeft + softKey.getKeyWidth() / 2,
                    labelY2, mPaint);
        } else if (label != null) {            
            final int labelX = (softKey.mLeft + softKey.getKeyWidth() / 2);
            float labelY;
            // With the double negation this branch runs when the label is exactly one lower-case
            // letter, the view is in lowerCaseMode and the offset X is non-zero; that offset is
            // then used as the text size.
            if (lowerCaseMode && !label.matches("[a-z]")==false
                    && softKey.getLabelOffsetX() != 0) {
                mPaint.setTextSize(softKey.getLabelOffsetX() * iconScale);

                labelY = softKey.mTop + softKey.getKeyHeight() / 2
                        + TextMetrics.getCharHeight(label.toCharArray(), mPaint) / 2.0F
                        - textOffsetLower;
            } else {
                mPaint.setTextSize(softKey.getTextSize() * iconScale);
                // shrink labels that would overflow the key
                if(TextMetrics.getStringWidth(label, mPaint) >= softKey.getKeyWidth() * 0.85){
                    float scale = (float) (softKey.getKeyWidth()*0.85) /TextMetrics.getStringWidth(label, mPaint); 
                    mPaint.setTextSize(scale * softKey.getTextSize() * iconScale);
                }
            // The baseline is the key's vertical middle plus half the glyph height, less
            // textOffset, which centres the visible glyphs rather than the font box.
            labelY = softKey.mTop + softKey.getKeyHeight() / 2
                    + TextMetrics.getCharHeight(label.toCharArray(), mPaint) / 2.0F
                    - textOffset;
            }
            canvas.drawText(label, 0, label.length(), labelX, labelY, mPaint);
        }
    }
    private boolean isSpecialKeyCode(int keyCode) {
        return keyCode == -13
                || keyCode == -12
                || keyCode == -14;
    }

    /**
     * Returns 0 for null. The symbol key in mode 1 reports -15 instead of its own code, so the
     * controller and onIndexChanged treat it as a different key.
     */
    private int getKeyCodeOf(SoftKey softKey) {
        if (softKey == null) {
            return 0;
        } else {
            int keyCode = softKey.getKeyCode();
            if (symbolKey == softKey && softKey.getMode() == 1) {
                keyCode = -15;
            }

            return keyCode;
        }
    }

    /**
     * Vibration and sound are each gated by their own settings flag, checked on every key down.
     */
    private void vibrateKey() {
        if (IMESettings.isFlagSet(FlagName.PREF_BASIC_VIBRATE)) {
            VibratorHelper.getInstance(mContext).vibrate();
        }
    }

    private void playKeySound() {
        if (IMESettings.isFlagSet(FlagName.PREF_BASIC_SOUND)) {
            KeySoundPlayer.getInstance(mContext).playKeySound(1);
        }
    }

    /**
     * True on the pinyin qwerty board, and also when the number board or candidate keyboard is
     * open with pinyin qwerty as the previous board. The three checks that follow use the same
     * pattern for stroke, English qwerty and English T9.
     */
    private boolean isPinyinKeyboard() {
        int keyboardId = InputMethodStateManager.getInstance().getCurrentSkb();
        return keyboardId == R.xml.skb_pinyin_qwerty
                || (InputMethodStateManager.getInstance().getPreviousSkb() == R.xml.skb_pinyin_qwerty && InputMethodStateManager
                        .getInstance().getCurrentSkb() == R.xml.skb_num)
                || (InputMethodStateManager.getInstance().getPreviousSkb() == R.xml.skb_pinyin_qwerty && InputMethodStateManager
                        .getInstance().getCurrentSkb() == R.id.soft_candidate_keyboard);

    }

    private boolean isStrokeKeyboard() {
        int keyboardId = InputMethodStateManager.getInstance().getCurrentSkb();
        return keyboardId == R.xml.skb_stroke
                || (InputMethodStateManager.getInstance().getPreviousSkb() == R.xml.skb_stroke && InputMethodStateManager
                        .getInstance().getCurrentSkb() == R.xml.skb_num)
                || (InputMethodStateManager.getInstance().getPreviousSkb() == R.xml.skb_stroke && InputMethodStateManager
                        .getInstance().getCurrentSkb() == R.id.soft_candidate_keyboard);

    }

    private boolean isEnglishKeyboard() {
        int keyboardId = InputMethodStateManager.getInstance().getCurrentSkb();
        return keyboardId == R.xml.skb_en_qwerty
                || (InputMethodStateManager.getInstance().getPreviousSkb() == R.xml.skb_en_qwerty && InputMethodStateManager
                        .getInstance().getCurrentSkb() == R.xml.skb_num)
                || (InputMethodStateManager.getInstance().getPreviousSkb() == R.xml.skb_en_qwerty && InputMethodStateManager
                        .getInstance().getCurrentSkb() == R.id.soft_candidate_keyboard);

    }

    private boolean isT9Keyboard() {
        int keyboardId = InputMethodStateManager.getInstance().getCurrentSkb();
        return keyboardId == R.xml.skb_en_t9
                || (InputMethodStateManager.getInstance().getPreviousSkb() == R.xml.skb_en_t9 && InputMethodStateManager
                        .getInstance().getCurrentSkb() == R.xml.skb_num)
                || (InputMethodStateManager.getInstance().getPreviousSkb() == R.xml.skb_en_t9 && InputMethodStateManager
                        .getInstance().getCurrentSkb() == R.id.soft_candidate_keyboard);

    }

    /**
     * Normally returns the key's own icon. The popup icon is used for the enter key in mode 1 on
     * pinyin T9 (or on the number board after pinyin T9) while paging is off, and for the symbol
     * or language key whenever it is in mode 1.
     */
    private Drawable getKeyDrawable(SoftKey softKey) {        
        if (softKey == null) {
            return null;
        }
        Drawable dr = softKey.getIcon();
        if (softKey.getMode() == 1 && softKey == enterKey) {
            if ((InputMethodStateManager.getInstance().getCurrentSkb() == R.xml.skb_pinyin_t9 || InputMethodStateManager
                    .getInstance().getPreviousSkb() == R.xml.skb_pinyin_t9
                    && InputMethodStateManager.getInstance().getCurrentSkb() == R.xml.skb_num)
                    && !KeyEventResponser.getInstance().isPagingEnabled()) {
                dr = softKey.getIconPopup();
            }
        }

        if (softKey.getMode() == 1 && (softKey == symbolKey || softKey == languageKey)) {
                dr = softKey.getIconPopup();
        }
        return dr;
    }

    private void resetRepeat() {
        longPressing = false;
        repeatCount = 0;
        repeatTime = 0;
    }

    /**
     * Sets every key reference to null, including the special keys that only updateKeyboardKeys
     * fills again, then hides the preview, closes both popups and clears the tracker and overlay.
     * Callers that need those keys must run updateKeyboardKeys afterwards.
     */
    private void resetKeys() {
        currentKey = previousKey = enterKey = symbolKey = languageKey = deleteKey = pressedKey = null;
        popupShowing = false;
        hideFloatingPreview();
        dismissPopups();
        keyEventQueue.reset();
        if (overlay != null) {
            overlay.clearKeys();
        }
    }

    /**
     * Any exception from sound or vibration is caught so that it cannot stop the key event from
     * being handled.
     */
    private void playFeedback() {
        try {
            playKeySound();
            vibrateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void hideFloatingPreview() {
        floatingPreview.hidePreview();
    }

    /**
     * For a null key it only re-arms message 0 during a long press and clears the repeat state.
     * For a real key it gives feedback, shows a preview, records the touch under its pointer id
     * and, for input keys, sends the key to the controller at once. Non-input keys wait for
     * onKeyUp.
     */
    private void onKeyDown(SoftKey softKey, short x, short y, int index) {
        if (softKey == null) {
            if (longPressing && !keyHandler.hasMessages(0)) {
                scheduleRepeat();
            }
            resetRepeat();
        } else {
            Logger.logInfo("SoftKeyboardView", "onKeyDown");
            playFeedback();
            inputController.resetCapDelay();
            keyHeld = true;
            noKeyFound = false;
            if (longPressing && !keyHandler.hasMessages(0)) {
                resetRepeat();
                scheduleRepeat();
            }

            if (softKey.needsPreview()) {
                showPreview(softKey);
            }

            // Whether delete should repeat is fixed at the moment of the down, from the candidate
            // and composing state at that time.
            int keyCode = getKeyCodeOf(softKey);
            if (keyCode == 67) {
                deleteRepeat = (!KeyEventResponser.getInstance().hasCandidates() || KeyEventResponser
                        .getInstance().isComposing()) ? false : true;

            }
            refreshKey(softKey);

            // The code is read again after refreshKey, and this value is what the tracker and
            // controller receive; the symbol key in mode 1 yields -15.
            keyCode = getKeyCodeOf(softKey);
            KeyTouch pointInfo = new KeyTouch(keyCode, x, y, index);
            keyEventQueue.recordKeyDown(pointInfo);

            // Input keys are sent on the down, which is why onIndexChanged first takes back the
            // sent character before a long press acts.
            if (inputController.isInputKey(keyCode)) {
                if (longPressEnabled) {
                    delayTimer.boostForScene(DELAY_BEFORE_REPEAT);
                }

                Logger.logInfo(TAG,
                        "key down keyInfo : " + keyCode + " ; x : " + x
                                + " ; y : " + y);
                inputController.add(pointInfo);

                if (longPressEnabled) {
                    keyHandler.sendEmptyMessageDelayed(5,
                            DELAY_BEFORE_REPEAT);
                }
            }
        }
    }

    /**
     * Because onTouchEvent keeps currentKey unchanged during moves once it is set, softKey usually
     * equals previousKey. The refresh and preview then mainly run after a down that missed every
     * key. Removing pressTimer here means reaching a new key ends the pending long press.
     */
    private void onKeyMove(SoftKey softKey) {
        if (softKey == null) {
            return;
        }
        keyHeld = true;
        if (!softKey.equals(previousKey) || noKeyFound) {
            refreshKey(softKey);
            if (softKey.needsPreview()) {
                showPreview(softKey);
            } else if (!longPressing) {
                hideFloatingPreview();
            }
            pressTimer.remove();
            noKeyFound = false;
        }
        if (longPressing) {
            showFlingPreview(currentKey);
        }
    }

    /**
     * Reads and clears the shared long-press flag first. For a null key it only re-arms message 0
     * when a long press with a pressed key is under way.
     */
    private void onKeyUp(SoftKey softKey, short x, short y, int index) {
        boolean isLongPress = PinyinIME.longPressActive;
        inputController.resetCapDelay();
        PinyinIME.longPressActive = false;
        keyHeld = false;
        noKeyFound = false;
        if (softKey == null) {
            if (longPressing) {
                if (pressedKey != null) {
                    scheduleRepeat();
                }
            }
            return;
        }
        Logger.logInfo(TAG, "onKeyUp start");
        // The code recorded at the down for this pointer id is preferred over the key under the
        // finger now, so a tap that slides off still sends the key first touched.
        KeyTouch pointInfo = keyEventQueue.processKeyUp(index);
        int key = getKeyCodeOf(softKey);
        if (pointInfo != null) {
            key = pointInfo.keycode;
        }
        // Lifting from a long-pressed delete with one finger sends nothing, because delete was
        // already handled while held. During another long press the pressed key's code goes to
        // onModelIndex instead.
        if (isLongPress == true && key == 67
                && pointerCount < 2) {
            Logger.logInfo(TAG, "key up long press delete");
        } else if (longPressing && pressedKey != null) {
            int keyCode = pressedKey.getKeyCode();
            inputController.onModelIndex(keyCode);
        } else {
            if (pointInfo != null) {
                Logger.logInfo(TAG, "get deal keyInfo : " + pointInfo.keycode
                        + " ; x : " + x + " ; y : " + y);
                // Input keys were sent on the down, so the up only reloads the state. Other keys
                // are sent now, and code 115 toggles caps and redraws first. With no tracker
                // record nothing is sent.
                if (inputController.isInputKey(pointInfo.keycode)) {
                    Logger.logInfo(TAG, "key up to update UI");
                    inputController.reloadState();
                } else {
                    Logger.logInfo(TAG, "send current keyInfo : " + key
                            + " ; x : " + x + " ; y : " + y);
                    if (key == 115) {
                        inputController.toggleCaps();
                        invalidate();
                    }
                    inputController.add(pointInfo);

                }
            }
        }
        refreshKey(softKey);
        scheduleRepeat();
        Logger.logInfo(TAG, "onKeyUp end");
    }

    /**
     * The overlay shows the key as pressed only if it is the current key and a finger is still
     * down; after an up keyHeld is false, so the same call shows it released.
     */
    final void refreshKey(SoftKey softKey) {
        if (softKey != null) {
            boolean shouldPlay = softKey == currentKey && keyHeld;
            overlay.setActiveKey(softKey, shouldPlay);
        }
    }

    /**
     * True only for a pressed key with code 7 to 16, on a T9 layout, while the controller reports
     * the keyboard as inactive.
     */
    final boolean canRepeatKey() {
        boolean result = false;
        if (pressedKey != null) {
            int andrspace9tKey = pressedKey.getKeyCode();
            boolean isNumKey = 7 <= andrspace9tKey && andrspace9tKey <= 16;
            boolean numLongPress = InputMethodStateManager.getInstance().isT9Layout();
            boolean unlocked = !KeyEventResponser.getInstance().isSkbActive();
            if (isNumKey && numLongPress && unlocked) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Removing any pending message 0 before posting keeps at most one queued; it fires
     * previewDelay ms later in the handler.
     */
    private void scheduleRepeat() {
        keyHandler.removeMessages(0);
        keyHandler.sendEmptyMessageDelayed(0, previewDelay);
    }

    private void clearPressedKey() {
        resetRepeat();
        pressedKey = null;
    }

    /**
     * onIndexChanged passes the key's top, left, bottom and right into these parameters, so height
     * and width below are the key's own size. Items are filled by key code; lineNum picks which
     * item is placed under the finger.
     */
    private void showCandidatePopup(View view, int keyY, int keyLeft,
			int keyHeight, int keyWidth) {
        popupItems.clear();
        mScaleX = KeyboardUtils.getScaleX();
        mScaleY = KeyboardUtils.getScaleY();
    	getLocationInWindow(windowLocation);
    	int  lineNum= 0;
        float x = -1;
        int height = keyHeight - keyY;
        int width = keyWidth - keyLeft;
        int popUpHeight = bottomMargin;
        switch(currentKey.getKeyCode()){// fill the popup items for the pressed key
        case -17:
        	popupItems.add(0,"~");
        	popupItems.add(1,"…");
        	popupItems.add(2,".");
        	popupItems.add(3,"。");
        	popupItems.add(4,"？");
        	popupItems.add(5,"！");
        	popupList.setDualRow(false);
        	lineNum =3;
        	break;
        // Code 56 on the URI or email board offers domain endings centred on item 2; on other
        // boards it offers punctuation centred on item 3.
        case 56:
            if (InputMethodStateManager.getInstance().getCurrentSkb() != R.xml.skb_uri
                    && InputMethodStateManager.getInstance().getCurrentSkb() != R.xml.skb_email) {
                popupItems.add(0, "~");
                popupItems.add(1, "…");
                popupItems.add(2, "·");
                popupItems.add(3, ".");
                popupItems.add(4, "?");
                popupItems.add(5, "!");
                lineNum = 3;
            } else {
                popupItems.add(0, ".edu");
                popupItems.add(1, ".net");
                popupItems.add(2, ".com");
                popupItems.add(3, ".cn");
                popupItems.add(4, ".org");
                lineNum = 2;
            }
        	popupList.setDualRow(false);
        	break;
        // Code 77 uses two rows and one and a half times the key height.
        case 77:
        	popupItems.add(0,"@126.com");
            popupItems.add(1,"@gmail.com");
            popupItems.add(2,"@sohu.com");
            popupItems.add(3,"@163.com");
            popupItems.add(4,"@qq.com");
            popupItems.add(5,"@sina.com");
        	popupList.setDualRow(true);
        	height = (height * 3)/2;
        	lineNum = 4;
        	break;
        case 76:
        	popupItems.add(0,"http://");
        	popupItems.add(1,"www.");
        	popupItems.add(2,"ftp://");
        	popupList.setDualRow(false);
        	lineNum = 1;
        	break;
        case 55:
            popupItems.add(0, ":");
            popupItems.add(1, ";");
            popupItems.add(2, ",");
            popupItems.add(3, "'");
            popupItems.add(4, "_");
            popupItems.add(5, "/");
            popupList.setDualRow(false);
            lineNum = 2;
            break;
        case -16:
        	 popupItems.add(0, "：");
             popupItems.add(1, "；");
             popupItems.add(2, "，");
             popupItems.add(3, "、");
             popupItems.add(4, "-");
             popupItems.add(5, "/");
             popupList.setDualRow(false);
             lineNum = 2;
         	break;
        // Code 8 offers a digit and nine symbols, ASCII with layout toggle 1 and full-width
        // otherwise. Each item is one twelfth of the base or maximum keyboard width and four
        // fifths of the key height, the vertical gap uses symbolListMargin, and the anchor is the
        // last touch X instead of the key centre.
        case 8:
        	if (InputMethodStateManager.getInstance().getLayoutToggle() == 1) {
        		 	popupItems.add(0, "1");
                    popupItems.add(1, "-");
                    popupItems.add(2, "@");
                    popupItems.add(3, "_");
                    popupItems.add(4, "/");
                    popupItems.add(5, ":");
                    popupItems.add(6, "~");
                    popupItems.add(7, "?");
                    popupItems.add(8, ",");
                    popupItems.add(9, ".");
                } else {
                	  popupItems.add(0, "1");
                      popupItems.add(1, "-");
                      popupItems.add(2, "@");
                      popupItems.add(3, "_");
                      popupItems.add(4, "/");
                      popupItems.add(5, "：");
                      popupItems.add(6, "~");
                      popupItems.add(7, "？");
                      popupItems.add(8, "，");
                      popupItems.add(9, "。");
                }
        	  popupList.setDualRow(false);
              // item width depends on the floating / landscape layout
              if (KeyboardUtils.isFloatActive()) {
            	  if (KeyboardUtils.isLandscapeScreen()) {
					width = KeyboardUtils.getBaseWidth()/12;
            	  }else {
            		  width = KeyboardUtils.getBaseWidth()/12;
            	  }
              }else {
            	  width = KeyboardUtils.getKeyboardMaxWidth()/12;
              }
              height = (height * 4)/5;
              popUpHeight = symbolListMargin;
              x = lastEvent.getX() * mScaleX;
              lineNum = 2;
              break;
         default:
        	 break;
        }

        int itemWidth = (int) (width * mScaleX);
        int itemHeight = (int) (height * mScaleY);
    	// xOffset is the value returned by setItems times lineNum + 0.5, the distance from the
    	// popup's left edge to the point under the anchor; a return of 60 with lineNum 3 gives
    	// 210.
    	int xOffset = (int) (popupList.setItems(popupItems, -1, itemWidth, itemHeight) * (lineNum + 0.5));
    	 // -1 means no anchor was chosen above, so the popup is centred on the key: (left + right)
    	 // / 2, scaled.
    	 if(x == -1){
             x = mScaleX * (keyLeft + keyWidth) / 2.0F;
         }

         popupX = (int) (windowLocation[0] + x - xOffset);
         // The popup is clamped inside the view. getTotalHeight is used as the popup's width.
         // Example with scale 1: view 1080, x 1050, width 420 and xOffset 210 leave 30, which is
         // less than 210, so popupX becomes window X + 660.
         if(x < xOffset){
         	popupX = windowLocation[0];
         }else if(mScaleX*getWidth() - x < popupList.getTotalHeight() - xOffset){
         	popupX = (int) (windowLocation[0] + mScaleX*getWidth() - popupList.getTotalHeight());
         }
        // The arrow is measured without constraints and its centre is placed under the anchor,
        // relative to popupX.
        listArrow.measure(0,0);
        int arrowX = (int) (x + windowLocation[0] - popupX - listArrow.getMeasuredWidth()/2);

        ViewLayouts.setMargins(listArrow, arrowX, -3);
        ViewLayouts.setBounds(listContainer, 0, 0, popupList.getTotalHeight(), popupList.getItemHeight());

        // The window is the list width wide and one item plus the arrow high, less 3 px, matching
        // the -3 arrow margin set above.
        mPopupWindow = new PopupWindow(listPopupView, popupList.getTotalHeight(),  (-3 + (popupList.getItemHeight()+ listArrow.getMeasuredHeight())));

        mPopupWindow.setOutsideTouchable(true);
        // Puts the popup above the key's top edge by one item height and the scaled gap.
        popupY = windowLocation[1] - popupList.getItemHeight() -(int) (popUpHeight *mScaleY) + (int)(keyY * mScaleY);
        mPopupWindow.showAtLocation(view,
		                Gravity.LEFT | Gravity.TOP, popupX, popupY);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // pass the current touch to the popup list
	        if (lastEvent != null) {
	        	popupList.selectAt(lastEvent.getRawX()-popupX, lastEvent.getRawY()-popupY -
	        			KeyboardUtils.getStatusBarHeight());
			}
	}

	/**
	 * Consumes every event while the list popup is open. Non-final events move the selection. Up
	 * or cancel commits the selected item if it lies above the key's top less one item height,
	 * then closes the popup and cancels the key. Returns false when the popup is closed, so the
	 * key path runs instead.
	 */
	private boolean handleListTouch(MotionEvent event) {
		if (currentKey == null) {
			return false;
        }
		int[] location1 = new int[2];
		// offset between screen and window coordinates
		getLocationOnScreen(location1);
		// Vertical gap between screen and window coordinates, subtracted so that raw Y lines up
		// with the popup's window-based popupY.
		int y1 = location1[1] - windowLocation[1];
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP
            		&& (event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_CANCEL) {//touch move
            	if(popupList != null){
            		popupList.selectAt(rawX - popupX,rawY - popupY -y1);
            	}
			}else {
            	int index = popupList.selectAt(rawX - popupX,rawY - popupY -y1);
            	if (index >= 0 && index <= popupItems.size()
            			&& rawY > currentKey.mTop - popupList.getItemHeight()
            			&& popupItems.get(index) != "") {
				    DataCollector.getInstance().addData("1022", "10229", DataCollector.DEFAULT_TYPE);
					inputController.commitRawText((String) popupItems.get(index));
				}
                 mPopupWindow.dismiss();
                 popupItems.clear();
                 onKeyCancel(currentKey);
            }
        }else {
			return false;
		}
        return true;
	}

	@SuppressWarnings("deprecation")
	private boolean handleNumPopupTouch(MotionEvent moe) {
		if (currentKey == null) {
			return false;
        }
		float x, y;
		if (numPopupWindow != null && numPopupWindow.isShowing()) {
			x = moe.getRawX();
			y = moe.getRawY();
			if ((moe.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP
					&& (moe.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_CANCEL) {
				if ((moe.getAction()  & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
					selectedText = null;
				}else {
				
			    if(numPopupView != null){
			    	for (int i = 0; i < numPopupView.getChildCount(); i++) {
						TextView child = (TextView) numPopupView.getChildAt(i);
			
						int childHeight = child.getHeight();
						int childWidth = child.getWidth();
						int [] location = new int [2];
						child.getLocationOnScreen(location);
						
						if (x > location[0] && x < location[0] + childWidth && y > location[1] && y < location[1] + childHeight) {
							 child.setBackgroundResource(R.drawable.key_bg_black);
							 selectedText = (String) child.getText();
						}else {
							child.setBackground(SkinManager.getInstance().getDrawable(R.drawable.key_bg_white));
						}
					}
			     }
             }
            }else {
                if (moe.getX() > currentKey.mLeft && moe.getX() < currentKey.mRight && moe.getY() > currentKey.mTop && moe.getY() < currentKey.mBottom) {
                	inputController.commitRawText("" + (currentKey.getKeyCode() - 7));
    				// Clearing selectedText here stops the child loop below from committing a
    				// second string for the same release.
    				selectedText = null;
            }
                for (int i = 0; i < numPopupView.getChildCount(); i++) {
                	
                	numPopupView.getChildAt(i).setBackground(SkinManager.getInstance().getDrawable(R.drawable.key_bg_white));

                	TextView child = (TextView) numPopupView.getChildAt(i);

					int childHeight = child.getHeight();
					int childWidth = child.getWidth();
					int [] location = new int [2];
					child.getLocationOnScreen(location);
					if (x > location[0] && x < location[0] + childWidth && y > location[1] && y < location[1] + childHeight) {
						if(selectedText != null){
							inputController.commitRawText(selectedText);
							selectedText = null;
						}
					}
				}
                numPopupWindow.dismiss();
                onKeyCancel(currentKey);
                popupShowing = false;
                invalidateAllKeys();
        		if (symbolList != null) {
        			symbolList.setAdapterAlpha(255);
        		}
            }
		}
		else {
			return false;
		}
		return true;
	}

	/**
	 * Removes any pending message 0 before showing the fling preview, raised by the view's full
	 * height.
	 */
	public void showFlingPreviewAt(SoftKey softKey, int x, int y) {
		keyHandler.removeMessages(0);
		showPreviewAt(flingPreview, softKey, x, getHeight());
	}

    /**
     * Builds a new window sized by getPopupWidth and getPopupHeight and fills its children from
     * numLabels. Codes 8, 11 and 14 are left-column keys and codes 10, 13 and 16 right-column
     * keys; their outer cell is widened to widthSpace, the margin beside a three-key row. Example:
     * base 1080 and key width 200 give widthSpace (1080 - 600) / 2 = 240.
     */
    private void showNumPopup(View umPopUpView, int keyX, int keyY,
            int keyBottom) {
        mScaleX = KeyboardUtils.getScaleX();
        mScaleY = KeyboardUtils.getScaleY();
        getLocationInWindow(windowLocation);

        int width = (int) (getPopupWidth(currentKey) * mScaleX);
        int height = (int) (getPopupHeight(currentKey) * mScaleY);
        int x = 0;

        numPopupWindow = new PopupWindow(numPopupView, width, height);

        int currentNum = currentKey.getKeyCode();

        int keyWidth;
        int keyLeft;

        // Code 7 hides child 3, matching its two-row height from getPopupHeight.
        if (currentKey.getKeyCode() == 7) {
            numPopupView.getChildAt(3).setVisibility(View.INVISIBLE);
        } else {
            numPopupView.getChildAt(3).setVisibility(View.VISIBLE);
            numPopupView.setTranslationY(0);
        }

        keyWidth = currentKey.getKeyWidth();
        int widthSpace = (KeyboardUtils.getBaseWidth() - (keyWidth * 3)) / 2;
        int scaledKeyWidth = (int) (keyWidth * mScaleX);

        boolean isLeftSide = false;
        boolean isRightSide = false;
        if (currentKey.getKeyCode() == 8 || currentKey.getKeyCode() == 11
                || currentKey.getKeyCode() == 14) {
            isLeftSide = true;
        }

        if (currentKey.getKeyCode() == 10 || currentKey.getKeyCode() == 13
                || currentKey.getKeyCode() == 16) {
            isRightSide = true;
        }

        for (int i = 0; i < numPopupView.getChildCount(); i++) {
            TextView child = (TextView) numPopupView.getChildAt(i);
            child.setText(numLabels[(currentNum - 7) * 4 + i]);
            child.setMinHeight((int) (currentKey.getKeyHeight() * mScaleY));
            child.setMinWidth((int) (keyWidth * mScaleX));
            if ((isRightSide == true) && (i == 2)) {
                child.setMinWidth((int) ((widthSpace) * mScaleX));
            }

            if ((isLeftSide == true) && (i == 0)) {
                child.setMinWidth((int) ((widthSpace) * mScaleX));
            }
        }

        // The popup starts one scaled key width left of the key, or widthSpace for a left-column
        // key, so the key sits in the middle column.
        if (isLeftSide == true) {
            keyLeft = (int) (widthSpace * mScaleX);
        } else {
            keyLeft = scaledKeyWidth;
        }

        numPopupWindow.setOutsideTouchable(true);
        x = (int) (windowLocation[0] + keyX * mScaleX - keyLeft);
        // Centres the popup vertically on the key; code 7 uses half the popup height above the
        // key's top instead.
        int y = (int) (windowLocation[1] + keyY * mScaleY - (height - (keyBottom - keyY)
                * mScaleY) / 2);
        if (currentKey.getKeyCode() == 7) {
            y = (int) (windowLocation[1] + keyY * mScaleY - height / 2);
        }
        numPopupWindow.showAtLocation(umPopUpView, Gravity.LEFT | Gravity.TOP,
                x, y);
        // While open, the flag dims the keys on the next draw and the symbol list is dimmed to
        // alpha 64.
        popupShowing = true;
        invalidateAllKeys();
    	if (symbolList != null) {
    		symbolList.setAdapterAlpha(64);
    	}
    }

	private void dismissPopups() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if (numPopupWindow != null && numPopupWindow.isShowing()) {
			numPopupWindow.dismiss();
		}
	}

	/**
	 * Codes 7, 9, 12 and 15 get three key widths; the others get two key widths plus widthSpace.
	 * With key width 200 and base 1080 that is 600 or 640.
	 */
	private int getPopupWidth(SoftKey softKey) {
		if (softKey == null) {
            return 0;
        }
		int width;
		width = softKey.getKeyWidth();
		int widthSpace = (KeyboardUtils.getBaseWidth() - (width * 3)) / 2;
		int total = width * 3;
		switch (softKey.getKeyCode()) {
		case 7:
		case 9:
		case 12:
		case 15:
			width = width * 3;
			break;

		default:
			width = width * 2 + widthSpace;
			break;
		}

		return width;
	}
	
	/**
	 * Three key heights, or two for code 7.
	 */
	private int getPopupHeight(SoftKey softKey) {
		if (softKey == null) {
            return 0;
        }
		int height;
		height = softKey.getKeyHeight();
		int total = height * 3;
		switch (softKey.getKeyCode()) {
		case 7:
			total = height * 2;
			break;

		default:
			break;

		}

		return total;
	}
    /**
     * Centres the preview over the key, shifted by xAdjust, and clamps it between 0 and the
     * maximum keyboard width less the preview width. Its bottom goes at the key top plus yAdjust.
     * Example at scale 1 and window X 0: key left 100, width 80 and preview 120 give X 80.
     */
    public void showPreviewAt(TextView previewTextView, SoftKey softKey,
            int xAdjust, int yAdjust) {

        if (InputMethodStateManager.getInstance().getLayoutToggle() == 1) {
            if (inputController.isCapsOn()) {
                softKey.changeCase(true);
            } else {
                softKey.changeCase(false);
            }
        }
        previewTextView.setText(softKey.getLabel());
        getLocationInWindow(windowLocation);        
        mScaleX = KeyboardUtils.getScaleX();
        mScaleY = KeyboardUtils.getScaleY();

        previewTextView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int previewWidth = previewTextView.getMeasuredWidth();
        int previewHeight = previewTextView.getMeasuredHeight();

        int offsetX;
        int offsetY;
        offsetX = (int) (softKey.mLeft * mScaleX
                - (previewWidth - softKey.getKeyWidth() * mScaleX) / 2
                + windowLocation[0] + xAdjust);
        if (offsetX < 0) {
            offsetX = 0;
        } else if (offsetX > (KeyboardUtils.getKeyboardMaxWidth() - previewWidth)) {
            offsetX = (KeyboardUtils.getKeyboardMaxWidth() - previewWidth);
        }
        offsetY = (int) (softKey.mTop * mScaleY - previewHeight
                + windowLocation[1] + yAdjust);

        floatingPreview.showPreview(previewTextView, offsetX, offsetY,ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false, false, false);

        floatingPreview.bringToFront();       
    }

    /**
     * Reuses windowLocation from the last preview or popup instead of measuring it again. The
     * right clamp uses the key width, and Y puts the preview just above the window top.
     */
    private void showFlingPreview(SoftKey softKey) {
        mScaleX = KeyboardUtils.getScaleX();
        flingPreview.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int previewWidth = flingPreview.getMeasuredWidth();
        int previewHeight = flingPreview.getMeasuredHeight();
        int offsetX;
        int offsetY;
        offsetX = (int) (softKey.mLeft * mScaleX
                - (previewWidth - softKey.getKeyWidth() * mScaleX) / 2
                + windowLocation[0]);
        if (offsetX < 0) {
            offsetX = 0;
        } else if (offsetX > KeyboardUtils.getKeyboardMaxWidth() - softKey.getKeyWidth()) {
            offsetX = KeyboardUtils.getKeyboardMaxWidth() - softKey.getKeyWidth();
        }

        offsetY = (int) (-previewHeight + windowLocation[1]);
        ViewLayouts.setBounds(flingPreview, offsetX, offsetY, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        flingPreview.requestLayout();
    }

    private void invalidateAllKeys() {
        invalidate();
    }

    /**
     * Returns true, and forwards the event to expandListener, when isExpandTouch claims it. The
     * active flag set on the down is cleared on up or cancel, so the listener gets whole gestures.
     */
    private boolean handleExpandTouch(MotionEvent me) {
        if (me == null || expandListener == null) {
            return false;
        }

        boolean ret = true;
        int action = me.getAction() & MotionEvent.ACTION_MASK;
        if (isExpandTouch(me)) {
            if (action == MotionEvent.ACTION_DOWN) {
                Log.d("SoftKeyboardView", "Expand field action down ");
                expandActive = true;
            }

            if (expandListener != null) {
                expandListener.dispatchTouch(me);
            }

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                Log.d("SoftKeyboardView", "Expand field action up or cancel ");
                expandActive = false;
            }
        } else {
            expandActive = false;
            ret = false;
        }

        return ret;
    }

    /**
     * Claims events only for input method type 1 with candidates and a screen at least 320 px
     * wide. It then claims a down within expandHeight of the top, judged by the last pointer, and
     * every event while expandActive is set.
     */
    private boolean isExpandTouch(MotionEvent me) {
        if (me == null) {
            return false;
        }

        boolean activeSituation = false;
        int action = me.getAction() & MotionEvent.ACTION_MASK;

            int pointCount = me.getPointerCount();
            int mX = (int) me.getX(pointCount - 1);
            int mY = (int) me.getY(pointCount - 1);

            int expandTopLine = expandHeight;
            int state = InputMethodStateManager.getInstance().getInputMethodType();
            boolean expandByKeyboard = state == 1
                        && KeyEventResponser.getInstance().hasCandidates();
            if (expandByKeyboard == false) {
                return false;
            }

            if (screenWidth < 320) {
                return false;
            }

        if ((mY >= 0 && mY < expandTopLine && action == MotionEvent.ACTION_DOWN)
                || expandActive) {
            activeSituation = true;
        }
        return activeSituation;

	}
    	
	/**
	 * True when len passes 0.8 of a quarter of the base height, for example 160 px on an 800 px
	 * base, so 161 is true.
	 */
	final boolean isBeyondExpandEdge(int len) {
		return len > (int) (0.8 * KeyboardUtils.getBaseHeight() / 4.0);
	}

	@Override
	public void onIndexChanged(int index) {
		if (currentKey == null) {
			return;
		}
		// && binds tighter than ||, so the number-board test applies only to code 8; the other
		// listed codes open the list on any board.
		final boolean showSymbolList = InputMethodStateManager.getInstance()
				.getCurrentSkb() != R.xml.skb_num && currentKey.getKeyCode() == 8
				|| currentKey.getKeyCode() == -16
				|| currentKey.getKeyCode() == -17
				|| currentKey.getKeyCode() == 55
				|| currentKey.getKeyCode() == 56
				|| currentKey.getKeyCode() == 76
				|| currentKey.getKeyCode() == 77;
		if (showSymbolList) {
			// Code 8 was already sent on the down, so it is taken back first: a delete touch at
			// the delete key's centre when the keyboard is active, otherwise the composing text is
			// cleared.
			if (currentKey.getKeyCode() == 8
					&& deleteKey != null) {
				if (inputController.isSkbActive()) {
					final short x = (short) ((deleteKey.mLeft + deleteKey.mRight) / 2);
					final short y = (short) ((deleteKey.mTop + deleteKey.mBottom) / 2);
					KeyTouch deleteUniform = new KeyTouch(
							67, x, y);
					inputController.add(deleteUniform);
				} else {
					inputController.clearComposing();
				}
			}
			showCandidatePopup(this, currentKey.mTop, currentKey.mLeft,
					currentKey.mBottom, currentKey.mRight); 
			actionConsumed = true;
		} else if (getKeyCodeOf(currentKey) >= 7
				&& getKeyCodeOf(currentKey) <= 16
				&& InputMethodStateManager.getInstance()
						.getCurrentSkb() == R.xml.skb_num) {
			// Digit codes 7 to 16 on the number board open the digit popup, and up will not send
			// the digit again.
			showNumPopup(this, currentKey.mLeft,
					currentKey.mTop, currentKey.mBottom);
            actionConsumed = true;
        } else if (getKeyCodeOf(currentKey) == -15) {
            actionConsumed = false;
		} else{
			int keyCode = getKeyCodeOf(currentKey);
			if (keyCode == 67) {
				PinyinIME.longPressActive = true;
			}
			// A key sent on finger down is taken back first, as code 8 is above, so that the long
			// press types only its own code.
			if (inputController.isInputKey(keyCode) && deleteKey != null) {
				if (inputController.isSkbActive()) {
					inputController.add(new KeyTouch(67, (short) ((deleteKey.mLeft + deleteKey.mRight) / 2),
							(short) ((deleteKey.mTop + deleteKey.mBottom) / 2)));
				} else {
					inputController.clearComposing();
				}
			}
			// actionConsumed becomes the controller's answer for the key's long-press code.
			actionConsumed = inputController.isModelEnabled(currentKey.getLongPressCode());

			if (actionConsumed) {
				// A consumed delete with deleteRepeat set keeps repeating through the timer. Any
				// other consumed key is cancelled, so its up sends nothing. If the code is not
				// accepted but text is composing, the timer restarts in repeat mode.
				if (deleteRepeat) {
					pressTimer.remove();
					pressTimer.setType(LongPressTimer.TYPE_REPEAT);
					pressTimer.start(currentKey.getLongPressTime());
				}
				else {
					PinyinIME.longPressActive = false;
					onKeyCancel(currentKey);
				}
			} else if (KeyEventResponser.getInstance().isComposing()) {
				playFeedback();

				pressTimer.setType(LongPressTimer.TYPE_REPEAT);
				pressTimer.start(currentKey.getLongPressTime());
			}
		}
	}

	/**
	 * Removes the symbol list and, if the board has one, adds it back inset into the first key of
	 * row 0 and registers it with the controller. Example: a 200 by 300 key with margin 15 gives a
	 * 185 by 270 list at top + 15 and left + 7. Row 0 is read from this.keyboard, which
	 * setKeyboard has already set to the same board.
	 */
	public void layoutKeyboard(Keyboard keyboard) {
		if (symbolList != null) {
			removeView(symbolList);
		}
		if (keyboard == null) {
			return;
		}
		if (keyboard.hasSymbolList() && this.keyboard.getRow(0) != null
				&& this.keyboard.getRow(0).getKeys() != null) {
			SoftKey firstKey = (SoftKey) keyboard.getRow(0).getKeys().get(0);
			if (firstKey.getSymbolListSize() > 0 && symbolList != null) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						firstKey.getKeyWidth() - symbolListMargin,
						firstKey.getKeyHeight() - (symbolListMargin * 2));
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ABOVE);
				params.topMargin = firstKey.mTop + symbolListMargin;
				params.leftMargin = firstKey.mLeft + symbolListMargin / 2;
				symbolList.setId(symbolList.getId());
				symbolList.setLayoutParams(params);
				addView(symbolList);
				KeyEventResponser.getInstance().add(symbolList);
			}
		}
		
        // The overlay is removed and added again last so that it is the topmost child and covers
        // the whole view.
        if (this.overlay != null) {
        	this.removeView(overlay);
        	this.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        }
	}

	public void updateScrollState() {
		if (symbolList != null && symbolList.getChildAt(0) != null) {
			// The list counts as not scrollable only when its first item is at position 0 with its
			// top exactly at 0.
			if (symbolList.getChildAt(0).getTop() == 0
					&& symbolList.getFirstVisiblePosition() == 0) {// first item
																	// fully visible
				symbolListScrollable = false;
			} else {
				symbolListScrollable = true;
			}
		}
	}

    public void setExpandListener(TouchEventListener expandListener) {
        this.expandListener = expandListener;
    }

	public boolean isListShowing() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	public void clearPendingKey() {
		this.pressedKey = null;
	}

	/**
	 * Syncs key modes with the controller. While composing the enter key, and on pinyin the symbol
	 * key, go to mode 1; otherwise both go to mode 0. With layout toggle 1 a caps change redraws
	 * and switches the language key's mode. A full redraw happens only when a mode changed in
	 * landscape; otherwise only the overlay is redrawn.
	 */
	public void refreshKeyStates() {
		boolean refresh = false;
		if (inputController.isComposing()) {
			if (enterKey != null) {
				if (enterKey.getMode() != 1) {
					refresh = true;
				}
				enterKey.setMode(1);
			}
			if (isPinyinKeyboard()) {
				if (symbolKey != null) {
					if (symbolKey.getMode() != 1) {
						refresh = true;
					}
					symbolKey.setMode(1);
				}
			}
		} else {
			if (enterKey != null) {
				if (enterKey.getMode() != 0) {
					refresh = true;
				}
				enterKey.setMode(0);
			}
			if (symbolKey != null) {
				if (symbolKey.getMode() != 0) {
					refresh = true;
				}
				symbolKey.setMode(0);
			}
		}

		if (InputMethodStateManager.getInstance().getLayoutToggle() == 1) {
			if (lastCaseState != inputController.isCapsOn()) {
				invalidate();
				if (languageKey != null) {
					languageKey.setMode(inputController.isCapsOn() ? 1 : 0);
				}
				lastCaseState = inputController.isCapsOn();
				
			}
		}
		if (refresh && KeyboardUtils.isLandscapeScreen()) {
			invalidate();
		} else {
			overlay.invalidate();
		}
	}

	/**
	 * Removes any pending message 0 before showing the key's preview at its normal place.
	 */
	public void showPreview(SoftKey softKey) {
		keyHandler.removeMessages(0);
		showPreviewAt(keyPreview, softKey, 0, 0);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		resetKeys();
		mContext = null;
		if (numPopupWindow != null && numPopupWindow.isShowing()) {
			numPopupWindow.dismiss();
		}
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
        drawKeyboard(keyboard, canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && keyboard != null) {
			if (symbolList != null && symbolList.getVisibility() == View.VISIBLE) {
				if (keyboard.hasSymbolList()) {
					if (keyboard.getRow(0) == null
							|| keyboard.getRow(0).getKeys() == null) {
						return;
					}
					SoftKey firstKey = (SoftKey) keyboard.getRow(0).getKeys().get(0);
					int keyWidth = firstKey.getKeyWidth();
					int keyHeight = firstKey.getKeyHeight();
					int margin = (int) (mScaleX * symbolListMargin);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(keyWidth - margin, keyHeight - margin * 2);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ABOVE);
					params.topMargin = firstKey.mTop + margin;
					params.leftMargin = firstKey.mLeft + margin /2;
					symbolList.setLayoutParams(params);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		super.onTouchEvent(me);
		lastEvent = me;
        if (handleNumPopupTouch(me)) {
             clearPressedKey();
             return false;
        } else
        if(handleListTouch(me)){
        	clearPressedKey();
        	return false;
        }else {
        gestureDetector.onTouchEvent(me);
        if(handleExpandTouch(me)){
        	 clearPressedKey();
			return true;
		}else{
        // Saved for findKey, which handles points above the view and the search flag differently
        // once two or more fingers are down.
        pointerCount = me.getPointerCount();
        int action = me.getActionMasked();
        // The pointer id stays the same for the whole gesture, unlike the action index, so it is
        // the key used in the tracker between down and up.
        int index = me.getPointerId(me.getActionIndex());
        Logger.logInfo(TAG, " point index : " + index + " ; mo.getActionIndex() : " + me.getActionIndex());

        int x = (int) me.getX(me.getActionIndex());
        int y = (int) me.getY(me.getActionIndex());
        Logger.logInfo(TAG, "X : " + x + " ; Y : " + y);
        // A long-press consumption only holds while the pressed key is still current; once they
        // differ, the next up is handled.
        if (pressedKey != currentKey) {
            actionConsumed = false;
        }

        if (currentKey != null) {
            previousKey = currentKey;
        }

        // a move keeps the current key unless none was found yet
        if (action != MotionEvent.ACTION_MOVE
                || (currentKey == null && findKey(x, y) != null)) {
            SoftKey newKey = findKey(x, y);
            if (newKey != null) {
                currentKey = newKey;
            } else if (action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_POINTER_DOWN) {
                currentKey = null;
                noKeyFound = true;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	// A new gesture drops earlier tracker records and starts the long-press timer with
            	// the key's own long-press time.
            	keyEventQueue.reset();
                if (currentKey != null) {
                    pressedKey = currentKey;
                    pressTimer.setType(LongPressTimer.TYPE_LONG_PRESS);
                    pressTimer.start(currentKey.getLongPressTime());
                    actionConsumed = false;
                    repeatCount = 0;
                    repeatTime = 0;
                }
                onKeyDown(currentKey, (short) x, (short) y, index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedKey == null && currentKey != null) {
                }
                onKeyMove(currentKey);
                break;
            case MotionEvent.ACTION_UP:
                // When a long press consumed the key, onKeyUp is skipped; the timer and tracker
                // are still cleared on every up.
                if (!actionConsumed) {
                    onKeyUp(currentKey, (short) x, (short) y, index);
                    clearPressedKey();
                }
                pressTimer.remove();
                keyEventQueue.reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                onKeyCancel(currentKey);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger stops the first key's long-press timer and keeps the first
                // finger's pressedKey.
                if (currentKey != null) {
                    if (pressedKey == null) {
                        pressedKey = currentKey;
                    }

                    pressTimer.remove();
                    actionConsumed = false;
                }
                onKeyDown(currentKey, (short) x, (short) y, index);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pointer ups always call onKeyUp, whatever actionConsumed holds.
                onKeyUp(currentKey, (short) x, (short) y, index);
                resetRepeat();
                pressTimer.remove();
                break;
            default:
                break;
        }
		}
		}
        return true;
	}

    /**
     * Clears all tracker records, so no pending up can still send a key, then clears the
     * long-press and held state and re-arms message 0.
     */
    private void onKeyCancel(SoftKey softKey) {
        Logger.logInfo(TAG, "onKeyCancel");
        keyEventQueue.clearAll();
        PinyinIME.longPressActive = false;
        inputController.resetCapDelay();
        keyHeld = false;
        noKeyFound = false;
        scheduleRepeat();
        clearPressedKey();
        pressTimer.remove();
        if (softKey != null) {
            refreshKey(softKey);
        }
    }

	public void setKeyboard(Keyboard keyboard2) {
		// Example: a floating base width of 540 against a default of 720 gives iconScale 0.75; any
		// wider or non-floating keyboard uses 1.
		if (KeyboardUtils.isFloatActive() && KeyboardUtils.getBaseWidth() < KeyboardUtils.getDefaultWidth()) {
			iconScale = (float) KeyboardUtils.getBaseWidth()
					/ (float) KeyboardUtils.getDefaultWidth();
		} else {
			iconScale = 1;
		}

		overlay.setKeyScale(iconScale);

		if (symbolList != null) {
			symbolList.setVerticalScrollBarEnabled(symbolListScrollable);
		}

		// A new board clears state, removes all children (the symbol list and overlay) and adds
		// them back through layoutKeyboard. The same board is only reset. In both cases pinyin
		// boards pass their candidate data to the controller unless the core is flagged bad.
		if (this.keyboard != keyboard2) {
			resetKeys();
			removeAllViews();
			this.keyboard = keyboard2;
			layoutKeyboard(keyboard2);
			if (isPinyinKeyboard() && !ImeCore.isImeCoreBad){
				inputController.onCandidateData(keyboard2);
			}
			invalidate();
		} else {
			if(isPinyinKeyboard() && !ImeCore.isImeCoreBad){				
				inputController.onCandidateData(keyboard2);
			}
			resetKeys();
			invalidate();
		}

		// Must follow resetKeys, which has just set the special key references to null.
		updateKeyboardKeys(this.keyboard);
		mScaleX = KeyboardUtils.getScaleX();
	}

	/**
	 * Sets lowerCaseMode from the current board, then scans the rows up to the first null row for
	 * the enter, symbol, language and delete keys; a later duplicate code replaces an earlier one.
	 */
	private void updateKeyboardKeys(Keyboard keyboard) {
		int id = InputMethodStateManager.getInstance().getCurrentSkb();
		boolean frontUpperable = true;
		if (id == R.xml.skb_email || id == R.xml.skb_en_qwerty
				|| id == R.xml.skb_en_t9 || id == R.xml.skb_uri
				|| id == R.xml.skb_text_password) {
			frontUpperable = true;
		} else {
			frontUpperable = false;
		}
		lowerCaseMode = frontUpperable;
		overlay.setLowerCaseMode(lowerCaseMode);

		for (int i = 0; i < keyboard.getRowCount(); ++i) {
			final KeyRow row = keyboard.getRow(i);
			if (row == null) {
				break;
			}
			final List<SoftKey> keys = row.getKeys();
			for (int j = 0; j < keys.size(); ++j) {
				if (keys.get(j).getKeyCode() == 66) {
					enterKey = keys.get(j);
					overlay.setPrimaryKey(enterKey);
					// Enter is in mode 1 while the keyboard is active. Its label comes from the
					// editor's IME action, and any other action sets it to null so that drawKey
					// shows the icon.
					if (inputController.isSkbActive()) {
						enterKey.setMode(1);

					} else {
						enterKey.setMode(0);
					}
					switch (InputMethodStateManager.getImeActionOptions()) {
					case EditorInfo.IME_ACTION_GO: {
						String labelRefresh = mContext
								.getString(R.string.enterkey_go);
						enterKey.setLabel(labelRefresh);
					}
						break;
					case EditorInfo.IME_ACTION_SEARCH: {
						String labelRefresh = mContext
								.getString(R.string.enterkey_serach);
						enterKey.setLabel(labelRefresh);
					}
						break;
					case EditorInfo.IME_ACTION_NEXT: {
						String labelRefresh = mContext
								.getString(R.string.enterkey_next);
						enterKey.setLabel(labelRefresh);
					}
						break;
					default:
						enterKey.setLabel(null);
						break;
					}

				} else if (keys.get(j).getKeyCode() == -18) {
					symbolKey = keys.get(j);
					overlay.setSecondaryKey(symbolKey);
					// While the keyboard is active only pinyin boards move the symbol key to mode
					// 1; a non-pinyin board leaves its mode unchanged.
					if (inputController.isSkbActive()) {
						if (isPinyinKeyboard()) {
							symbolKey.setMode(1);
						}
					} else {
						symbolKey.setMode(0);
					}

				} else if (keys.get(j).getKeyCode() == 115) {
					languageKey = keys.get(j);
					// The language key's mode mirrors the caps state, as refreshKeyStates also
					// does on later caps changes.
					languageKey.setMode(inputController.isCapsOn() ? 1 : 0);                    
					overlay.setTertiaryKey(languageKey);

				} else if (keys.get(j).getKeyCode() == 67) {
					deleteKey = keys.get(j);
				}
			}
		}
		overlay.invalidate();
	}

}
