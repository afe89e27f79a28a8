/*
 * Shows one SoftKeyboardView and keeps a second one behind it. On a switch, the second view
 * receives the outgoing layout and both views play slide animations. Layouts come from
 * ResourceCache for the current base width, height and orientation. setKeyboardType also rebuilds
 * the four translate animations for that width. A GestureDetector with SoftKeyboardFlingListener
 * watches touches through onInterceptTouchEvent. The deltaX and deltaY fields, together with the
 * delete-key hit test, decide in isTouchSwipeValid whether a swipe counts. View references are
 * found lazily and dropped on detach, so every entry point looks them up again when they are null.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.baidu.input_bbk.callback.Updatable;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.model.Keyboard;
import com.baidu.input_bbk.model.ResourceCache;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeyboardUtils;

public class SoftKeyboardViewContainer extends RelativeLayout implements Updatable {

    public static final int SLIDE_NONE = 0;

    public static final int SLIDE_LEFT = 1;

    public static final int SLIDE_RIGHT = 2;

    /**
     * Duration in milliseconds of every slide animation.
     */
    private final int animDuration = 250;

    private SoftKeyboardView keyboardView;

    private SoftKeyboardView lastKeyboardView;

    private Animation mainViewEnterAnim;

    private Animation mainViewExitAnim;

    private Animation lastViewExitAnim;

    private Animation lastViewReturnAnim;

    private int currentType = -1;

    private ResourceCache keyboardLoader;

    private Keyboard keyboardLayout;

    /**
     * Raised from 20 to 30 on screens of 480 dpi or more.
     */
    private float flingThreshold = 20;

    private final float swipeDistance = 300;

    private GestureDetector gestureDetector;

    private Context mContext;

    /**
     * Package-private swipe-tracking values. Only deltaX and deltaY are read in this class, by
     * isTouchSwipeValid.
     */
    float startX = 0;

    float deltaX = 0;

    float deltaY = 0;

    public String TAG = "SoftKeyboardViewContainer";

    /**
     * Read from dimension resources once, in the constructor.
     */
    final float flingMinX;

    final float flingMaxY;

    public SoftKeyboardViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        gestureDetector = new GestureDetector(context, new SoftKeyboardFlingListener(this));
        flingMinX = context.getResources().getDimensionPixelSize(R.dimen.fling_distance_min_x);
        flingMaxY = context.getResources().getDimensionPixelSize(R.dimen.fling_distance_max_y);
        if (KeyboardUtils.getDensityDpi(context) >= 480) {
            flingThreshold = 30;
        }
    }

    private void runSlideAnimation(int slideType) {
        switch (slideType) {
            // The outgoing layout leaves to the left (0 to -width) while the new one enters from
            // the right (width to 0). With a base width of 1080, the old view moves from 0 to
            // -1080 px over 250 ms.
            case SLIDE_NONE:
                lastKeyboardView.setAnimation(lastViewExitAnim);
                lastKeyboardView.startAnimation(lastViewExitAnim);
                keyboardView.setAnimation(mainViewEnterAnim);
                keyboardView.startAnimation(mainViewEnterAnim);
                break;
            // The reverse direction: the last view moves right from 0 to width and the main view
            // comes in from -width. SLIDE_RIGHT and any other value fall to default and play no
            // animation.
            case SLIDE_LEFT:
                lastKeyboardView.setAnimation(lastViewReturnAnim);
                lastKeyboardView.startAnimation(lastViewReturnAnim);
                keyboardView.setAnimation(mainViewExitAnim);
                keyboardView.startAnimation(mainViewExitAnim);
                break;
            default:
                break;
        }
    }

    public void switchKeyboard(int type, int slideType) {
        // the old layout stays on the second view so it can slide out
        if (keyboardView == null || lastKeyboardView == null) {
            findViews();
        }
        // This has to run before setKeyboardType, which overwrites keyboardLayout with the new
        // layout.
        lastKeyboardView.setKeyboard(keyboardLayout);
        setKeyboardType(type);

        // Input in progress on the soft keyboard is cleared before the new layout animates in.
        KeyEventResponser.getInstance().clearSkbInput();

        runSlideAnimation(slideType);
    }

    public void setKeyListener(TouchEventListener listener) {
        // Forwarded only when findViews has already located the keyboard view; otherwise the
        // listener is dropped.
        if (keyboardView != null) {
            keyboardView.setExpandListener(listener);
        }
    }

    /**
     * Reloads currentType at the current base size, so setKeyboardType must have run once.
     */
    public void reloadKeyboard(int type) {
        int width = KeyboardUtils.getBaseWidth();
        int height = KeyboardUtils.getBaseHeight();
        if (keyboardView == null || lastKeyboardView == null) {
            findViews();
        }
        // keyboardLoader is assigned only in findViews, so the lookup above ensures it is set. The
        // animations are not rebuilt here and keep the width from the last setKeyboardType.
        keyboardLayout = keyboardLoader.getKeyboard(currentType, width, height, mContext,
                KeyboardUtils.isLandscape(mContext));
        keyboardView.setKeyboard(keyboardLayout);
        lastKeyboardView.setVisibility(View.INVISIBLE);
        requestLayout();
        invalidate();
    }

    public void setKeyboardType(int type) {
        if (currentType != type) {
            currentType = type;
        }
        if (keyboardView == null || lastKeyboardView == null) {
            findViews();
        }
        int width = KeyboardUtils.getBaseWidth();
        int height = KeyboardUtils.getBaseHeight();
        boolean isLandscape = KeyboardUtils.isLandscape(mContext);
        // The layout is fetched for the width, height and orientation as they are at this moment,
        // so a rotation needs another call.
        keyboardLayout = keyboardLoader.getKeyboard(type, width, height, mContext, isLandscape);
        keyboardView.setKeyboard(keyboardLayout);
        lastKeyboardView.setVisibility(View.INVISIBLE);

        // All four animations are rebuilt on each call so that their distances match the current
        // base width.
        lastViewExitAnim = new TranslateAnimation(0, -width, 0, 0);
        lastViewExitAnim.setDuration(animDuration);
        lastViewExitAnim.setInterpolator(new DecelerateInterpolator());

        mainViewEnterAnim = new TranslateAnimation(width, 0, 0, 0);
        mainViewEnterAnim.setDuration(animDuration);
        mainViewEnterAnim.setInterpolator(new DecelerateInterpolator());

        lastViewReturnAnim = new TranslateAnimation(0, width, 0, 0);
        lastViewReturnAnim.setDuration(animDuration);
        lastViewReturnAnim.setInterpolator(new DecelerateInterpolator());

        mainViewExitAnim = new TranslateAnimation(-width, 0, 0, 0);
        mainViewExitAnim.setDuration(animDuration);
        mainViewExitAnim.setInterpolator(new DecelerateInterpolator());
    }

    public void clearKeyboardState() {
        if (keyboardView != null) {
            keyboardView.updateScrollState();
        }
    }

    public void findViews() {
        keyboardView = (SoftKeyboardView) findViewById(R.id.keyboard_view);
        lastKeyboardView = (SoftKeyboardView) findViewById(R.id.last_keyboard_view);
        // The background view is made unfocusable so focus stays on the main keyboard view.
        lastKeyboardView.setFocusable(false);
        keyboardLoader = ResourceCache.getInstance();
    }

    public boolean canShowSymbolPanel() {
        return InputMethodStateManager.getInstance().isTypingKeyboard()
                && !KeyEventResponser.getInstance().isCandidateBarShowing()
                && !keyboardView.isListShowing();
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE ? true : false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the references makes the next switch, reload or type change look the views up
        // again.
        keyboardView = null;
        lastKeyboardView = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // The detector sees every touch before the keys do. Children get the event unless the
        // detector reports it consumed.
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * A swipe counts only when all of these hold: a keyboard view exists, |deltaX| > 30, |deltaY|
     * - |deltaX| < 200, the soft keyboard is active or there are candidates, and the delete key
     * lies at the two arguments truncated to int. For example, deltaX = -50 and deltaY = 120 pass
     * the distance tests, because 50 > 30 and 70 < 200.
     */
    public boolean isTouchSwipeValid(float absXDistance, float absYDistance) {
        return (keyboardView != null &&
                Math.abs(deltaX) > 30 &&
                Math.abs(deltaY) - Math.abs(deltaX) < 200 &&
                (KeyEventResponser.getInstance().isSkbActive() || KeyEventResponser.getInstance()
                        .hasCandidates()) &&
                keyboardView.isDeleteKeyAt((int) absXDistance, (int) absYDistance));
    }

    @Override
    public void update() {
        if (keyboardView != null) {
            keyboardView.refreshKeyStates();
        }
    }

}
