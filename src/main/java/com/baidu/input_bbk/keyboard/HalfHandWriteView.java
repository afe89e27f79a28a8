package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.input_bbk.callback.IndexListener;
import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.keyevent.LongPressTimer;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.vivo.skin.SkinManager;
import com.vivo.skin.widget.SkinView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting pad with a symbol bar along the bottom. Touches above the bar draw strokes. Touches
 * that start inside the bar (the bottom barHeight pixels) pick a symbol.
 */
public class HalfHandWriteView extends SkinView implements IndexListener {

    static final String TAG = "HalfHandWriteView";

    private Context mContext;

    private int activePointerId;

    private LongPressTimer delayer;

    private Paint mPaint;

    private Path mPath;

    private int density;

    private int mTextColor = 0xFF202020;

    private int strokeColor = 0;

    private int selectedTextColor = 0xFF7ED4FF;

    private int dividerColor = 0xFF9EA3A9;

    private Paint textPaint = new Paint();

    private final int stateIdle = 0;

    private final int stateActive = 1;

    private int barHeight = 70;

    private int hintOffsetY = 0;

    private Drawable shadowDrawable;

    private Paint hintPaint = new Paint();

    private Paint dividerPaint = new Paint();

    private KeyEventResponser inputController = KeyEventResponser.getInstance();

    private List strokes = new ArrayList();

    private List symbols = new ArrayList();

    private int mMode;

    private String hintText = "";

    private int selectedIndex = 0;

    private int padding = 0;

    private int hintMarginX = 0;

    private final float TOUCH_TOLERANCE = 2f;

    /**
     * Capacity in points. Each point takes two shorts (x, y), so pointBuffer holds 2048 shorts.
     */
    private final int maxPointBuffer = 1024;

    private short[] pointBuffer = new short[maxPointBuffer * 2];

    private int pointCount;

    /**
     * Once strokes holds this many paths, new points are no longer recorded, but strokes are still
     * drawn.
     */
    private final int strokeLimit = 70;

    private int lastX;

    private int lastY;

    private final int commitDelay = 150;

    private final int modeIdle = 0;

    private final int modeDraw = 1;

    private final int modeSelect = 2;

    public HalfHandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        delayer = new LongPressTimer(LongPressTimer.LONG_PRESS_TIMEOUT, this);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mPaint.setStrokeWidth(6f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        density = KeyboardUtils.getDensityDpi(mContext);
        mPath = new Path();
        strokeColor = 0xFF0061FF;
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(18 * density / 160);
        mPaint.setStrokeWidth(4f + density / 160);
        // Densities not listed here fall back to the same values as 320.
        if (density == 120) {
            barHeight = 50;
            textPaint.setTextSize(25);
            mPaint.setStrokeWidth(4);
        } else if (density == 240) {
            barHeight = 70;
            textPaint.setTextSize(25);
            mPaint.setStrokeWidth(6);
        } else if (density == 320) {
            barHeight = 90;
            textPaint.setTextSize(35);
            mPaint.setStrokeWidth(8);
        } else if (density == 480) {
            barHeight = 110;
            textPaint.setTextSize(55);
            mPaint.setStrokeWidth(12);
        } else if (density == 640) {
            barHeight = 144;
            textPaint.setTextSize(70);
            mPaint.setStrokeWidth(16);
        } else {
            barHeight = 90;
            textPaint.setTextSize(35);
            mPaint.setStrokeWidth(8);
        }
        textPaint.setShadowLayer(1, 0, 0, 0xFFC8C8C8);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(dividerColor);

        shadowDrawable = SkinManager.getInstance().getDrawable(R.drawable.hw_shadow);
        padding = (int) mContext.getResources().getDimension(R.dimen.paddingofhw);
        hintMarginX = (int) mContext.getResources().getDimension(
                R.dimen.half_handwrite_mode_margin_width);
        // The last entry acts as the mode key in onTouchEvent, not as a symbol to commit. The list
        // must stay non-empty because the bar width is divided by its size.
        symbols.add(mContext.getString(R.string.cn_symbol_1));
        symbols.add(mContext.getString(R.string.cn_symbol_2));
        symbols.add(mContext.getString(R.string.cn_symbol_3));
        symbols.add(mContext.getString(R.string.symbol));
        updateHintText();
        setupHintPaint();
        mTextColor = SkinManager.getInstance().getColor(R.color.text_color);
        selectedTextColor = SkinManager.getInstance().getColor(R.color.text_click_color);
    }

