/*
 * Acts as the input method's top-level view. It picks which child of keyboardContainer is visible
 * (soft keyboard, handwriting, voice or OTG quick bar), lays candidate and switch panels over the
 * current keyboard, and records every change in the shared InputMethodStateManager. It also runs a
 * one-handed small-keyboard mode: the keyboard is scaled down and pushed to one side, and a side
 * panel with recover and switch buttons fills the rest. Touches pass through onInterceptTouchEvent
 * and onTouchEvent into handleEdgeTouch, which turns a drag from a screen edge into live scaling
 * (applyDragScale) and, on release, an animated size change (changeKeyboardSize) that writes
 * system settings. initViews must run after inflation and before startInput or showContainer,
 * because it looks up every child view and computes the sizes the small-mode code relies on.
 */
package com.baidu.input_bbk.keyboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.input_bbk.callback.Dismissible;
import com.baidu.input_bbk.keyboard.switchs.SwitchView;
import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.model.SoftKey;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.ViewLayouts;
import com.vivo.skin.SkinManager;

/**
 * 整体布局。
 */
public class KeyboardLayoutContainer extends LinearLayout {
    private static final String TAG = KeyboardLayoutContainer.class.getSimpleName();
    private RelativeLayout softKeyboardParent;//小键盘父容器
    /**
     * Vertical offset used by small mode: both side panels are translated up by smallKeyboardPosY
     * - keyboardHeight, and initViews never lets keyboardHeight fall below this value.
     */
    final int smallKeyboardPosY;
    private int floatKeyboardWidth;//float键盘宽度
    private int floatSoftKeyboardHeight;//float键盘高度
    private int floatToolsWidth;//float键盘侧边栏宽度
    private int floatToolsHeight;//float键盘侧边栏高度
    private int floatExtractHeight;//float键盘extract区高度
    private int softKeyboardHeight;//键盘高度
    private int floatLineWidth;//float模式line宽度
    /**
     * One listener serves all four side-panel buttons that initLayouts looks up.
     */
    private View.OnClickListener clickListener = new GestureSwitchClickListener(this);
    private final int gestureZero = 0;
    private final int gestureLeft = 1;
    private final int gestureRight = 2;
    /**
     * Side of the small keyboard: 1 puts it on the left, 2 on the right, and 0 means no side. The
     * same values are stored in the handGesture setting and read back by loadGestureSetting.
     */
    int gestureDirection = gestureLeft;
    /**
     * Width-to-height ratio of the shrink area, recomputed in initViews as keyboardWidth /
     * keyboardHeight. The value 2 applies only until initViews runs.
     */
    private float ratio = 2f;
    private final int stateOff = 0;
    private final int stateOn = 1;
    private final int longDuration = 250;
    private final int shortDuration = 225;
    /**
     * Side panels shown beside the shrunk keyboard on the side it leaves free; each is
     * keyboardWidth wide (see initLayouts).
     */
    RelativeLayout leftKeyboardLayout;
    RelativeLayout rightKeyboardLayout;
    ImageButton leftRecoverButton, leftSwitchButton;
    ImageButton rightRecoverButton, rightSwitchButton;
    /** Set while a size or side change animates; showSoftKeyboard then leaves the layout alone. */
    static boolean sLayoutSwitching;
    /** Click guard of the side buttons while an animation runs. */
    boolean isAnimating;
    /** Message 2 retries showing the full-handwriting hint until this view has a size. */
    boolean waitingForLayout;
    /**
     * Reset to 0 each time message 2 is queued for the full-handwriting container.
     */
    int curLoadNum;
    private final int smallButtonMargin;
    /**
     * A release closer to the screen edge than this many pixels returns the keyboard to full size
     * instead of entering small mode.
     */
    private final int minChangeSizeThreshold;
    /**
     * Scale the last drag animation ended at; the next ScaleAnimation starts from it, so
     * successive drag steps join up without a jump.
     */
    float scaleXCurrent, scaleYCurrent;
    /**
     * Set in initViews: the pixel width the keyboard gives up in small mode, which is also each
     * side panel's width. keyboardHeight is the input-method height scaled by the same fraction of
     * the display.
     */
    int keyboardWidth;
    int keyboardHeight;
    private boolean isDragging = false;
    private boolean oneHandMode = false;
    /**
     * Raw x of the ACTION_DOWN that armed an edge drag; drag distance is measured from here.
     */
    private int dragStartX = -100;
    private int lastX;
    /**
     * Horizontal travel a finger must cover before an edge drag starts; it is also subtracted from
     * the drag width passed to applyDragScale.
     */
    private final int slideSmallThreshold;
    /**
     * Width of the strip along each screen edge where an ACTION_DOWN can start a drag.
     */
    private final int changeToSmallRegion;
    /**
     * Stays -1 until startInput; showContainer ignores negative ids, so nothing is shown before
     * then.
     */
    private int currentSkbId = -1;
    public static boolean isVivoKeyboard = false;
    private final int modeZero = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    /**
     * Side margin of the candidate quick bar in small mode. On most devices it is reduced by the
     * edge-suppress padding; isSpecialModel devices use the full dimension.
     */
    private final int quickBarPadding;
    FrameLayout keyboardContainer;
    boolean isSlideAnimating = false;
    PopupWindow guidePopup;
    /**
     * Filled in initViews from the same source as screenWidth, which the constructor fills. Slide
     * animations use displayWidth; edge-touch checks use screenWidth.
     */
    private int displayWidth;
    private QuickBarContainer candidateQuickBar;
    private QuickBarContainer handWriteQuickBar;
    private SwitchView handWriteSwitchView;
    private SwitchView softSwitchView;
    private CandidateKeyboardContainer handWriteCandidate;
    private CandidateKeyboardContainer softCandidate;
    private HandWriteSkbContainer handWriteContainer;
    /**
     * Shared responder from KeyEventResponser.getInstance(); initViews registers the quick bars
     * and keyboard views with it in a fixed order.
     */
    KeyEventResponser keyEventResponser;
    /**
     * Time of the last small-mode change; resetKeyboards reports elapsed time from here when small
     * mode is on.
     */
    long lastSwitchTime;
    /**
     * Small mode is only offered on screens whose diagonal is larger than 4.9 as returned by
     * getScreenDiagonal.
     */
    private double screenDiagonal;
    SoftKeyboardContainer softKeyboardContainer;
    private RelativeLayout softKeyboardHolder;
    private SoftKeyboardViewContainer softKeyboardViewContainer; //soft keyboard view
    private int screenWidth;
    private QuickBarContainer otgQuickBar;
    private OTGCandidateView otgCandidateView;
    private EditorInfo editorInfo;
    private int candidateBgWhite;
    private int keyboardBgCircular;
    private int candidateBg;
    private int softKeyboardBg;
    /**
     * Refreshed on every full startInput, together with isQqApp.
     */
    private boolean keyguardLocked = false;
    private VoiceKeyboardContainer voiceKeyboard;
    private boolean isQqApp = false;
    private int candidatesHeight;
    String deviceModel = "";
    /**
     * Which top-level container is current; isSmallKeyboardActive and isSmallKeyboardPending only
     * allow small mode when it is the soft keyboard parent.
     */
    private int mainContainerId = -1;
    /**
     * Set by resetKeyboards and cleared by startInput. While it is set, onInterceptTouchEvent
     * takes every touch and switchSkb does nothing.
     */
    private boolean isInputSuspended = false;
    boolean handWriteEnabled = true;
    private final int switchThreshold = 5;
    int handMode = 0;
    private InputMethodStateManager inputStateManager;
    private KeyguardManager mKeyguardManager;
    Context mContext;

