/*
 * Captures finger strokes drawn over the keyboard area and draws them with fading colours. It
 * sends each finished stroke's points to the KeyEventResponser, and passes touches outside the
 * drawing area on to the HandWriteEventListener. onTouchEvent sorts each gesture at ACTION_DOWN
 * into drawing or candidate mode by where it starts: drawing runs startStroke, extendStroke and
 * endStroke, which fill pointBuffer and the strokes list, and candidate touches are forwarded to
 * touchListener. A short tap with no earlier strokes becomes click mode, and uiTimer later calls
 * onIndexChanged to turn it into a click or, after a real stroke, to clear the strokes.
 * HandWriteGestureListener reads mMode, strokes, eventHistory and the last and anchor points to
 * report a long press. setInputCallback and setTouchListener must be called before the first
 * touch, since the touch, timer and reset paths use both fields directly.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.baidu.input_bbk.callback.IndexListener;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.keyevent.LongPressTimer;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class HandWriteView
 */
public class HandWriteView extends View implements SurfaceHolder.Callback, IndexListener {

    /** The Constant TAG. */
    private final String TAG = "HWSurfaceView";

    /** The m context. */
    private Context mContext;

    /** The m paint. */
    private Paint mPaint;

    /** The m path. */
    private Path mPath;

    /** The input callback. */
    private KeyEventResponser inputCallback = null;

    /** The touch listener. */
    HandWriteEventListener touchListener = null;

    /** The gesture detector. */
    private GestureDetector gestureDetector;

    /** The current event. */
    private MotionEvent currentEvent = null;

    /** The start event. */
    private MotionEvent startEvent = null;

    /** The strokes. */
    List strokes = new ArrayList();

    /** The Constant CLICK_DISTANCE. */
    private final int CLICK_DISTANCE = 100;

    /** The Constant MAX_DURATION_MS. */
    private final int MAX_DURATION_MS = 6000;

    /** The Constant MAX_STROKES. */
    private final int MAX_STROKES = 70;

    /** The Constant TOUCH_TOLERANCE. */
    private final float TOUCH_TOLERANCE = 3;

    /** The Constant MODE_IDLE. */
    private final int MODE_IDLE = 0;

    /** The Constant MODE_DRAW. */
    private final int MODE_DRAW = 1;

    /** The Constant MODE_CLICK. */
    private final int MODE_CLICK = 2;

    /** The Constant MODE_CANDIDATE. */
    private final int MODE_CANDIDATE = 3;

    /** The m mode. */
    int mMode = MODE_IDLE;

    /** The stroke color. */
    private int strokeColor = 0;

    /** The anchor x. */
    float anchorX = 0;

    /** The anchor y. */
    float anchorY = 0;

    /** The active pointer id. */
    private int activePointerId = 0;

    /** The event history. */
    public List eventHistory = new ArrayList();

    /** The point count. */
    private int pointCount;

    /** The Constant MSG_CLICK. */
    private final int MSG_CLICK = 0;

    /** The Constant MSG_CLEAN. */
    private final int MSG_CLEAN = 1;

    /** The ui timer. */
    private LongPressTimer uiTimer;

    /** The Constant UI_DELAY_MS. */
    private final int UI_DELAY_MS = 150;

    /** The last x. */
    int lastX;

    /** The m last y. */
    int mLastY;

    /** The Constant POINT_BUFFER_CAPACITY. */
    private final int POINT_BUFFER_CAPACITY = 1024;

    /** The point buffer. */
    private short[] pointBuffer = new short[POINT_BUFFER_CAPACITY * 2];

