/*
 * Hosts three panels in one frame: the quick bar, the key and handwriting candidate row with its
 * pop button, and the OTG candidate row with its hide button, with at most one of them visible at
 * a time. initViews must run after inflation and before any other method, because the others use
 * the child references it fills in. update reads the keyboard and input state to pick a mode
 * number. applyCandidateMode turns that number into panel visibility, a button id and icon, and a
 * show call on the chosen child. Quick-bar clicks come back through onQuickBarClick and become
 * handler messages via postCandidateMessage, which clickPending throttles.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.callback.Updatable;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.vivo.skin.listener.SkinListener;
import com.vivo.skin.SkinManager;

/**
 * 快捷栏和Candidats的容器View。
 */
public class QuickBarContainer extends FrameLayout implements Updatable,
        SkinListener {
    private String TAG = "QuickBarContainer"; // 调试用
    /**
     * Mode codes that update stores in candidateMode. MODE_NONE has the same value 0 as
     * modeQuickBar, so the "none" case still shows the common quick bar. MODE_QUICK_BAR (8) is a
     * separate index that selects the game quick-bar layout.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_KEY_CANDIDATE = 2;
    public static final int MODE_OTG_CANDIDATE = 4;
    public static final int MODE_OTG_SWITCH = 6;
    public static final int MODE_QUICK_BAR = 8;
    /**
     * Indexes into panelVisibility and cases in applyCandidateMode. Several equal the MODE_ values
     * (modeKeyActive == MODE_KEY_CANDIDATE, modeOtgActive == MODE_OTG_CANDIDATE, modeOtgIdle ==
     * MODE_OTG_SWITCH), and update reaches the rest by adding or subtracting one, e.g.
     * MODE_QUICK_BAR - 1 gives modeHandWriteCandidates (7).
     */
    public final int modeQuickBar = 0;
    public final int modeHandWriteComposing = 1;
    public final int modeKeyActive = 2;
    public final int modeKeyCandidates = 3;
    public final int modeOtgActive = 4;
    public final int modeOtgCandidates = 5;
    public final int modeOtgIdle = 6;
    public final int modeHandWriteCandidates = 7;
    private Context mContext;
    private QuickBarView quickBarView;
    private LinearLayout keyCandidateContainer;
    private LinearLayout otgCandidateContainer;
    private CandidateScrollView keyCandidateView;
    private OTGCandidateView otgCandidateView;
    private ImageButton otgHideButton;
    private ImageButton popCandidatesButton;
    private Drawable hideKeyboardDrawable;
    private Drawable candidateArrowDownDrawable;

    private Handler mHandler;
    /**
     * Mode chosen by the latest visible update. lastCandidateMode starts at -1, which no mode
     * uses, so the first visible update always runs applyCandidateMode.
     */
    int candidateMode = 0;
    private int lastCandidateMode = -1;

    /**
     * One flag per mode index 0..10. applyCandidateMode sets only the entry for the current mode,
     * then reads the three container visibilities back from these flags.
     */
    private boolean[] panelVisibility = new boolean[]{true, false, false, false, false, false, false, false,
            false, false, false};

    /** 是否使用带切换按钮的快捷栏布局。 */
    public boolean switchMode = false;

    /**
     * 构造。
     * 
     * @param context
     *            跟此Container绑定的Context。
     * @param attrs
     *            控件的属性。
     */
    public QuickBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Receives the message ids that postCandidateMessage sends.
        mHandler = new QuickBarHandler(this);
        mContext = context;
        // Skinned icons for the pop button; onThemeUpdated fetches them again.
        candidateArrowDownDrawable = SkinManager.getInstance().getDrawable(
                R.drawable.candidate_arraw_down_bg_selector);
        hideKeyboardDrawable = SkinManager.getInstance().getDrawable(
                R.drawable.ime_hide_src);
        ViewConfiguration.get(context);
        SkinManager.getInstance().addListener(this);
    }

    /**
     * 显示。
     * 
     * @param mode
     *            显示的模式。
     */
    private void applyCandidateMode(int mode) {
        int i;
        for (i = 0; i < panelVisibility.length; i++) {
            if (i == mode) {
                panelVisibility[i] = true;
            } else {
                panelVisibility[i] = false;
            }
        }
        // Quick bar for modes 0 and 8, key row for 1, 2, 3 and 7, OTG row for 4, 5 and 6. Since
        // only one flag is set, at most one group ends up visible.
        quickBarView.setVisibility(panelVisibility[modeQuickBar]
                || panelVisibility[MODE_QUICK_BAR] ? View.VISIBLE : View.GONE);
        keyCandidateContainer.setVisibility(panelVisibility[modeKeyActive]
                || panelVisibility[modeKeyCandidates]
                || panelVisibility[modeHandWriteComposing]
                || panelVisibility[modeHandWriteCandidates] ? View.VISIBLE : View.GONE);
        otgCandidateContainer.setVisibility(panelVisibility[modeOtgActive]
                || panelVisibility[modeOtgCandidates] || panelVisibility[modeOtgIdle] ? View.VISIBLE
                : View.GONE);
        switch (mode) {
        case modeQuickBar:
            if (switchMode) {
                quickBarView
                        .show(QuickBarView.MODE_COMMON_SWITCH);
            } else {
                quickBarView.show(QuickBarView.MODE_COMMON);
            }
            break;
        case modeHandWriteComposing:
        case modeKeyActive:
            // The button id serves as a state flag. With id 0 (arrow icon), updateCandidateButton
            // enables the button only while the candidate row can scroll; with id 1 (hide icon),
            // updateCandidateButton leaves it as set here.
            popCandidatesButton.setId(0);
            popCandidatesButton.setImageDrawable(candidateArrowDownDrawable);
            popCandidatesButton.setEnabled(true);
            keyCandidateView.show();
            break;
        case modeKeyCandidates:
        case modeHandWriteCandidates:
            popCandidatesButton.setId(1);
            popCandidatesButton.setImageDrawable(this.hideKeyboardDrawable);
            popCandidatesButton.setEnabled(true);
            keyCandidateView.show();
            break;
        case modeOtgActive:
            // The OTG button takes its icons straight from resource ids instead of the cached
            // skinned drawables, so onThemeUpdated does not touch them.
            otgHideButton.setId(0);
            otgHideButton.setImageResource(R.drawable.candidate_arraw_down_bg_selector);
            otgHideButton.setEnabled(true);
            otgCandidateView.show();
            break;
        case modeOtgCandidates:
        case modeOtgIdle:
            otgHideButton.setId(1);
            otgHideButton.setImageResource(R.drawable.ime_hide_src);
            otgHideButton.setEnabled(true);
            otgCandidateView.show();
            break;
        // Mode 8 uses the game layouts. switchMode picks the _SWITCH variant in both quick-bar
        // cases.
        case MODE_QUICK_BAR:
            if (switchMode) {
                quickBarView.show(QuickBarView.MODE_GAME_SWITCH);
            } else {
                quickBarView.show(QuickBarView.MODE_GAME);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 快捷栏点击监听。
     */
    public void onCommitText(String text) {
        KeyEventResponser.getInstance().commitRawText(text);
    }

    /**
     * 点击事件。
     * 
     * @param selectedIndex
     */
    public void onQuickBarClick(int selectedIndex) {
        // Only even indexes 0 to 8 are handled, each posting message index / 2; 2 and 6 also add a
        // DataCollector record. Example: index 6 records KEY_CLICK_SWITCH_KEYBOARD and posts
        // message 3.
        switch (selectedIndex) {
        case 0:
            postCandidateMessage(0);
            break;
        case 2:
            DataCollector.getInstance().addData("1022",
                    "10229",
                    DataCollector.KEY_ENTER_SETTINGS_ACTIVITY);
            postCandidateMessage(1);
            break;
        case 4:
            postCandidateMessage(2);
            break;
        case 6:
            DataCollector.getInstance().addData("1022",
                    "10229",
                    DataCollector.KEY_CLICK_SWITCH_KEYBOARD);
            postCandidateMessage(3);
            break;
        case 8:
            postCandidateMessage(4);
            break;
        default:
            break;
        }
    }

    /**
     * 发送消息。
     * 
     * @param msgId
     *            消息ID。
     */
    void postCandidateMessage(int msgId) {
        // Sends msgId at once and message 6 after 200 ms. While clickPending is true, every
        // further call is dropped. This method only sets the flag, so the next click gets through
        // only after something sets clickPending back to false. With no handler, nothing is sent
        // and the flag stays false.
        if (clickPending == false) {
            if (mHandler != null) {
                clickPending = true;
                mHandler.sendEmptyMessage(msgId);
                mHandler.sendEmptyMessageDelayed(6, 200L);
            }
        }
    }

    /** 是否是点击状态。 */
    public boolean clickPending = false;

    @Override
    public void onThemeUpdated() {
        // Only replaces the cached drawables. The pop button shows them from the next
        // applyCandidateMode call, which runs only when the mode changes.
        candidateArrowDownDrawable = SkinManager.getInstance().getDrawable(
                R.drawable.candidate_arraw_down_bg_selector);
        hideKeyboardDrawable = SkinManager.getInstance().getDrawable(
                R.drawable.ime_hide_src);
    }

    /**
     * 将子View加入。
     */
    public void initViews() {
        // Run once after inflation, before update, isShowing or updateCandidateButton, which all
        // use these references without null checks. Each cast assumes the layout declares a view
        // of the matching type under that id.
        quickBarView = (QuickBarView) findViewById(R.id.candidate_quick_view);
        quickBarView.setContainer(this);
        keyCandidateContainer = (LinearLayout) findViewById(R.id.key_candidate_view_container);
        otgCandidateContainer = (LinearLayout) findViewById(R.id.otg_candidate_view_container);
        keyCandidateView = (CandidateScrollView) findViewById(R.id.key_candidate_view);
        keyCandidateView.setCandidateProvider(KeyEventResponser.getInstance());
        keyCandidateView.setQuickBarContainer(this);
        otgCandidateView = (OTGCandidateView) findViewById(R.id.otg_candidate_view);
        otgCandidateView.setCallback(KeyEventResponser.getInstance());
        otgHideButton = (ImageButton) findViewById(R.id.otg_hide_btn);
        popCandidatesButton = (ImageButton) findViewById(R.id.pop_candidates_btn);
        otgHideButton.setOnClickListener(new QuickBarClickListener(this));
        popCandidatesButton
                .setOnClickListener(new QuickBarAltClickListener(this));
    }

    /**
     * 更新候选按钮。
     */
    public void updateCandidateButton() {
        // Acts only in the id 0 state, which applyCandidateMode sets for modes 1 and 2. In the id
        // 1 state the button stays enabled as applyCandidateMode left it.
        if (popCandidatesButton.getId() != 0) {
            return;
        }
        if (keyCandidateView.hasScrollableContent()) {
            popCandidatesButton.setEnabled(true);
        } else {
            popCandidatesButton.setEnabled(false);
        }
    }

    /**
     * 刷新Candidate状态。
     */
    public void refresh() {
        update();
    }

    /**
     * 判断是否正在显示。
     */
    @Override
    public boolean isShowing() {
        // A visible quick bar alone counts as not showing; only a visible candidate row does.
        return keyCandidateContainer.getVisibility() == View.VISIBLE
                || otgCandidateContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caps the width at the keyboard maximum and forces EXACTLY. With 1440 px offered and a
        // 1080 px maximum, children measure against exactly 1080 px. With 720 px offered they get
        // exactly 720 px, even if the parent spec was AT_MOST.
        int maxWidth = KeyboardUtils.getKeyboardMaxWidth();
        int contentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int resizeWidth = contentWidth <= maxWidth ? contentWidth : maxWidth;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(resizeWidth,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void update() {
        // Skips all work while this view or an ancestor is hidden or detached. lastCandidateMode
        // is left unchanged, so the next visible call compares against the last mode actually
        // applied.
        if (isShown() == false) {
            return;
        }
        // The background is fetched again on each visible update, so it follows the current skin.
        setBackground(SkinManager.getInstance().getDrawable(
                R.drawable.candidate_bg));
        int mainSkbId = InputMethodStateManager.getInstance()
                .getMainContainerId();
        int inputType = InputMethodStateManager.getInstance().getInputType();
        // Soft keyboard: active gives 2, otherwise candidates give 3. Handwriting with candidates
        // gives 1 while pending, otherwise 7. OTG gives 4, 5 or 6 and never falls back to the
        // quick bar. In the other cases, freeform multi-window gives the game quick bar (8) and
        // anything else gives 0, the common quick bar.
        switch (mainSkbId) {
        case R.id.soft_keyboard_parent:
            if (KeyEventResponser.getInstance().isSkbActive()) {
                candidateMode = MODE_KEY_CANDIDATE;
            } else if (KeyEventResponser.getInstance().hasCandidates()) {
                candidateMode = MODE_KEY_CANDIDATE + 1;
            } else if (KeyboardUtils.isMultiWindowFreeform()) {
                candidateMode = MODE_QUICK_BAR;
            } else {
                candidateMode = MODE_NONE;
            }
            break;
        case R.id.hand_write_container:
            if (KeyEventResponser.getInstance().getCandidateList().size() > 0) {
                if (KeyEventResponser.getInstance().isHandWritePending()) {
                    candidateMode = MODE_KEY_CANDIDATE - 1;
                } else {
                    candidateMode = MODE_QUICK_BAR - 1;
                }
            } else if (KeyboardUtils.isMultiWindowFreeform()) {
                candidateMode = MODE_QUICK_BAR;
            } else {
                candidateMode = MODE_NONE;
            }
            break;
        case R.id.otg_keyboard:
            if (KeyEventResponser.getInstance().isSkbActive()) {
                candidateMode = MODE_OTG_CANDIDATE;
            } else {
                if (KeyEventResponser.getInstance().hasCandidates()) {
                    candidateMode = MODE_OTG_CANDIDATE + 1;
                } else {
                    candidateMode = MODE_OTG_SWITCH;
                }
            }
            break;
        default:
            if (KeyboardUtils.isMultiWindowFreeform()) {
                candidateMode = MODE_QUICK_BAR;
            } else {
                candidateMode = MODE_NONE;
            }
            break;
        }
        Logger.logInfo(TAG, "update mLastCandidateMode=" + lastCandidateMode
                + "  mCandidateMode=" + candidateMode);
        // A changed mode gets the full apply. An unchanged mode only calls show again on the
        // active candidate view, and modes 0, 6 and 8 do nothing in this branch.
        if (lastCandidateMode != candidateMode) {
            applyCandidateMode(candidateMode);
        } else {
            switch (candidateMode) {
            case modeHandWriteComposing:
            case modeKeyActive:
            case modeKeyCandidates:
            case modeHandWriteCandidates:
                keyCandidateView.show();
                break;
            case modeOtgActive:
            case modeOtgCandidates:
                otgCandidateView.show();
                break;
            default:
                break;
            }
        }
        // Runs after the apply step, so the button id it checks matches the current mode.
        // lastCandidateMode is stored last so the next call compares against this one.
        updateCandidateButton();
        lastCandidateMode = candidateMode;
    }
}