    /**
     * 构造函数。
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public KeyboardLayoutContainer(Context context, AttributeSet attrs) {
        // Only resource-based values and settings can be read here; child views and
        // keyboardWidth/keyboardHeight stay unset until initViews. The hit slop is static on
        // SoftKey, so every key shares it. The stored side is pushed to the state manager
        // unfiltered; applyExtraFlag later sends 0 whenever small mode is off.
        super(context, attrs);
        mContext = context;
        mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        inputStateManager = InputMethodStateManager.getInstance();
        SoftKey.hitSlopX = (int) KeyboardUtils.getScaledDimen(mContext, R.dimen.keyboard_tolerance);
        SoftKey.hitSlopY = SoftKey.hitSlopX;
        smallKeyboardPosY = (int) mContext.getResources().getDimension(R.dimen.small_keyboard_posy);
        smallButtonMargin = (int) getResources().getDimension(R.dimen.small_keyborad_button_margin);
        minChangeSizeThreshold = (int) getResources().getDimension(R.dimen.min_change_size_threshold);
        slideSmallThreshold = getResources().getDimensionPixelSize(R.dimen.slide_small_threshold);
        changeToSmallRegion = getResources().getDimensionPixelSize(R.dimen.change_to_small_down_region);
        if(KeyboardUtils.isSpecialModel()){
            quickBarPadding = (int) mContext.getResources().getDimension(R.dimen.smallkeyboard_quickbar_padding);
        }else {
            quickBarPadding = (int) (mContext.getResources().getDimension(R.dimen.smallkeyboard_quickbar_padding) -
                    mContext.getResources().getDimension(R.dimen.keyboard_edge_suppress_padding));
        }
        screenDiagonal = KeyboardUtils.getScreenDiagonal(mContext);
        isVivoKeyboard = loadVivoKeyboardSetting();
        gestureDirection = loadGestureSetting();
        inputStateManager.setExtraFlag(gestureDirection);
        screenWidth = KeyboardUtils.getScreenWidth(mContext);
        candidateBgWhite = R.drawable.circular_candidate_bg_white;
        keyboardBgCircular = R.drawable.circular_keyboard_bg;
        candidateBg = R.drawable.candidate_bg;
        softKeyboardBg = R.drawable.soft_keyboard_bg;
        deviceModel = SystemProperties.get("ro.product.model.bbk");
        fullHandWriteView = new FullHandWriteModeView(this, mContext);
    }

    /**
     * Scales the keyboard live during an edge drag. width is the finger's distance from the edge,
     * capped at keyboardWidth, and height follows from ratio, capped at keyboardHeight. For
     * example, with ratio 1.35 and a 400 px drag, the height is 296. KeyboardUtils turns this into
     * scale factors, and neither factor may drop below the small-mode scale: if either does, both
     * snap to the small-mode pair so the aspect ratio stays consistent.
     */
    private void applyDragScale(int width, int gesture) {
        if (width > keyboardWidth) {
            width = keyboardWidth;
        }
        int height = (int) (width / ratio);
        if (height > keyboardHeight) {
            height = keyboardHeight;
        }
        KeyboardUtils.updateScale(width, height);
        float scaleX = KeyboardUtils.getScaleX();
        float scaleY = KeyboardUtils.getScaleY();
        if (scaleX < getScaleXValue()) {
            scaleX = getScaleXValue();
            scaleY = getScaleYValue();
        }
        if (scaleY < getScaleYValue()) {
            scaleX = getScaleXValue();
            scaleY = getScaleYValue();
        }

        // A left-edge drag keeps the right side fixed (pivot 1); any other drag keeps the left
        // side fixed. The bottom stays fixed in both cases.
        float pivotX = 0;
        if (gesture == gestureLeft) {
            pivotX = 1;
        }
        float pivotY = 1;
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(scaleXCurrent, scaleX, scaleYCurrent, scaleY, ScaleAnimation.RELATIVE_TO_SELF, pivotX,
                        ScaleAnimation.RELATIVE_TO_SELF, pivotY);
        scaleXCurrent = scaleX;
        scaleYCurrent = scaleY;
        // fillAfter keeps the last frame on screen until the next drag step replaces it;
        // changeKeyboardSize clears it.
        scaleAnimation.setFillAfter(true);
        softKeyboardContainer.startAnimation(scaleAnimation);
    }

    /**
     * Moves the small keyboard to the other side. The container, the side panel coming in and the
     * side panel going out all slide together for 225 ms. With showLeft, the container moves from
     * x = keyboardWidth to 0, the left panel leaves to -keyboardWidth and the right panel enters
     * from displayWidth to displayWidth - keyboardWidth (1080 to 720 when keyboardWidth is 360).
     * Without showLeft, these movements are reversed.
     */
    final void slideLayout(boolean showLeft) {
        isSlideAnimating = showLeft;
        leftKeyboardLayout.setPivotX(0f);
        softKeyboardContainer.setPivotX(0f);
        rightKeyboardLayout.setPivotX(0f);
        int leftStartX;
        int leftEndX;
        int containerStartX;
        int containerEndX;
        if (showLeft) {
            leftEndX = -keyboardWidth;
            containerStartX = keyboardWidth;
            containerEndX = 0;
            leftStartX = 0;
        } else {
            leftStartX = -keyboardWidth;
            containerEndX = keyboardWidth;
            containerStartX = 0;
            leftEndX = 0;
        }

        ObjectAnimator slideLeft = ObjectAnimator.ofFloat(leftKeyboardLayout, "x", leftStartX, leftEndX);
        ObjectAnimator slideRight = ObjectAnimator.ofFloat(rightKeyboardLayout, "x",
                displayWidth - containerEndX, displayWidth - containerStartX);
        ObjectAnimator translateContainerX =
                ObjectAnimator.ofFloat(softKeyboardContainer, "x", containerStartX, containerEndX);
        translateContainerX.addListener(new HideViewAnimatorListener(this));

        // The three play/with pairs tie every animator to the same start time.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateContainerX).with(slideRight);
        animatorSet.play(translateContainerX).with(slideLeft);
        animatorSet.play(slideRight).with(slideLeft);

        animatorSet.setDuration(shortDuration);
        animatorSet.setInterpolator(new DecelerateInterpolator(1));
        animatorSet.start();
        // The flag and candidate bars are updated as soon as the animation starts, not when it
        // ends.
        applyExtraFlag(gestureDirection);
        refreshCandidateBars();
    }