    /**
     * The one-pixel segment gives a tap with no movement something to paint.
     */
    private void startStroke(int x, int y) {
        if (strokes.size() < strokeLimit) {
            recordPoint(x, y);
        }
        mPath.reset();
        mPath.moveTo(x, y);
        mPath.lineTo(x + 1, y + 1);
        lastX = x;
        lastY = y;
    }

    private void extendStroke(int x, int y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 2 px on both axes are dropped. This filters jitter and keeps the buffer from
        // filling with duplicate points.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Only points with positive x and y go to the engine. The path is still extended for
            // points on the edge.
            boolean validPoint = (x > 0 & y > 0);
            if (validPoint && strokes.size() < strokeLimit) {
                recordPoint(x, y);
            }
            // Uses the previous point as the control point and the midpoint as the end, which
            // smooths the curve. For example, last (10,10) and new (20,30) end the segment at
            // (15,20).
            mPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void endStroke(int x, int y) {
        if (strokes.size() < strokeLimit) {
            recordPoint(x, y);
            // (-1, 0) marks the end of a stroke. submitPoints then adds (-1, -1) to end the batch.
            recordPoint(-1, 0);
        }
        // Each stroke is sent on its own: submitPoints resets pointCount to 0.
        submitPoints();
        mPath.lineTo(x, y);
        // Copied because mPath is reset and reused for the next stroke.
        Path p = new Path(mPath);
        strokes.add(p);

        // After the 73rd path is added, the oldest is dropped, so at most 72 are kept. From then
        // on size stays at or above strokeLimit, and no points are recorded until reset().
        if (strokes.size() >= (strokeLimit + 3)) {
            strokes.remove(0);
        }
        mPath.reset();
    }

    private final void recordPoint(int x, int y) {
        // Stops at 1023 points. This always leaves one pair free for the (-1, -1) terminator
        // written by submitPoints.
        if (pointCount + 1 < maxPointBuffer) {
            int index = pointCount << 1;
            pointBuffer[index + 0] = (short) x;
            pointBuffer[index + 1] = (short) y;
            pointCount++;
        }
    }

    // Older strokes are drawn with a lower alpha.
    private void drawStrokes(Canvas canvas) {
        int color = strokeColor;
        int s = strokes.size();
        for (int i = 0; i < strokes.size(); i++) {
            // b is 1 for the newest stroke. Up to b = 13, alpha drops by 0x11 per step. With
            // strokeColor's alpha of 0xFF, b = 1 gives 0xEE and b = 13 gives 0x22. Strokes with b
            // of 20 or more get colour 0 and are invisible.
            int b = (s - i);
            int a = 0;
            if (b < 5) {
                a = strokeColor - 0x11000000 * b;
            } else if (b < 14) {
                a = color - 0x11000000 * b;
            } else if (b < 20) {
                a = strokeColor - (0x02000000 * (20 - b) - 0x12000000);
            } else {
                a = 0;
            }
            mPaint.setColor(a);
            canvas.drawPath((Path) (strokes.get(i)), mPaint);
        }
    }

    private void drawSymbols(Canvas canvas) {
        float offsetX = 0;
        // Integer division, so the remainder goes to the last cell. For example, width 1081 with 4
        // symbols gives 270-pixel cells, and the last cell runs from 810 to 1081.
        float symbolWidth = getWidth() / symbols.size();
        float offsetY = getHeight() - (barHeight - textPaint.getTextSize()) / 2f;

        for (int i = 0; i < symbols.size(); i++) {
            float left = offsetX;
            int top = getHeight() - barHeight;
            int bottom = getHeight();
            // The last cell stretches to the right edge and gets no divider after it.
            if (i == symbols.size() - 1) {
                offsetX = getWidth();
            } else {
                offsetX += symbolWidth;
                int cl = (int) offsetX;
                canvas.drawLine(cl, top + padding, cl + 1, bottom - padding, dividerPaint);
            }
            // The highlight also sets selectedIndex, so drawing and findSelectedSymbol must use
            // the same cell geometry.
            if (mMode == modeSelect && (lastX > left) && lastX < offsetX) {

                textPaint.setColor(selectedTextColor);
                selectedIndex = i;
            } else {
                textPaint.setColor(mTextColor);
            }
            float x = left;
            float itemOffset = (symbolWidth - textPaint.measureText((String) symbols
                    .get(i))) / 2f;
            // The first two symbols are shifted right by 8 px. At densities 320 and 480 the
            // baseline is raised.
            if (i <= 1) {
                if (density == 320) {
                    canvas.drawText((String) symbols.get(i), x + itemOffset + 8, offsetY - 8,
                            textPaint);
                } else if (density == 480) {
                    canvas.drawText((String) symbols.get(i), x + itemOffset + 8, offsetY - 15,
                            textPaint);
                } else {
                    canvas.drawText((String) symbols.get(i), x + itemOffset + 8, offsetY, textPaint);
                }
            } else {
                if (density == 320) {
                    canvas.drawText((String) symbols.get(i), x + itemOffset, offsetY - 8,
                            textPaint);
                } else if (density == 480) {
                    canvas.drawText((String) symbols.get(i), x + itemOffset, offsetY - 8,
                            textPaint);
                } else {
                    canvas.drawText((String) symbols.get(i), x + itemOffset, offsetY, textPaint);
                }
            }
        }
    }

    private void drawHint(Canvas canvas) {
        float y = getHeight() - barHeight + hintOffsetY;
        canvas.drawText(hintText, hintMarginX, y, hintPaint);
    }

    private void submitPoints() {
        // Writes the terminator after the last recorded point and sends pointCount * 2 + 2 shorts.
        // For example, 3 recorded points give an 8-short array.
        pointBuffer[(pointCount << 1) + 0] = -1;
        pointBuffer[(pointCount << 1) + 1] = -1;
        int l = (pointCount << 1) + 1;
        short[] data = new short[l + 1];
        for (int i = 0; i < l + 1; i++) {
            data[i] = pointBuffer[i];
        }
        pointCount = 0;
        inputController.onHandWriteStrokes(data);

        if (Logger.DEBUG) {
            StringBuilder sb = new StringBuilder();
            int index = 0;
            while (index < l + 1) {
                if (index == 0) {
                    sb.append("{" + data[index] + ", ");
                } else if (index == l) {
                    sb.append(data[index] + "}");
                } else {
                    sb.append(data[index] + ", ");
                }
                index++;
            }
            Logger.logDebug(TAG, "getWordsFromCore submitPoints=" + sb);
        }
    }

    /**
     * Same cell layout as drawSymbols. lastX must be strictly inside a cell, so a value on a
     * boundary, including the clamped right edge, leaves selectedIndex as it was.
     */
    private void findSelectedSymbol() {
        int top = getHeight() - barHeight;
        int bottom = getHeight();
        float symbolWidth = getWidth() / symbols.size();
        float offsetY = getHeight() - (barHeight - textPaint.getTextSize()) / 2;
        float offsetX = 0;
        for (int i = 0; i < symbols.size(); i++) {
            float left = offsetX;
            if (i == symbols.size() - 1) {
                offsetX = getWidth();
            } else {
                offsetX += symbolWidth;
            }
            if (mMode == modeSelect && lastX > left && lastX < offsetX) {
                selectedIndex = i;
                break;
            }
            float x = left;
            float itemOffset = (symbolWidth - textPaint.measureText((String) symbols.get(i))) / 2;
        }
    }

    @Override
    public void onIndexChanged(int index) {
        switch (index) {
            case 0:
                inputController.setHandWriteMode(false);
                // Leaving handwriting schedules the timer with its delay shortened by commitDelay.
                delayer.setDelay(LongPressTimer.LONG_PRESS_TIMEOUT - commitDelay);
                delayer.schedule(true, 1);
                break;
            case 1:
                inputController.setHandWriteMode(true);
                reset();
                break;
            default:
                break;
        }

    }

    @Override
    public void onThemeUpdated() {
        Logger.logDebug("SkinManager", "HalfHandWriteView:onThemeUpdated");
        mTextColor = SkinManager.getInstance().getColor(R.color.text_color);
        selectedTextColor = SkinManager.getInstance().getColor(R.color.text_click_color);
        shadowDrawable = SkinManager.getInstance().getDrawable(R.drawable.hw_shadow);
        super.onThemeUpdated();
    }

    public void updateHintText() {
        int hwMode = IMESettings.getHwModeOption();
        // Any other mode value keeps the previous hint.
        if (hwMode == 0) {
            hintText = mContext.getString(R.string.set_hw_single);
        } else if (hwMode == 1) {
            hintText = mContext.getString(R.string.set_hw_over);
        } else if (hwMode == 2) {
            hintText = mContext.getString(R.string.set_hw_continuity);
        }
    }

    /**
     * Cancels the pending timer first so it cannot fire against the cleared state. This is also
     * the only place draw mode returns to idle.
     */
    public void reset() {
        if (delayer != null) {
            delayer.remove();
        }
        mMode = modeIdle;
        strokes.clear();
        mPath.reset();
        pointCount = 0;
        inputController.clearHandWritingInfo();
        invalidate();
    }

    public void setupHintPaint() {
        hintPaint.setAntiAlias(true);
        hintPaint.setTextSize(12 * density / 160);
        int color = mContext.getResources().getColor(R.color.handwirte_mode_text_color);
        hintPaint.setColor(color);
    }

    public void refreshHint() {
        updateHintText();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters. The shadow goes underneath, then finished strokes, then the live
        // path, and the symbol bar and hint go on top.
        shadowDrawable.setBounds(getWidth() - shadowDrawable.getIntrinsicWidth(), 0, getWidth(),
                getHeight());
        shadowDrawable.draw(canvas);

        drawStrokes(canvas);
        // drawStrokes leaves mPaint at a faded colour, so full strokeColor is restored for the
        // stroke in progress.
        mPaint.setColor(strokeColor);
        canvas.drawPath(mPath, mPaint);
        drawSymbols(canvas);
        drawHint(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int evt = event.getActionMasked();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only the upper bounds are clamped. Negative coordinates are filtered later by
        // extendStroke, but not in startStroke or endStroke.
        if (x > getWidth()) {
            x = getWidth();
        }
        if (y > getHeight()) {
            y = getHeight();
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activePointerId = event.getPointerId(event.getActionIndex());
        }

        // Events from pointers other than the one that went down first are ignored.
        if (event.getPointerId(event.getActionIndex()) == activePointerId) {
            switch (evt) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A new touch cancels the commit timer scheduled by the previous stroke's up.
                    delayer.remove();
                    // The mode is chosen only from idle. After a first stroke the view stays in
                    // draw mode, so later touches on the bar draw rather than select until
                    // reset().
                    if (mMode == modeIdle) {
                        if (y > getHeight() - barHeight) {
                            mMode = modeSelect;
                        } else {
                            mMode = modeDraw;
                        }
                    }

                    if (mMode == modeDraw) {
                        startStroke(x, y);
                    } else {
                        if (inputController.isHandWritePending()) {
                            // Pending handwritten text is finished before a symbol or the mode key
                            // can be committed.
                            inputController.finishComposingText();
                        }
                        lastX = x;
                        lastY = y;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mMode == modeDraw) {
                        extendStroke(x, y);
                    } else {
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if (mMode == modeDraw) {
                        delayer.remove();
                        if (inputController.isHandWritePending()) {
                            inputController.finishComposingText();
                        }
                        // Each stroke's up restarts a timer of commitDelay (150 ms).
                        delayer.setDelay(commitDelay);
                        delayer.schedule(true, 0);
                        endStroke(x, y);
                    } else {
                        lastX = x;
                        lastY = y;
                        findSelectedSymbol();
                        if (mMode == modeSelect) {
                            mMode = modeIdle;
                            delayer.remove();
                            // The last cell sends the mode key instead of committing its text.
                            if (selectedIndex == symbols.size() - 1) {
                                inputController.onModelKey(-14);
                            } else {
                                String symbol = (String) symbols.get(selectedIndex);
                                if (!TextUtils.isEmpty(symbol)
                                        && symbol.equals(mContext
                                                .getString(R.string.cn_symbol_3))) {
                                    DataCollector.getInstance().countInputKey(
                                            InputMethodStateManager.getInstance().getSkbCodeForType()
                                                    + "_-18");
                                }
                                inputController.commitSymbol((String) symbols.get(selectedIndex));
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    break;
                default:
                    break;
            }
            invalidate();
        }

        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

}
