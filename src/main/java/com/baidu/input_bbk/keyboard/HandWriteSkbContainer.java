package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.input_bbk.compatible.handwriting.HandwritingEngine;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;

/**
 * Holds the full and half handwriting keyboards and a full-screen preview popup for full-mode
 * writing.
 */
public class HandWriteSkbContainer extends LinearLayout {
    private final String TAG = "HandWriteSkbContainer";

    public static final int MODE_IDLE = 0;

    public static final int MODE_HALF = 1;

    public static final int MODE_FULL = 2;

    Context mContext;

    private final int STATE_IDLE = 0;

    private final int STATE_DOWN = 1;

    private final int STATE_MOVE = 2;

    long downTime = 0;

    boolean pendingShow = true;

    private final int retryLimit = 5;

    public KeyboardPreviewPopup popupWindow;

    HandWriteView previewView;

    private FullHandWriteContainer fullContainer;

    private HalfHandWriteContainer halfContainer;

    private HalfHandWriteView handWriteView;

    int currentMode = MODE_IDLE;

    Handler mHandler = new SkbContainerHandler(this);

    MotionEvent transformedEvent;

    public HandWriteSkbContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Builds an ACTION_DOWN copy of the first pointer, moved from raw screen coordinates by the
     * offset, and stores it in transformedEvent without dispatching it. It also overwrites
     * origEvent's source.
     */
    final void dispatchOffsetEvent(float offsetX, float offsetY, MotionEvent origEvent) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
        MotionEvent.PointerProperties[] properties = MotionEvent.PointerProperties.createArray(1);
        MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords[] pointerCoords = MotionEvent.PointerCoords.createArray(1);
        int source = InputDevice.SOURCE_CLASS_POINTER | InputDevice.SOURCE_TOUCHSCREEN;
        origEvent.setSource(source);
        origEvent.getPointerProperties(0, properties[0]);
        origEvent.getPointerCoords(0, pointerCoords[0]);
        pointerCoords[0].x = origEvent.getRawX() - offsetX;
        pointerCoords[0].y = origEvent.getRawY() - offsetY;
        transformedEvent = MotionEvent.obtain(
                now, now, MotionEvent.ACTION_DOWN,
                1,
                properties,
                pointerCoords,
                origEvent.getMetaState(),
                origEvent.getButtonState(),
                origEvent.getXPrecision(),
                origEvent.getYPrecision(),
                origEvent.getDeviceId(),
                origEvent.getEdgeFlags(),
                origEvent.getSource(),
                origEvent.getFlags());
    }

    /**
     * The preview view and popup are created only once. The touch listener is replaced on every
     * call.
     */
    private void setupPreview() {
        if (previewView == null) {
            previewView = new HandWriteView(mContext.getApplicationContext(), null);
            previewView.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                    ));
            previewView.setInputCallback(KeyEventResponser.getInstance());
        }
        // The listener is attached on every call, including when the preview view already exists.
        previewView.setTouchListener(new SkbContainerTouchListener(this));
        if (popupWindow == null) {
            popupWindow = new KeyboardPreviewPopup(this, mContext);
        }
    }

    /**
     * The popup covers the whole display from (0, 0). Calls while it is showing do nothing.
     */
    final void showPopup() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            popupWindow.showPreview(previewView,
                    0,
                    0,
                    width,
                    height,
                    false,
                    true,
                    false);
        }
    }

    private int getPreviewExpandHeight() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.preview_expand_height);
    }

    /**
     * Mode values other than 0, 1 and 2 leave the engine's recognize mode unchanged.
     */
    private void reportInputMode() {
        int hwMode = IMESettings.getHwModeOption();
        if (hwMode == 0) {
            HandwritingEngine.getInstance().setRecognizeMode(1);
        } else if (hwMode == 1) {
            HandwritingEngine.getInstance().setRecognizeMode(10);
        } else if (hwMode == 2) {
            HandwritingEngine.getInstance().setRecognizeMode(12);
        }
    }

    /**
     * Injected events use screen coordinates and go through the system input queue.
     * INJECT_INPUT_EVENT_MODE_ASYNC returns without waiting for delivery.
     */
    void injectDown(int x, int y) {
        downTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                x,
                y,
                0);
        event.setSource(InputDevice.SOURCE_CLASS_POINTER | InputDevice.SOURCE_TOUCHSCREEN);
        InputManager.getInstance().injectInputEvent(event, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);
    }

    /**
     * Shares downTime with the last injected down so the two pair up. Calling this before any down
     * uses a downTime of 0.
     */
    void injectUp(int x, int y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                x,
                y,
                0);
        event.setSource(InputDevice.SOURCE_CLASS_POINTER | InputDevice.SOURCE_TOUCHSCREEN);
        InputManager.getInstance().injectInputEvent(event, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);
    }

    void dispatchEvent(MotionEvent toDispatch) {
        InputManager.getInstance().injectInputEvent(toDispatch, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);
    }

    public void switchKeyboard(int id) {
        Logger.logInfo(TAG, "initHWKeyboard  " + (id == R.id.full_hand_write_container));
        if (id == R.id.full_hand_write_container) {
            if (KeyboardUtils.isFloatModeThreeOrOne()) {
                fullContainer.updateLabelSize();
            }
            fullContainer.updateEnterKey();
            fullContainer.setVisibility(View.VISIBLE);
            halfContainer.setVisibility(View.GONE);
            // Clearing first keeps at most one delayed message 0 pending. scheduleShowPopup posts
            // the same message.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 50);
        } else {
            if (KeyboardUtils.isFloatModeThreeOrOne()) {
                halfContainer.updateLabelSize();
            }
            halfContainer.updateEnterKey();
            fullContainer.setVisibility(View.GONE);
            halfContainer.setVisibility(View.VISIBLE);
            handWriteView.refreshHint();

            // popupWindow must already exist, which bindViews guarantees through setupPreview.
            if (popupWindow.isShowing()) {
                popupWindow.dismissImmediately();
            }
        }
        // Runs for both layouts, so the engine always matches the current hand-writing setting.
        reportInputMode();
    }

    public void onFinishInput() {
        Logger.logInfo(TAG, "onFinishInputView");
        // The pending message is dropped before dismissing, so it cannot show the popup again
        // afterwards.
        mHandler.removeMessages(0);
        if (previewView != null) {
            previewView.reset();
        }
        if (popupWindow != null) {
            popupWindow.dismissImmediately();
        }
        if (handWriteView != null) {
            handWriteView.reset();
        }
    }

    /**
     * Waits 50 ms before showing, and repeated calls restart the wait.
     */
    public void scheduleShowPopup() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 50);
        }
    }

    /**
     * Runs from onFinishInflate. The layout must contain these three ids with these types.
     */
    public void bindViews() {
        fullContainer = ((FullHandWriteContainer) findViewById(R.id.full_hand_write_container));
        halfContainer = ((HalfHandWriteContainer) findViewById(R.id.half_hand_write_container));
        handWriteView = ((HalfHandWriteView) findViewById(R.id.handwrite_view));
        setupPreview();
    }

    void dispatchDown(MotionEvent origEvent) {
        downTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                origEvent.getRawX(),
                origEvent.getRawY(),
                0);
        event.setSource(InputDevice.SOURCE_CLASS_POINTER | InputDevice.SOURCE_TOUCHSCREEN);
        InputManager.getInstance().injectInputEvent(event, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);
    }

    void dispatchUp(MotionEvent origEvent) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                origEvent.getRawX(),
                origEvent.getRawY(),
                0);
        event.setSource(InputDevice.SOURCE_CLASS_POINTER | InputDevice.SOURCE_TOUCHSCREEN);
        InputManager.getInstance().injectInputEvent(event, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the preview, popup and pad before the view leaves the window.
        onFinishInput();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
}