    /**
     * Loads the keyboard layout skbType and then either places the small keyboard or restores full
     * size. While sLayoutSwitching is set, only the layout is loaded, so an animation from
     * changeKeyboardSize is not disturbed. Outside small mode, landscape and special handwriting
     * go through resetLayout, which keeps the stored small flag. Every other case goes through
     * resetToNormal, which clears that flag. For example, a portrait show on a screen 4.9 or
     * smaller clears it.
     */
    private void showSoftKeyboard(int skbType) {
        if (!sLayoutSwitching) {
            leftKeyboardLayout.setVisibility(View.GONE);
            rightKeyboardLayout.setVisibility(View.GONE);
        }
        softKeyboardContainer.setPivotX(0f);
        softKeyboardContainer.setPivotY(0f);

        softKeyboardContainer.switchKeyboardType(skbType);
        if (isSmallKeyboardActive()) {
            if (!sLayoutSwitching) {
                if (gestureDirection == gestureLeft) {
                    softKeyboardParent.setGravity(Gravity.START | Gravity.BOTTOM);
                    rightKeyboardLayout.setVisibility(View.VISIBLE);
                    rightKeyboardLayout.setTranslationX(0);
                    // Both panels sit above the keyboard's top by the same amount: with
                    // keyboardHeight 577 and smallKeyboardPosY 200, each is translated by -377.
                    int leftReturnY = -keyboardHeight + smallKeyboardPosY;
                    leftKeyboardLayout.setTranslationY(leftReturnY);
                    int rightReturnY = leftReturnY;
                    rightKeyboardLayout.setTranslationY(rightReturnY);
                    softKeyboardContainer.setTranslationX(0);
                    int y = 0;
                    softKeyboardContainer.setTranslationY(y);
                    softKeyboardContainer.setScaleX(getScaleXValue());
                    softKeyboardContainer.setScaleY(getScaleYValue());
                } else {
                    // Any side other than left, including 0, is treated as right from here on.
                    gestureDirection = gestureRight;
                    softKeyboardParent.setGravity(Gravity.END | Gravity.BOTTOM);
                    leftKeyboardLayout.setVisibility(View.VISIBLE);
                    leftKeyboardLayout.setTranslationX(0);
                    int leftReturnY = -keyboardHeight + smallKeyboardPosY;
                    leftKeyboardLayout.setTranslationY(leftReturnY);
                    int rightReturnY = leftReturnY;
                    rightKeyboardLayout.setTranslationY(rightReturnY);
                    // Pushes the scaled keyboard right by the side panel's width so the left panel
                    // fits before it.
                    softKeyboardContainer.setTranslationX(keyboardWidth);
                    int y = 0;
                    softKeyboardContainer.setTranslationY(y);
                    softKeyboardContainer.setScaleX(getScaleXValue());
                    softKeyboardContainer.setScaleY(getScaleYValue());
                }
                updateScaleFor(keyboardWidth);
                applyExtraFlag(gestureDirection);
                setQuickBarMargins(gestureDirection);
                lastSwitchTime = System.currentTimeMillis();
                // The container height is fixed here, so the raised side panels stay inside it;
                // every other show path sets it back to WRAP_CONTENT.
                ViewLayouts.setHeight(keyboardContainer, KeyboardUtils.getKeyboardY() + KeyboardUtils.getKeyboardBottomGap()
                        + smallKeyboardPosY);
            }
        } else {
            if (KeyboardUtils.isLandscapeScreen() || inputStateManager.isHandWriteSpecial()) {
                setQuickBarMargins(0);
                resetLayout();
            } else {
                setQuickBarMargins(0);
                resetToNormal();
            }
        }

    }

    /**
     * Sets the scale in KeyboardUtils for a shrink of width pixels, with height derived from
     * ratio. Passing 0 is how the reset methods restore full size.
     */
    private void updateScaleFor(int width) {
        int extraHeight = (int) (width / ratio);
        KeyboardUtils.updateScale(width, extraHeight);
    }

    /**
     * Runs once per drag, when the travel threshold is first passed. It hides both panels and
     * anchors the keyboard to the edge opposite the drag. It also resets the start scale to 1,
     * because the first drag animation begins from full size.
     */
    private void prepareDrag(int gesture) {
        leftKeyboardLayout.setVisibility(View.GONE);
        rightKeyboardLayout.setVisibility(View.GONE);
        if (gesture == gestureLeft) {
            softKeyboardParent.setGravity(Gravity.END | Gravity.BOTTOM);
        } else {
            softKeyboardParent.setGravity(Gravity.START | Gravity.BOTTOM);
        }
        scaleXCurrent = 1;
        scaleYCurrent = 1;
    }

    private void updateScaleClamped(int width) {
        if (width > keyboardWidth) {
            width = keyboardWidth;
        }
        updateScaleFor(width);
    }