    /**
     * Instantiates a new hand write view.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The gesture listener gets this view so its long press check can read the current mode,
        // the kept strokes and the event history.
        gestureDetector = new GestureDetector(mContext, new HandWriteGestureListener(this));

        // The timer is given this view as its IndexListener, so its timeouts come back through
        // onIndexChanged.
        uiTimer = new LongPressTimer(LongPressTimer.LONG_PRESS_TIMEOUT, this);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // Width 5 stays for any density not matched below; the matched densities scale it from 4
        // at low up to 16 at extra-extra-extra-high.
        mPaint.setStrokeWidth(5);
        int densityDpi = KeyboardUtils.getDensityDpi(mContext);
        if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            mPaint.setStrokeWidth(4);
        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            mPaint.setStrokeWidth(6);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            mPaint.setStrokeWidth(8);
        } else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
            mPaint.setStrokeWidth(12);
        } else if (densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
            mPaint.setStrokeWidth(16);
        }

        // This red is only a starting value, since onDraw and drawStrokes set the colour before
        // every path they draw.
        mPaint.setColor(0xFFFF0000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPath = new Path();
        // strokeColor is the colour of the stroke in progress and the base from which drawStrokes
        // derives the fade of older strokes.
        strokeColor = 0xFF0061FF;

        setLayerMode(true);
    }

    /**
     * Start stroke.
     *
     * @param x
     *            the x
     * @param y
     *            the y
     */
    private void startStroke(int x, int y) {
        // Points are buffered only while fewer than MAX_STROKES strokes are kept; past that the
        // stroke is still drawn but adds no points to what submitPoints sends.
        if (strokes.size() < MAX_STROKES) {
            addPoint(x, y);
        }

        // mPath holds only the stroke in progress; endStroke copies finished strokes into the
        // strokes list.
        mPath.reset();
        mPath.moveTo(x, y);

        // a tiny segment so that a single touch still leaves a visible dot
        mPath.lineTo(x + 1, y + 1);

        // lastX and mLastY are the previous point that extendStroke measures movement against and
        // uses as its curve control point.
        lastX = x;
        mLastY = y;
    }

    /**
     * Extend stroke.
     *
     * @param x
     *            the x
     * @param y
     *            the y
     */
    private void extendStroke(int x, int y) {
        // Moves under TOUCH_TOLERANCE (3 px) on both axes are dropped, so jitter adds no points
        // and lastX and mLastY stay put until the finger moves far enough.
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - mLastY);
        // Only points with both coordinates above zero are buffered, but the drawn curve is
        // extended for the others too.
        boolean isEffective = (x > 0 & y > 0);

        if (!(dx < TOUCH_TOLERANCE && dy < TOUCH_TOLERANCE)) {
            if (isEffective && strokes.size() < MAX_STROKES) {
                addPoint(x, y);
            }

            // Draws a quadratic curve with the previous point as control and the midpoint as end,
            // which smooths the line; for example last (10, 10) and new (20, 14) give control (10,
            // 10) and end (15, 12), with integer halves truncated.
            mPath.quadTo(lastX, mLastY, (x + lastX) / 2, (y + mLastY) / 2);
            lastX = x;
            mLastY = y;
        }
    }

    /**
     * End stroke.
     *
     * @param x
     *            the x
     * @param y
     *            the y
     */
    private void endStroke(int x, int y) {
        // The final point and the (-1, 0) end marker fall under the same MAX_STROKES limit as the
        // other points of the stroke.
        if (strokes.size() < MAX_STROKES) {
            addPoint(x, y);
            // -1 means stroke end.
            addPoint(-1, 0);
        }

        // Submitting here hands this stroke's buffered points to inputCallback and empties the
        // buffer, so each batch covers only the points added since the previous submission.
        submitPoints();

        mPath.lineTo(x, y);
        // A copy is stored because mPath is reset and reused for the next stroke.
        Path np = new Path(mPath);
        strokes.add(np);
        // Trims from the oldest end once the list reaches MAX_STROKES + 3, so at most 72 finished
        // paths are kept and drawn.
        if (strokes.size() >= MAX_STROKES + 3) {
            strokes.remove(0);
        }
        mPath.reset();
    }

    /**
     * Adds the point.
     *
     * @param x
     *            the x
     * @param y
     *            the y
     */
    final private void addPoint(int x, int y) {
        // The test keeps pointCount at or below 1023 of the 1024 pairs, which leaves the last pair
        // free for the (-1, -1) terminator that submitPoints writes; points beyond that are
        // dropped silently.
        if (pointCount + 1 < POINT_BUFFER_CAPACITY) {
            // Each point takes two consecutive slots, x then y, both cast to short.
            pointBuffer[(pointCount << 1) + 0] = (short) x;
            pointBuffer[(pointCount << 1) + 1] = (short) y;
            pointCount++;
        }
    }

    /**
     * Draw strokes.
     *
     * @param canvas
     *            the canvas
     */
    private void drawStrokes(Canvas canvas) {

        int grayAlpha = strokeColor;
        int sz = strokes.size();

        // index counts back from the newest stroke: with 3 strokes, i = 0, 1, 2 gives index 3, 2,
        // 1, so the newest stroke has the least subtracted from strokeColor.
        for (int i = 0; i < strokes.size(); i++) {
            int index = sz - i;
            int color = 0;

            // gradient effect of drawing
            if (index < 5) {
                color = strokeColor - index * 285212672;
            } else if (index < 14) {
                color = strokeColor - index * 285212672;
            } else if (index < 20) {
                // Indexes 14 to 19 use a different step; from index 20 on the colour stays 0,
                // which Android draws fully transparent, so those older strokes are no longer
                // visible.
                color = strokeColor - ((20 - index) * 33554432 - 301989888);
            }

            // mPaint is shared with onDraw, which sets strokeColor back for the current path after
            // this loop.
            mPaint.setColor(color);
            canvas.drawPath((Path) strokes.get(i), mPaint);
        }
    }

    /**
     * Squared distance between two points; enough for comparisons without
     * Math.sqrt(...).
     *
     * @param x1
     *            the x1
     * @param y1
     *            the y1
     * @param x2
     *            the x2
     * @param y2
     *            the y2
     * @return the float
     */
    final float distanceSquared(float x1, float y1, float x2, float y2) {
        // Callers compare the result against CLICK_DISTANCE (100), which amounts to a radius of 10
        // px.
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    }

    /**
     * Submit points.
     */
    private void submitPoints() {
        // Writes the (-1, -1) terminator after the last buffered point; addPoint always leaves
        // this pair free.
        pointBuffer[(pointCount << 1) + 0] = -1;
        pointBuffer[(pointCount << 1) + 1] = -1;

        // l is the index of the terminator's y, so the copy holds 2 * pointCount + 2 shorts; with
        // two buffered points it is x0, y0, x1, y1, -1, -1.
        int l = (pointCount << 1) + 1;
        short[] parray = new short[l + 1];
        for (int i = 0; i < l + 1; i++) {
            parray[i] = pointBuffer[i];
        }

        // The count is cleared before the callback, so any later point starts a new batch.
        pointCount = 0;

        inputCallback.onHandWriteStrokes(parray);
        // In debug builds the copied array is also logged in the form {a, b, ..., z}.
        if (com.baidu.input_bbk.util.Logger.DEBUG) {
            StringBuilder pointsToStr = new StringBuilder();
            for (int i = 0; i < l + 1; i++) {
                if (i == 0) {
                    pointsToStr.append("{" + parray[i] + ", ");
                } else if (i == l) {
                    pointsToStr.append(parray[i] + "}");
                } else {
                    pointsToStr.append(parray[i] + ", ");
                }
            }
            Logger.logDebug(TAG, "getWordsFromCore submitPoints=" + pointsToStr);
        }
    }

    /**
     * Sets the layer mode.
     *
     * @param use
     *            the new layer mode
     */
    public void setLayerMode(boolean use) {
        // Passing false leaves the current layer type unchanged.
        if (use) {
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            setLayerType(LAYER_TYPE_HARDWARE, paint);
        }
    }

    /**
     * Sets the input callback.
     *
     * @param inputCallback
     *            the new input callback
     */
    public void setInputCallback(KeyEventResponser inputCallback) {
        // Needed before any touch, timer callback or reset, which all call this callback.
        this.inputCallback = inputCallback;
    }

    /**
     * Sets the touch listener.
     *
     * @param listener
     *            the new touch listener
     */
    public void setTouchListener(HandWriteEventListener listener) {
        touchListener = listener;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.baidu.input_bbk.callback.IndexListener#onIndexChanged(int)
     */
    @Override
    public void onIndexChanged(int index) {
        // The index is the one uiTimer was scheduled with: MSG_CLICK 150 ms after a finger lifts
        // in draw mode, and MSG_CLEAN after that.
        switch (index) {
        case MSG_CLICK:
            // Click mode means the lift was a short tap, which is reported to touchListener as a
            // click at the lift point before all drawing state is cleared.
            if (mMode == MODE_CLICK) {
                Logger.logInfo(TAG, "onTimeOut MSG_CLICK");
                // In full screen the y is shifted down by the status bar height before it is
                // passed on.
                if (KeyboardUtils.isFullScreen(HandWriteView.this)) {
                    mLastY += KeyboardUtils.getStatusBarHeight();
                }
                touchListener.onClickEvent(lastX, mLastY);
                reset();
            } else {
                Logger.logInfo(TAG, "onTimeOut MSG_UPDATE_UI");
                // A real stroke was drawn, so hand write mode is switched off and MSG_CLEAN is
                // armed; its two delays add up to LONG_PRESS_TIMEOUT from the lift. A new
                // ACTION_DOWN cancels it, so strokes written in quick succession stay on screen
                // together.
                inputCallback.setHandWriteMode(false);
                uiTimer.setDelay(LongPressTimer.LONG_PRESS_TIMEOUT - UI_DELAY_MS);
                uiTimer.schedule(true, MSG_CLEAN);
            }
            break;
        case MSG_CLEAN:
            Logger.logInfo(TAG, "onTimeOut MSG_CLEAN");
            // No new stroke came in time, so hand write mode is switched back on and the strokes
            // and buffers are cleared.
            inputCallback.setHandWriteMode(true);
            reset();
            break;
        }
    }

    /**
     * Gets the handwrite height.
     *
     * @return the handwrite height
     */
    public int getHandwriteHeight() {
        // Height of the bottom band that onTouchEvent treats as the candidate area: the candidate
        // strip plus the hand write container.
        return getCandidatesHeight()
                + mContext.getResources().getDimensionPixelSize(R.dimen.full_handwrite_container_height);
    }

    /**
     * Gets the candidates height.
     *
     * @return the candidates height
     */
    public int getCandidatesHeight() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.candidates_height);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Older strokes are drawn first so the stroke in progress, in full strokeColor, lies on
        // top.
        drawStrokes(canvas);
        mPaint.setColor(strokeColor);
        canvas.drawPath(mPath, mPaint);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.SurfaceHolder.Callback#surfaceChanged(android.view.
     * SurfaceHolder, int, int, int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder
     * )
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder
     * )
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to ints for the point buffer and the path.
        int x = (int) event.getX();
        int y = (int) event.getY();

        // The gesture detector sees every event, including those of other pointers, so its long
        // press timing runs from the first down.
        gestureDetector.onTouchEvent(event);

        // eventHistory is cleared on a lift only outside draw mode, so in draw mode it grows
        // across strokes until reset; the long press check reads its first entry.
        eventHistory.add(event);
        // min and min2 cap the point at the view's width and height; negative values are not
        // clamped.
        int min = Math.min(this.getWidth(), x);
        int min2 = Math.min(this.getHeight(), y);
        this.currentEvent = MotionEvent.obtain(event);
        // Only the first finger's pointer id is kept, and events whose action pointer differs are
        // consumed without effect, so a second finger can neither draw nor click.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activePointerId = event.getPointerId(event.getActionIndex());
        }
        if (event.getPointerId(event.getActionIndex()) != this.activePointerId) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            Logger.logInfo(TAG, "onTouchEvent ACTION_DOWN");
            // A new touch cancels any click or clean-up still pending from the previous lift.
            uiTimer.remove();
            // Only an idle view picks a mode; a view still in click mode keeps the mode of the
            // previous tap.
            if (mMode == MODE_IDLE) {
                // Outside float mode 2 and the old float ROM, view coordinates are used and the
                // bottom getHandwriteHeight() pixels form the candidate band; float mode 3 further
                // limits that band horizontally.
                if (!KeyboardUtils.isFloatMode2() && !KeyboardUtils.isOldFloatRom()) {
                    if (KeyboardUtils.isFloatMode3()) {
                        int mPostion = KeyboardUtils.getStackPositionValue();
                        // Stack position 2 takes candidate touches left of getKeyboardX(), and
                        // position 3 takes those right of the right keyboard location's x. For any
                        // other position the mode stays idle and the down is forwarded like a
                        // candidate touch, but no startEvent is saved.
                        if (mPostion == 2) {
                            if (event.getY() > (getHeight() - getHandwriteHeight())
                                    && event.getX() < KeyboardUtils.getKeyboardX()) {
                                mMode = MODE_CANDIDATE;
                                // startEvent keeps a copy of the down so that the lift can be
                                // judged by where the touch began.
                                startEvent = MotionEvent.obtain(event);
                            } else {
                                mMode = MODE_DRAW;
                            }
                        } else if (mPostion == 3) {
                            if (event.getY() > (getHeight() - getHandwriteHeight())
                                    && event.getX() > KeyboardUtils.getKeyboardLocation(mContext, KeyboardUtils.POS_RIGHT)[0]) {
                                mMode = MODE_CANDIDATE;
                                startEvent = MotionEvent.obtain(event);
                            } else {
                                mMode = MODE_DRAW;
                            }
                        }
                    } else {
                        int height = getHandwriteHeight();
                        if (event.getY() > (getHeight() - height)) {
                            mMode = MODE_CANDIDATE;
                            startEvent = MotionEvent.obtain(event);
                        } else {
                            mMode = MODE_DRAW;
                        }
                    }
                } else {
                    // In float mode 2 and the old float ROM, screen coordinates are tested against
                    // the keyboard's on-screen rectangle: x from its left edge across
                    // getKeyboardX(), y from its top plus the margin offset down by
                    // getHandwriteHeight().
                    int mPostion = KeyboardUtils.getStackPositionValue();
                    boolean isExtracted = KeyboardUtils.isExtracted(mContext, mPostion);
                    int margin = KeyboardUtils.getMarginX();
                    // offset is the horizontal margin, plus the extra margin when the keyboard is
                    // extracted at this stack position.
                    float offset = margin + (isExtracted ? KeyboardUtils.getExtraMargin() : 0);
                    if (event.getRawX() > KeyboardUtils.getKeyboardLocation(mContext,
                            KeyboardUtils.getStackPositionValue())[0]
                            && event.getRawX() < (KeyboardUtils.getKeyboardLocation(mContext,
                                    KeyboardUtils.getStackPositionValue())[0] + KeyboardUtils.getKeyboardX())
                            && event.getRawY() > (KeyboardUtils.getKeyboardLocation(mContext,
                                    KeyboardUtils.getStackPositionValue())[1] + offset)
                            && event.getRawY() < (KeyboardUtils.getKeyboardLocation(mContext,
                                    KeyboardUtils.getStackPositionValue())[1] + offset + getHandwriteHeight())) {
                        mMode = MODE_CANDIDATE;
                        startEvent = MotionEvent.obtain(event);
                    } else {
                        mMode = MODE_DRAW;
                    }
                }
            }

            // A second down while a tap is pending turns the tap into a real dot: its buffered
            // points are ended and submitted at the saved point, and this touch starts a new
            // stroke.
            if (mMode == MODE_CLICK) {
                endStroke(lastX, mLastY);
                mMode = MODE_DRAW;
            }

            if (mMode == MODE_DRAW) {
                startStroke(min, min2);
                // The anchor is the stroke's starting point, which the lift and the long press
                // check use to tell a tap from a drawn line.
                anchorX = min;
                anchorY = min2;
            } else {
                // Touches that are not drawn are passed on unchanged and only update the last
                // point.
                touchListener.onTouchEvent(event);
                lastX = min;
                mLastY = min2;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mMode == MODE_DRAW) {
                extendStroke(min, min2);
            } else {
                touchListener.onTouchEvent(event);
                lastX = min;
                mLastY = min2;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            Logger.logInfo(TAG, "onTouchEvent ACTION_UP");
            if (mMode == MODE_DRAW) {
                // The lift cancels any timer and arms MSG_CLICK after UI_DELAY_MS (150 ms), whose
                // handler either reports a click or starts the clean-up countdown.
                uiTimer.remove();
                // Text still pending from earlier handwriting is committed before this stroke is
                // judged.
                if (inputCallback.isHandWritePending()) {
                    inputCallback.finishComposingText();
                }
                uiTimer.setDelay(UI_DELAY_MS);
                uiTimer.schedule(true, MSG_CLICK);
                // A tap needs a lift within 10 px of the down, no earlier strokes and at most 10
                // buffered points. For example, down (50, 50) and up (56, 57) give 36 + 49 = 85,
                // below 100, so the stroke is left unended and the view enters click mode instead
                // of submitting it.
                if (distanceSquared(min, min2, anchorX, anchorY) < CLICK_DISTANCE && strokes.size() <= 0
                        && pointCount <= 10) {
                    lastX = min;
                    mLastY = min2;
                    mMode = MODE_CLICK;
                    break;
                }
                // Any other lift completes the stroke and submits its points.
                endStroke(min, min2);
                break;
            } else {
                lastX = min;
                mLastY = min2;
                // Candidate lifts are routed by where the touch began, held in startEvent, not by
                // where it ended.
                if (mMode == MODE_CANDIDATE) {
                    if (KeyboardUtils.isFloatMode2() || KeyboardUtils.isOldFloatRom()) {
                        int mPostion = KeyboardUtils.getStackPositionValue();
                        boolean isExtracted = KeyboardUtils.isExtracted(mContext, mPostion);
                        int margin = KeyboardUtils.getMarginX();
                        float offset = margin + (isExtracted ? KeyboardUtils.getExtraMargin() : 0);

                        // A start inside the candidate strip (from the keyboard top plus offset,
                        // down by getCandidatesHeight()) forwards this lift. A start below that
                        // strip forwards the saved down relabelled as ACTION_UP, so the lift
                        // counts at the down position.
                        if (startEvent.getRawY() > (KeyboardUtils.getKeyboardLocation(mContext,
                                KeyboardUtils.getStackPositionValue())[1] + offset)
                                && startEvent.getRawY() <= (KeyboardUtils.getKeyboardLocation(mContext,
                                        KeyboardUtils.getStackPositionValue())[1] + offset + getCandidatesHeight())) {
                            event.setAction(MotionEvent.ACTION_UP);
                            touchListener.onTouchEvent(event);
                        } else if (startEvent.getRawY() > (KeyboardUtils.getKeyboardLocation(mContext,
                                KeyboardUtils.getStackPositionValue())[1] + offset + getCandidatesHeight())) {
                            if (startEvent != null) {
                                startEvent.setAction(MotionEvent.ACTION_UP);
                                touchListener.onTouchEvent(startEvent);
                            }
                        }
                    } else {
                        // y2 is the top of the candidate band: the keyboard's on-screen y in a
                        // freeform window, otherwise the top of the bottom getHandwriteHeight()
                        // band.
                        float y2;
                        if (KeyboardUtils.isMultiWindowFreeform()) {
                            y2 = KeyboardUtils.getKeyboardLocation(mContext, KeyboardUtils.getStackPositionValue())[1];
                        } else {
                            y2 = getHeight() - getHandwriteHeight();
                        }

                        // A start in the candidate strip forwards this lift. A start below it,
                        // with the lift above y2 plus both heights, forwards the saved down as
                        // ACTION_UP; any other case forwards no lift at all.
                        if (startEvent.getY() > y2 && startEvent.getY() <= (y2 + getCandidatesHeight())) {
                            event.setAction(MotionEvent.ACTION_UP);
                            touchListener.onTouchEvent(event);
                        } else if (startEvent.getY() > (y2 + getCandidatesHeight())
                                && event.getY() < (y2 + getHandwriteHeight() + getCandidatesHeight())) {
                            startEvent.setAction(MotionEvent.ACTION_UP);
                            touchListener.onTouchEvent(startEvent);
                        }
                    }

                    // The gesture is over, so the view returns to idle and any timer is dropped.
                    mMode = MODE_IDLE;
                    uiTimer.remove();
                }
            }
            eventHistory.clear();
            break;
        case MotionEvent.ACTION_CANCEL:
            Logger.logInfo(TAG, "onTouchEvent ACTION_CANCEL");
            // A cancel discards everything drawn, since reset also clears the strokes and the
            // buffered points.
            reset();
            break;
        }

        // Redraws after every handled event; returning true keeps the rest of the gesture coming
        // to this view.
        invalidate();
        return true;
    }

    /**
     * Reset.
     */
    public void reset() {
        // The timer is cancelled first so that no late MSG_CLICK or MSG_CLEAN acts on the cleared
        // state.
        uiTimer.remove();
        mMode = MODE_IDLE;

        strokes.clear();
        eventHistory.clear();
        mPath.reset();

        // Buffered points are dropped without being submitted.
        pointCount = 0;

        // The input callback is told to clear its handwriting data too, so inputCallback must
        // already be set.
        inputCallback.clearHandWritingInfo();
        invalidate();
    }
}