    /**
     * Insets the candidate quick bar on the side the small keyboard leaves free: 1 (keyboard left)
     * gets a right margin, 2 gets a left margin, and 0 or any other value gets no margin. The
     * params object is changed in place and set again so a new layout runs.
     */
    final void setQuickBarMargins(int direction) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) candidateQuickBar.getLayoutParams();
        switch (direction) {
            case 1:
                params.leftMargin = 0;
                params.rightMargin = quickBarPadding;
                break;
            case 2:
                params.leftMargin = quickBarPadding;
                params.rightMargin = 0;
                break;
            case 0:
                params.leftMargin = 0;
                params.rightMargin = 0;
                break;
            default:
                params.leftMargin = 0;
                params.rightMargin = 0;
                break;
        }
        candidateQuickBar.setLayoutParams(params);
    }

    /**
     * Sends the side to the state manager only while small mode is active, otherwise 0. The
     * parameter hides the field of the same name.
     */
    final void applyExtraFlag(int gestureDirection) {
        inputStateManager.setExtraFlag(!isSmallKeyboardActive() ? 0 : gestureDirection);
    }

    /**
     * Messages 0, 1 and 2 are queued from this class. Each send first removes any pending copy, so
     * only the latest request runs.
     */
    Handler handler = new LoadingHandler(this);

    /**
     * Ends an edge drag. changeState 0 animates the scale back to 1 over 150 ms and changes no
     * settings. Any other state turns small mode on: it stores the flag and the side in system
     * settings, sets sLayoutSwitching so showSoftKeyboard leaves the layout alone, and slides the
     * keyboard and one side panel into place over 225 ms. changeDirection 2 puts the keyboard on
     * the right; any other value puts it on the left.
     */
    private void changeKeyboardSize(int changePositionX, int changeDirection, int changeState) {
        int keyboardLayoutOffset = keyboardHeight - smallKeyboardPosY;
        int rightLayoutX = displayWidth - keyboardWidth;
        int pivotX = 0;
        int pivotY = 1;
        // Drops the fill-after drag animation; from here, view properties carry the scale.
        softKeyboardContainer.clearAnimation();
        if (changePositionX > keyboardWidth) {
            changePositionX = keyboardWidth;
        }
        // Sets KeyboardUtils to the full small-mode shrink, whatever distance the finger actually
        // travelled.
        updateScaleClamped(keyboardWidth);

        if (changeState == 0) {
            Log.v(TAG, "change size to IME_SHOW_MODE_NORMAL");
            if (changeDirection == gestureLeft) {
                pivotX = 1;
            }
            ScaleAnimation scaleAnimation =
                    new ScaleAnimation(scaleXCurrent, 1, scaleYCurrent, 1, ScaleAnimation.RELATIVE_TO_SELF, pivotX,
                            ScaleAnimation.RELATIVE_TO_SELF, pivotY);
            scaleAnimation.setInterpolator(new DecelerateInterpolator(1));
            scaleAnimation.setDuration(150);
            scaleAnimation.setAnimationListener(new ContainerAnimationListener(this));
            softKeyboardContainer.startAnimation(scaleAnimation);
            return;
        }

        ObjectAnimator animatorX = null;
        ObjectAnimator animatorY = null;
        ObjectAnimator animatorLeft;
        AnimatorSet set;

        isVivoKeyboard = true;
        android.provider.Settings.System.putInt(mContext.getContentResolver(), "VivoKeyboard", 1);
        sLayoutSwitching = true;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 100);
        // Jumps straight to the small-mode scale; only position is animated below.
        scaleXCurrent = getScaleXValue();
        scaleYCurrent = getScaleYValue();
        softKeyboardContainer.setScaleX(scaleXCurrent);
        softKeyboardContainer.setScaleY(scaleYCurrent);
        if (changeDirection == gestureRight) {
            Log.v(TAG, "change size to CHANGE_DIRECTION_RIGHT");
            android.provider.Settings.System.putInt(mContext.getContentResolver(), "handGesture", gestureRight);
            softKeyboardContainer.setPivotX(0);
            leftKeyboardLayout.setVisibility(View.VISIBLE);
            animatorLeft = ObjectAnimator.ofFloat(leftKeyboardLayout, "x", -keyboardWidth, 0f);
            animatorX = ObjectAnimator.ofFloat(softKeyboardContainer, "x", 0f, keyboardWidth);
            // Both directions move the keyboard vertically from keyboardHeight to keyboardHeight -
            // smallKeyboardPosY.
            animatorY = ObjectAnimator.ofFloat(softKeyboardContainer, "y", keyboardHeight, keyboardLayoutOffset);
        } else {
            Log.v(TAG, "change size to CHANGE_DIRECTION_LEFT");
            android.provider.Settings.System.putInt(mContext.getContentResolver(), "handGesture", gestureLeft);
            softKeyboardContainer.setPivotY(0);
            rightKeyboardLayout.setVisibility(View.VISIBLE);
            animatorLeft = ObjectAnimator.ofFloat(rightKeyboardLayout, "x", displayWidth, rightLayoutX);
            animatorX = ObjectAnimator.ofFloat(softKeyboardContainer, "x", keyboardWidth, 0f);
            animatorY = ObjectAnimator.ofFloat(softKeyboardContainer, "y", keyboardHeight, keyboardLayoutOffset);
        }
        setQuickBarMargins(changeDirection);
        animatorX.addListener(new SlideAnimationListener(this));
        animatorY.addListener(new ResetTranslationListener(this));

        set = new AnimatorSet();
        set.play(animatorX).with(animatorY);
        set.play(animatorY).with(animatorLeft);
        set.setDuration(shortDuration);
        set.setInterpolator(new DecelerateInterpolator(1));

        set.start();
        // 统计收集器大小变化的数据
        DataCollector.getInstance().countEvent("1012", "10125");
        DataCollector.getInstance().countEvent("1022", "102215");
        lastSwitchTime = System.currentTimeMillis();
    }

    /**
     * Looks up the side panels and their buttons. Each panel is laid out keyboardWidth wide with a
     * top margin of keyboardHeight - smallKeyboardPosY + smallButtonMargin; for example, 577 - 200
     * + 16 = 393. This reads sizes computed in initViews, so it must run after them.
     */
    private void initLayouts() {
        leftKeyboardLayout = (RelativeLayout) findViewById(R.id.soft_keyboard_left);
        rightKeyboardLayout = (RelativeLayout) findViewById(R.id.soft_keyboard_right);
        leftRecoverButton = (ImageButton) findViewById(R.id.left_button_recover);
        rightRecoverButton = (ImageButton) findViewById(R.id.right_button_recover);
        leftSwitchButton = (ImageButton) findViewById(R.id.left_button_switch);
        rightSwitchButton = (ImageButton) findViewById(R.id.right_button_switch);

        leftRecoverButton.setOnClickListener(clickListener);
        rightRecoverButton.setOnClickListener(clickListener);
        leftSwitchButton.setOnClickListener(clickListener);
        rightSwitchButton.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftKeyboardLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.width = keyboardWidth;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = keyboardHeight - smallKeyboardPosY + smallButtonMargin;
        layoutParams.bottomMargin = smallButtonMargin;
        leftKeyboardLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightKeyboardLayout.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams2.width = keyboardWidth;
        layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams2.topMargin = keyboardHeight - smallKeyboardPosY + smallButtonMargin;
        layoutParams2.bottomMargin = smallButtonMargin;
        rightKeyboardLayout.setLayoutParams(layoutParams2);
    }

    /**
     * Small-mode horizontal scale. With keyboardWidth 360 and base width 1080, the result is 1 -
     * 0.333 = 0.667, so a view of base width shrinks by exactly one side panel's width.
     */
    final float getScaleXValue() {
        return 1f - (float) keyboardWidth / KeyboardUtils.getBaseWidth();
    }

    /**
     * Vertical counterpart of getScaleXValue, against the base height plus the extra height.
     */
    final float getScaleYValue() {
        return 1f - (float) keyboardHeight / (KeyboardUtils.getBaseHeight() + KeyboardUtils.getExtraHeight());
    }

    private void applyNormalBackground() {
        candidateQuickBar.setBackgroundResource(candidateBg);
        softKeyboardViewContainer.setBackgroundResource(softKeyboardBg);
    }

    private void applyCircularBackground() {
        candidateQuickBar.setBackgroundResource(candidateBgWhite);
        softKeyboardViewContainer.setBackgroundResource(keyboardBgCircular);
    }

    /**
     * True while small mode is on and usable. It needs the stored flag, a diagonal larger than
     * 4.9, portrait orientation, the soft keyboard container, no special handwriting and a float
     * mode other than 2.
     */
    private boolean isSmallKeyboardActive() {
        return isVivoKeyboard && screenDiagonal > 4.9
                && !KeyboardUtils.isLandscapeScreen()
                && mainContainerId == R.id.soft_keyboard_parent
                && !inputStateManager.isHandWriteSpecial()
                && (!KeyboardUtils.isFloatMode2());
    }

    /**
     * Same conditions as isSmallKeyboardActive, except that the flag must be off and the one-hand
     * setting on. Edge drags are only tracked in this state, so they can enter small mode but not
     * resize it once it is on.
     */
    private boolean isSmallKeyboardPending() {
        return !isVivoKeyboard && screenDiagonal > 4.9
                && !KeyboardUtils.isLandscapeScreen()
                && mainContainerId == R.id.soft_keyboard_parent
                && oneHandMode
                && !inputStateManager.isHandWriteSpecial()
                && (!KeyboardUtils.isFloatMode2());
    }

    /**
     * Absent settings count as off for this method and for loadOneHandSetting, and as left for
     * loadGestureSetting.
     */
    private boolean loadVivoKeyboardSetting() {
        return android.provider.Settings.System.getInt(mContext.getContentResolver(), "VivoKeyboard", 0) == 1;
    }

    private int loadGestureSetting() {
        return android.provider.Settings.System.getInt(mContext.getContentResolver(), "handGesture", gestureLeft);
    }

    private boolean loadOneHandSetting() {
        return android.provider.Settings.System.getInt(mContext.getContentResolver(), "onehand", 0) == 1;
    }

    /**
     * Builds the gesture guide popup at full screen height and maximum keyboard width. Inflating
     * with a null root means the layout's own root layout params are not applied. Tapping anywhere
     * in the content dismisses it through DismissClickListener.
     */
    final void createGuidePopup() {
        guidePopup = new PopupWindow();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout popUpView = (RelativeLayout) inflater.inflate(R.layout.gesture_guide_layout, null);
        guidePopup.setContentView(popUpView);
        guidePopup.setHeight(KeyboardUtils.getScreenHeightPx());
        guidePopup.setWidth(KeyboardUtils.getKeyboardMaxWidth());
        popUpView.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Ends any touch in progress with a synthetic ACTION_CANCEL at (100, 100) before a panel
     * covers the keys. In full handwriting the cancel goes straight to the handwriting container.
     * Otherwise it is dispatched through this view, where it can also reach handleEdgeTouch and
     * end an edge drag.
     */
    private void cancelTouch() {
        MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 100, 100, 0);
        if (currentSkbId == R.id.full_hand_write_container) {
            handWriteContainer.dispatchTouchEvent(cancelEvent);
        } else {
            dispatchTouchEvent(cancelEvent);
        }
    }

    /**
     * Code passed to SwitchView.show: 1 or 2 for the small keyboard's side, and 0 in every other
     * case.
     */
    private int getSwitchCode() {
        int curCode;
        if (isSmallKeyboardActive()) {
            if (gestureDirection == gestureLeft) {
                curCode = 1;
            } else {
                curCode = 2;
            }
        } else if (KeyboardUtils.isLandscapeScreen() || inputStateManager.isHandWriteSpecial()) {
            curCode = 0;
        } else {
            curCode = 0;
        }
        return curCode;
    }

    /**
     * True from an ACTION_DOWN inside an edge strip until the matching up or cancel.
     */
    public static boolean isTouchingEdge = false;

    /**
     * Edge-drag state machine, active only while isSmallKeyboardPending. A down inside either edge
     * strip arms a drag and sets the side. Moves beyond slideSmallThreshold scale the keyboard
     * live. The release either commits small mode or reverts to full size. Returns true once the
     * drag is being applied, so onInterceptTouchEvent takes the gesture away from the child views.
     * x is the raw screen coordinate because it is compared with screenWidth.
     */
    private boolean handleEdgeTouch(MotionEvent ev) {
        if (isSmallKeyboardPending()) {
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            int x = (int) ev.getRawX();
            int y = (int) ev.getY();
            int xDiff = 0;
            boolean beingConsumed = false;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (x >= 0 && x < changeToSmallRegion) {
                        gestureDirection = 1;
                        isTouchingEdge = true;
                        lastX = x;
                        dragStartX = x;
                    } else if (x < screenWidth && x >= screenWidth - changeToSmallRegion) {
                        gestureDirection = 2;
                        isTouchingEdge = true;
                        lastX = x;
                        dragStartX = x;
                    } else {
                        isTouchingEdge = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isTouchingEdge) {
                        xDiff = Math.abs(x - dragStartX);
                        if (xDiff >= slideSmallThreshold) {
                            if (!isDragging) {
                                prepareDrag(gestureDirection);
                                isDragging = true;
                            }
                            // For example, with screenWidth 1080 and threshold 40: a left drag at
                            // x = 300 passes 260, and a right drag at x = 700 passes |1080 - 700 -
                            // 40| = 340.
                            if (gestureDirection == 1) {
                                int padding = slideSmallThreshold;
                                lastX = x;
                                applyDragScale(x - padding, gestureDirection);
                            } else {
                                int padding = slideSmallThreshold;
                                lastX = x;
                                applyDragScale(Math.abs(screenWidth - x - padding), gestureDirection);
                            }
                            beingConsumed = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    if (isTouchingEdge) {
                        isTouchingEdge = false;
                        xDiff = Math.abs(x - dragStartX);
                        // A release back inside the threshold clears the side. If scaling had
                        // already started, the keyboard animates back to full size.
                        if (xDiff < slideSmallThreshold) {
                            gestureDirection = 0;
                            if (isDragging) {
                                changeKeyboardSize(x, gestureDirection, 0);
                            }
                            isDragging = false;
                            break;
                        }
                        if (isDragging) {
                            if (gestureDirection == 1) {
                                lastX = -100;
                                // A left drag released within minChangeSizeThreshold of x = 0
                                // reverts. A right drag is measured from screenWidth instead.
                                if (x < minChangeSizeThreshold) {
                                    changeKeyboardSize(x, gestureDirection, 0);
                                } else {
                                    changeKeyboardSize(x, gestureDirection, 1);
                                }
                            } else {
                                lastX = -100;
                                if (Math.abs(screenWidth - x) < minChangeSizeThreshold) {
                                    changeKeyboardSize(x, gestureDirection, 0);
                                } else {
                                    changeKeyboardSize(x, gestureDirection, 1);
                                }
                            }
                            beingConsumed = true;
                        }
                        isDragging = false;
                    }
                    break;
            }
            return beingConsumed;
        }
        return false;
    }

    /**
     * Makes containerId the only visible child of keyboardContainer and clears overlays: the soft
     * candidate, both switch views, the full-handwriting view and the key responder's popup. It
     * then sets up that container for skbId and counts the keyboard type shown. Negative ids are
     * ignored.
     */
    public void showContainer(int containerId, int skbId) {
        if (containerId < 0 || skbId < 0) {
            return;
        }
        for (int i = 0; i < keyboardContainer.getChildCount(); i++) {
            if (keyboardContainer.getChildAt(i).getId() == containerId) {
                keyboardContainer.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                keyboardContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
        applySkinBackground();
        if (softCandidate != null) {
            softCandidate.setVisibility(View.GONE);
        }
        handWriteSwitchView.setVisibility(View.GONE);
        softSwitchView.setVisibility(View.GONE);
        fullHandWriteView.dismiss();
        keyEventResponser.setPopup(null);
        switch (containerId) {
            case R.id.otg_keyboard:
                ViewLayouts.setHeight(keyboardContainer, ViewGroup.LayoutParams.WRAP_CONTENT);
                otgQuickBar.refresh();
                break;
            case R.id.soft_keyboard_parent:
                softKeyboardHolder.setVisibility(View.VISIBLE);
                // A candidate or switch panel id is replaced by the previous keyboard, so the
                // keyboard underneath is what gets laid out.
                if (skbId == R.id.soft_candidate_keyboard || skbId == R.id.switch_view) {
                    skbId = inputStateManager.getPreviousSkb();
                }
                // An id the state manager does not know falls back to pinyin T9, and the fallback
                // is recorded both here and in the state manager.
                if (!InputMethodStateManager.getInstance().isKnownSkb(skbId)) {
                    Logger.logWarning(TAG, "invalid soft keyboard mode : " + skbId);
                    skbId = R.xml.skb_pinyin_t9;
                    currentSkbId = R.xml.skb_pinyin_t9;
                    inputStateManager.switchKeyboard(containerId, R.xml.skb_pinyin_t9);
                }
                candidateQuickBar.refresh();
                showSoftKeyboard(skbId);
                break;
            case R.id.hand_write_container:
                ViewLayouts.setHeight(keyboardContainer, ViewGroup.LayoutParams.WRAP_CONTENT);
                handWriteContainer.setVisibility(View.VISIBLE);
                if (skbId != R.id.soft_candidate_keyboard && skbId != R.id.switch_view) {
                    handWriteQuickBar.refresh();
                    // In a freeform multi-window, any handwriting keyboard is shown as half-screen
                    // handwriting.
                    if (KeyboardUtils.isMultiWindowFreeform()) {
                        skbId = R.id.half_hand_write_container;
                    }
                    handWriteContainer.switchKeyboard(skbId);
                }
                if (skbId == R.id.full_hand_write_container) {
                    // Full handwriting lets the key responder dismiss it through dismissCallback,
                    // then queues message 2 after 48 ms.
                    keyEventResponser.setPopup(dismissCallback);
                    waitingForLayout = true;
                    curLoadNum = 0;
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 48L);
                }
                applyExtraFlag(gestureDirection);
                break;
            case R.id.voice_keyboard:
                ViewLayouts.setHeight(keyboardContainer, ViewGroup.LayoutParams.WRAP_CONTENT);
                // editorInfo is still null if this runs before the first full startInput.
                if (voiceKeyboard != null) {
                    voiceKeyboard.setup(editorInfo);
                }
                DataCollector.getInstance().addData("1022", "10229", DataCollector.KEY_VOICE_INPUT);
                break;
            default:
                break;
        }
        String reportKey = null;
        // Counts the keyboard actually shown, after any substitution above. Ids without an entry
        // are not counted.
        switch (skbId) {
            case R.xml.skb_en_qwerty:
                reportKey = "10226";
                break;
            case R.xml.skb_en_t9:
                reportKey = "10225";
                break;
            case R.xml.skb_pinyin_qwerty:
                reportKey = "10221";
                break;
            case R.xml.skb_pinyin_t9:
                reportKey = "10220";
                break;
            case R.xml.skb_stroke:
                reportKey = "10224";
                break;
            case R.id.half_hand_write_container:
                reportKey = "10222";
                break;
            case R.id.full_hand_write_container:
                reportKey = "10223";
                break;
            default:
                break;
        }
        if (reportKey != null) {
            DataCollector.getInstance().countEvent("1022", reportKey);
        }
    }

    /**
     * Tells KeyboardUtils the area the keyboard may use. Float mode 2 uses the fixed float
     * dimensions. Float modes 3 and 1 take the current width, computed from editorInfo only when
     * it is not positive and updateEditorInfo allows it. A freeform window uses that width
     * unchanged; otherwise it is reduced by one line width (Android N or later) or two. For
     * example, 900 becomes 898 or 896 with a 2 px line. Other modes get the maximum width.
     */
    public void updateKeyboardSize(boolean updateEditorInfo) {
        if (KeyboardUtils.isFloatMode2()) {
            KeyboardUtils.setScreenSize(floatKeyboardWidth, floatSoftKeyboardHeight);
        } else if (KeyboardUtils.isFloatModeThreeOrOne()) {
            int width = KeyboardUtils.getKeyboardWidthValue();
            if (width <= 0 && updateEditorInfo && mContext != null && editorInfo != null) {
                width = KeyboardUtils.getKeyboardWidth(mContext, editorInfo);
            }
            if(KeyboardUtils.isMultiWindowFreeform()){
                 KeyboardUtils.setScreenSize(width, softKeyboardHeight);
            } else if (KeyboardUtils.isAndroidNOrLater()) {
                KeyboardUtils.setScreenSize(width - floatLineWidth, softKeyboardHeight);
            } else {
                KeyboardUtils.setScreenSize(width - floatLineWidth * 2, softKeyboardHeight);
            }
        } else {
            KeyboardUtils.setScreenSize(KeyboardUtils.getKeyboardMaxWidth(), softKeyboardHeight);
        }
        KeyboardUtils.setKeyboardHeightBase(candidatesHeight);
    }

    /**
     * Sets the view up for a new editor. A restart without a quick-bar update, outside voice
     * input, keeps the current layout and only re-queues the full-handwriting popup. Otherwise it
     * reloads all settings, so changes made elsewhere are picked up, and resizes. It then chooses
     * the keyboard, either from the editor info or, with withQuickBarUpdate, from what the state
     * manager already holds, shows it and restores any candidate or switch panel.
     */
    public void startInput(EditorInfo info, boolean restartInput, boolean withQuickBarUpdate) {
        isInputSuspended = false;
        if (restartInput && !withQuickBarUpdate && mainContainerId != R.id.voice_keyboard) {
            if (currentSkbId == R.id.full_hand_write_container) {
                scheduleHandWritePopup();
            }
            return;
        }
        editorInfo = info;
        isVivoKeyboard = loadVivoKeyboardSetting();
        updateKeyboardSize(true);
        oneHandMode = loadOneHandSetting();
        gestureDirection = loadGestureSetting();
        keyguardLocked = mKeyguardManager.isKeyguardLocked();
        isQqApp = !KeyboardUtils.isFloatMode2() && info.packageName != null && "com.tencent.mobileqq".equals(info.packageName);

        if (!withQuickBarUpdate) {
            currentSkbId = inputStateManager.applyEditorInfo(info);
            mainContainerId = inputStateManager.getMainContainerId();
        } else {
            currentSkbId = inputStateManager.getCurrentSkb();
            mainContainerId = inputStateManager.getMainContainerId();
        }
        showContainer(mainContainerId, currentSkbId);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 50);
        // Special input types open candidate panel type 4. The tab is 2 when the layout toggle is
        // 1, 5 when it is 2, and 1 otherwise; with withQuickBarUpdate, the saved tab is used
        // instead.
        if (inputStateManager.isSpecialKeyCode(info.inputType)) {
            int panelType = 1;
            if (inputStateManager.getLayoutToggle() == 1) {
                panelType = 2;
            }
            if (inputStateManager.getLayoutToggle() == 2) {
                panelType = 5;
            }
            panelType = withQuickBarUpdate ? inputStateManager.getSavedSwitchArg2() : panelType;
            showCandidate(4, panelType, withQuickBarUpdate);
        } else if (currentSkbId == R.id.soft_candidate_keyboard && !inputStateManager.isSpecialKeyCode(info.inputType)) {
            // A saved panel of type 3 is not reopened over pinyin QWERTY; the keyboard is popped
            // instead.
            if (inputStateManager.isPinyinQwertyShown() && inputStateManager.getSavedSwitchArg1() == 3) {
                popKeyboard();
            } else {
                showCandidate(inputStateManager.getSavedSwitchArg1(), inputStateManager.getSavedSwitchArg2(), true);
            }
        } else if (currentSkbId == R.id.switch_view) {
            showSwitchView();
        }
    }

    /**
     * Lays candidate panel type, tab mode over the current container and records it in the state
     * manager, together with the arguments that startInput later restores. The keyboard underneath
     * is made INVISIBLE, not GONE, so it keeps its layout space. Containers other than soft and
     * handwriting reuse the handwriting candidate panel and hide the OTG quick bar.
     */
    public void showCandidate(int type, int mode, boolean disableAnimation) {
        cancelTouch();
        currentSkbId = R.id.soft_candidate_keyboard;
        mainContainerId = inputStateManager.getMainContainerId();
        inputStateManager.switchKeyboard(mainContainerId, R.id.soft_candidate_keyboard);
        inputStateManager.setSavedSwitchArgs(type, mode);
        if (mainContainerId == R.id.soft_keyboard_parent) {
            Logger.logInfo(TAG, "showCandidateKeyboard SOFT_KEYBOARD type=" + type + "  tab=" + mode);
            softCandidate.setVisibility(View.VISIBLE);
            softKeyboardHolder.setVisibility(View.INVISIBLE);
            softCandidate.bringToFront();
            softCandidate.showKeyboard(type, mode, disableAnimation);
        } else if (mainContainerId == R.id.hand_write_container) {
            Logger.logInfo(TAG, "showCandidateKeyboard HW_KEYBOARD type=" + type + "  tab=" + mode);
            handWriteCandidate.setVisibility(View.VISIBLE);
            handWriteContainer.setVisibility(View.INVISIBLE);
            handWriteCandidate.bringToFront();
            handWriteCandidate.showKeyboard(type, mode, disableAnimation);

            handWriteContainer.onFinishInput();
        } else {
            Logger.logInfo(TAG, "showCandidateKeyboard OTG_KEYBOARD type=" + type + "  tab=" + mode);
            keyEventResponser.updateAll();
            handWriteCandidate.setVisibility(View.VISIBLE);
            otgQuickBar.setVisibility(View.INVISIBLE);
            handWriteCandidate.bringToFront();
            handWriteCandidate.showKeyboard(type, mode, disableAnimation);

            handWriteContainer.onFinishInput();
        }
        if (type == 0) {
            DataCollector.getInstance().addData("1022", "10229", DataCollector.KEY_KEYBOARD_SYMBOL);
        }
    }

    /**
     * Keys are forwarded only while the OTG candidate view is on screen.
     */
    public void onOtgKeyPress(int keyCode) {
        if (otgCandidateView.isShown()) {
            otgCandidateView.onKeyPress(keyCode);
        }
    }

    /**
     * Up and down turn pages; left and right move the selection. Other key codes are ignored.
     */
    public void onArrowKey(int arrowKey) {
        switch (arrowKey) {
            case KeyEvent.KEYCODE_DPAD_UP:
                otgCandidateView.prevPage();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                otgCandidateView.nextPage();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                otgCandidateView.movePrev();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                otgCandidateView.moveNext();
                break;
            default:
                break;
        }
    }

    /**
     * Closes a candidate or switch panel. The state manager pops back to the earlier keyboard, and
     * showContainer then shows it again and hides the panels. The handwriting container is hidden
     * first; showContainer makes it visible again if it is the main container.
     */
    public void popKeyboard() {
        softKeyboardHolder.setVisibility(View.VISIBLE);
        handWriteContainer.setVisibility(View.GONE);
        inputStateManager.popKeyboard();
        handWriteContainer.onFinishInput();
        softKeyboardViewContainer.clearKeyboardState();
        mainContainerId = inputStateManager.getMainContainerId();
        currentSkbId = inputStateManager.getCurrentSkb();
        showContainer(inputStateManager.getMainContainerId(), inputStateManager.getCurrentSkb());
        keyEventResponser.updateAll();
    }

    /**
     * Lays the switch panel over the current container, passing the small-mode side through
     * getSwitchCode. The current keyboard is read from the state manager before switch_view is
     * recorded at the end, so the full-handwriting check still sees the keyboard being covered.
     * Containers other than handwriting and soft only record the change.
     */
    public void showSwitchView() {
        cancelTouch();
        currentSkbId = R.id.switch_view;
        mainContainerId = inputStateManager.getMainContainerId();
        if (mainContainerId == R.id.hand_write_container) {
            handWriteSwitchView.setVisibility(View.VISIBLE);
            softSwitchView.setVisibility(View.GONE);
            handWriteContainer.setVisibility(View.GONE);
            handWriteSwitchView.show(1, getSwitchCode());
            if (InputMethodStateManager.getInstance().getCurrentSkb() == R.id.full_hand_write_container &&
                    fullHandWriteView.isShowing()) {
                fullHandWriteView.dismiss();
            }
            handWriteContainer.onFinishInput();
            if (handWriteCandidate != null) {
                handWriteCandidate.onHidden();
            }
        } else if (mainContainerId == R.id.soft_keyboard_parent) {
            softSwitchView.setVisibility(View.VISIBLE);
            handWriteSwitchView.setVisibility(View.GONE);
            softKeyboardViewContainer.setVisibility(View.GONE);
            softSwitchView.show(1, getSwitchCode());
            softKeyboardViewContainer.clearKeyboardState();
            if (softCandidate != null) {
                softCandidate.onHidden();
            }
        }
        inputStateManager.switchKeyboard(mainContainerId, R.id.switch_view);
    }

    /**
     * Each visible candidate panel leads to a popKeyboard call.
     */
    public void hideCandidates() {
        if (softCandidate != null && softCandidate.isShown()) {
            popKeyboard();
        }
        if (handWriteCandidate != null && handWriteCandidate.isShown()) {
            popKeyboard();
        }
    }

    /**
     * Stops all input activity: it finishes handwriting, stops voice, clears key state and hides
     * the candidate panels. When small mode is on, it reports the time since the last size change.
     * The touch is cancelled before isInputSuspended is set, so the cancel event passes through
     * handleEdgeTouch rather than the suspended branch.
     */
    public void resetKeyboards() {
        if (isVivoKeyboard) {
            DataCollector.getInstance().addTimedEvent("1012", "10121", lastSwitchTime);
        }
        handWriteContainer.onFinishInput();

        voiceKeyboard.stopAndHide();
        softKeyboardViewContainer.clearKeyboardState();
        if (softCandidate != null) {
            softCandidate.onHidden();
        }
        if (handWriteCandidate != null) {
            handWriteCandidate.onHidden();
        }
        cancelTouch();
        isInputSuspended = true;
    }

    /**
     * Looks up every child view and computes sizes, so it must run once after inflation and before
     * any other public method. For example, with displayWidth 1080 and a 720 px small width,
     * keyboardWidth is 360 and keyboardHeight is 800 * 360 / 1080 = 266 in integer arithmetic,
     * then raised to smallKeyboardPosY if it is smaller.
     */
    public void initViews() {
        keyboardContainer = (FrameLayout) findViewById(R.id.keyboard_container);

        candidateQuickBar = (QuickBarContainer) findViewById(R.id.candidate_area_hz);
        candidateQuickBar.initViews();

        handWriteQuickBar = (QuickBarContainer) findViewById(R.id.hw_quickbar_area);
        handWriteQuickBar.initViews();

        softKeyboardParent = (RelativeLayout) findViewById(R.id.soft_keyboard_parent);
        softKeyboardContainer = (SoftKeyboardContainer) findViewById(R.id.soft_keyboard_container);
        softKeyboardContainer.findViews();
        handWriteSwitchView = (SwitchView) findViewById(R.id.switch_view);
        handWriteSwitchView.initViews();
        softSwitchView = (SwitchView) findViewById(R.id.switch_view_soft);
        softSwitchView.initViews();
        // softKeyboardHolder and softKeyboardViewContainer are the same view, looked up by the
        // same id.
        softKeyboardHolder = (RelativeLayout) findViewById(R.id.soft_keyboard);
        softKeyboardViewContainer = (SoftKeyboardViewContainer) findViewById(R.id.soft_keyboard);

        handWriteContainer = (HandWriteSkbContainer) findViewById(R.id.hand_write_container);
        handWriteCandidate = (CandidateKeyboardContainer) findViewById(R.id.hw_candidate_keyboard);
        softCandidate = (CandidateKeyboardContainer) findViewById(R.id.soft_candidate_keyboard);
        voiceKeyboard = (VoiceKeyboardContainer) findViewById(R.id.voice_keyboard);
        otgQuickBar = (QuickBarContainer) findViewById(R.id.otg_keyboard);
        otgQuickBar.initViews();
        otgCandidateView = (OTGCandidateView) otgQuickBar.findViewById(R.id.otg_candidate_view);
        displayWidth = KeyboardUtils.getScreenWidth(mContext);
        softKeyboardHeight = (int) mContext.getResources().getDimension(R.dimen.soft_keyboard_height);
        keyboardWidth = displayWidth - (int) KeyboardUtils.getScaledDimen(mContext, R.dimen.small_keyboard_width);
        keyboardHeight = (int) getResources().getDimension(R.dimen.input_method_height) * keyboardWidth / displayWidth;
        if (keyboardHeight < smallKeyboardPosY) {
            keyboardHeight = smallKeyboardPosY;
        }
        ratio = keyboardWidth / (float) keyboardHeight;
        candidatesHeight = (int) mContext.getResources().getDimension(R.dimen.candidates_height);
        floatKeyboardWidth = (int) mContext.getResources().getDimension(R.dimen.float_keyboard_width);
        floatSoftKeyboardHeight = (int) mContext.getResources().getDimension(R.dimen.float_soft_keyboard_height);
        floatToolsWidth = (int) mContext.getResources().getDimension(R.dimen.float_tools_layout_width);
        floatToolsHeight = (int) mContext.getResources().getDimension(R.dimen.float_tools_layout_height);
        floatExtractHeight = (int) mContext.getResources().getDimension(R.dimen.float_extract_layout_height);
        floatLineWidth = (int) mContext.getResources().getDimension(R.dimen.float_line_width);
        keyEventResponser = KeyEventResponser.getInstance();
        // The responder is shared, so the list is cleared before this view's members are
        // registered.
        keyEventResponser.clear();
        keyEventResponser.add(candidateQuickBar);
        keyEventResponser.add(handWriteQuickBar);
        keyEventResponser.add(otgQuickBar);
        keyEventResponser.add(softKeyboardViewContainer);
        keyEventResponser.add(softCandidate);

        // Runs before updateKeyboardSize, without editor info, which only exists from startInput
        // on; initLayouts comes last because it needs keyboardWidth and keyboardHeight.
        applyFloatDimens();
        updateKeyboardSize(false);
        initLayouts();
    }

    public void applyFloatDimens() {
        KeyboardUtils.setExtraMargin(floatExtractHeight);
        KeyboardUtils.setMargins(floatToolsWidth, floatToolsHeight);
    }

    /**
     * Leaves small mode. It clears the flag and, outside float mode 2, stores that and the side in
     * system settings. It also removes any scale or translation from the keyboard and resets
     * KeyboardUtils to an empty shrink. applyExtraFlag runs after the flag is cleared, so it sends
     * 0.
     */
    public void resetToNormal() {
        ViewLayouts.setHeight(keyboardContainer, ViewGroup.LayoutParams.WRAP_CONTENT);
        softKeyboardContainer.clearAnimation();
        isVivoKeyboard = false;
        applyExtraFlag(gestureDirection);
        if (!KeyboardUtils.isFloatMode2()) {
            Settings.System.putInt(mContext.getContentResolver(), "VivoKeyboard", 0);
            Settings.System.putInt(mContext.getContentResolver(), "handGesture", gestureDirection);
        }
        scaleXCurrent = 1.0f;
        scaleYCurrent = 1.0f;
        softKeyboardContainer.setTranslationX(0);
        softKeyboardContainer.setTranslationY(0);
        softKeyboardContainer.setScaleX(1);
        softKeyboardContainer.setScaleY(1);
        updateScaleFor(0);
    }

    /**
     * Like resetToNormal, restores full size on screen, but keeps the stored flag and the drag
     * start scale, so small mode comes back when conditions allow it.
     */
    public void resetLayout() {
        ViewLayouts.setHeight(keyboardContainer, ViewGroup.LayoutParams.WRAP_CONTENT);
        applyExtraFlag(gestureDirection);
        softKeyboardContainer.setTranslationX(0);
        softKeyboardContainer.setTranslationY(0);
        softKeyboardContainer.setScaleX(1);
        softKeyboardContainer.setScaleY(1);
        updateScaleFor(0);
    }

    /**
     * Reapplied on every showContainer, so a skin change appears the next time a container is
     * shown.
     */
    public void applySkinBackground() {
        keyboardContainer.setBackground(
                SkinManager.getInstance().getDrawable(R.drawable.soft_keyboard_bg));
        candidateQuickBar.setBackground(
                SkinManager.getInstance().getDrawable(candidateBg));
    }

    public void refreshCandidateBars() {
        keyEventResponser.updateCandidateBars();
        keyEventResponser.refreshCandidateViews();
    }

    public void updateLayout() {
        requestLayout();
    }

    public void dismissPopup() {
        keyEventResponser.dismissCandidateBars();
    }

    /**
     * Lays the small keyboard out on the side of direction (1 left, 2 right), as a keyboard shown in
     * small mode is.
     */
    final void applyHandGestureLayout(int direction) {
        gestureDirection = direction;
        int skbId = inputStateManager.getCurrentSkb();
        if (skbId == R.id.soft_candidate_keyboard || skbId == R.id.switch_view) {
            skbId = inputStateManager.getPreviousSkb();
        }
        showSoftKeyboard(skbId);
    }

    /**
     * Hides this container's popups before a size change; updateAll shows what is still needed at
     * the new place.
     */
    final void hidePopups() {
        fullHandWriteView.dismiss();
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
    }

    public void scheduleHandWritePopup() {
        handWriteContainer.scheduleShowPopup();
    }

    public KeyboardPreviewPopup getFloatingPreview() {
        return handWriteContainer.popupWindow;
    }

    /**
     * Only moves the full-handwriting view while full handwriting is current and the view is
     * showing.
     */
    public void refreshFullHandWritePosition() {
        if (currentSkbId == R.id.full_hand_write_container && fullHandWriteView.isShowing()) {
            fullHandWriteView.refreshPosition();
        }
    }

    /**
     * Field initializers run before the constructor body, so this adapter, the handler and the
     * click listener all hold this view before it is fully built.
     */
    Dismissible dismissCallback = new DismissCallbackAdapter(this);
    FullHandWriteModeView fullHandWriteView;

    /**
     * The responder outlives this view, so its registrations are dropped here.
     */
    public void onDestroy() {
        if (keyEventResponser != null) {
            keyEventResponser.clear();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass result is ignored. While input is suspended every touch is intercepted,
        // so children receive nothing new until startInput.
        super.onInterceptTouchEvent(ev);
        boolean result;
        if (isInputSuspended) {
            Logger.logInfo(TAG, "onInterceptTouchEvent" + " action ==" + ev.getAction() + " return==true");
            result = true;
        } else {
            result = handleEdgeTouch(ev);
            Logger.logInfo(TAG, "onInterceptTouchEvent" + " action ==" + ev.getAction() + " return==" + result);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleEdgeTouch(ev);
    }

    /**
     * Switches to skbId inside containerId, doing nothing if it is already current or input is
     * suspended. Voice input is stopped when the state manager still reports voice as current. Key
     * state is reset for every keyboard except numeric and voice, and the responder is updated in
     * all cases.
     */
    public void switchSkb(int containerId, int skbId) {
        if (currentSkbId != skbId && !isInputSuspended) {
            if (InputMethodStateManager.getInstance().getCurrentSkb() == R.id.voice_keyboard) {
                if (voiceKeyboard != null) {
                    voiceKeyboard.stopAndHide();
                }
            }
            mainContainerId = containerId;
            currentSkbId = skbId;
            inputStateManager.switchKeyboard(containerId, skbId);
            handWriteContainer.onFinishInput();
            softKeyboardViewContainer.clearKeyboardState();
            showContainer(containerId, skbId);
            if (skbId != R.xml.skb_num && skbId != R.id.voice_keyboard) {
                keyEventResponser.resetAll();
            }
            keyEventResponser.updateAll();
        }

    }
}
