/*
 * Draws a horizontally scrolling strip of candidate words supplied by a CandidateSource, lets the
 * user drag or fling through it, and reports a tapped word back through setSortOrder. Word
 * positions are kept as CandidateRect objects in candidateRects. calculateCandidateRects builds
 * them in batches of pageSize, and calculateMoreCandidateRects extends them as scrolling nears the
 * end of the built range. When every word fits, averageCandidateRects widens them to fill the
 * width. After the source changes, show() or onSizeChanged must run so the rects,
 * totalContentWidth and scroll position match the new list; touch input then drives scrollBy and
 * Scroller animations, whose frames computeScroll applies.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.baidu.input_bbk.callback.CandidateSource;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.SymbolManager;
import com.vivo.skin.SkinManager;
import com.vivo.skin.widget.SkinView;

import java.util.List;
import java.util.Vector;

public class CandidateScrollView extends SkinView {
    private static final String TAG = "CandidateScrollView";

    private CandidateSource candidateProvider;
    private Paint textPaint;
    private int mTextColor;
    private Drawable highlightDrawable;
    private int textClickColor;

    // View Width
    private int viewValidWidth;

    private int textSize = 30;
    /**
     * Width of item 0 including its padding, recorded by calculateCandidateRects;
     * resetScrollPosition compares it with viewValidWidth.
     */
    private int firstCandidateWidth;

    /**
     * Replaced in the constructor by the device's scaled paging slop; a move must get farther than
     * this from the down point before the strip scrolls.
     */
    private int touchSlop = 25;

    // X position of the last touch event
    private int lastTouchX = 0;
    // X position of the down event
    private int downX = 0;
    // Words total count
    private int mCount;
    // Total Presentation Width of Words Displaying
    private int totalContentWidth = 0;
    // rects were spread to fill the view width
    private boolean rectsNeedRebuild;
    // Current Displayed Word
    private int beginItem = 0;
    /**
     * Inclusive index of the last item onDraw paints, set by updateVisibleRange;
     * calculateMoreCandidateRects uses it to decide when to append the next batch.
     */
    private int endItem = 0;
    // Speeding of scroll bar affected by the fling
    private int flingVelocity = 0;
    // scroll target x value
    private int targetScrollX = 0;
    // Flag of touch moved
    private boolean touchMoved = true;
    /**
     * When true, the item at selectedItem is drawn with the click color and highlight background;
     * every touch phase in onTouchEvent resets it to false.
     */
    boolean highlighted = false;
    private Scroller mScroller;
    /**
     * One CandidateRect per laid-out item, in left-to-right order, each starting at the previous
     * item's right edge, so index i matches candidate i of the source.
     */
    private Vector candidateRects;

    // number of items laid out per batch
    private final int pageSize = 20;
    // animation duration for switch page
    private final int scrollDuration = 350;

    /**
     * Always zero; it serves both as the vertical scroll position and as the zero point in scroll
     * and range checks.
     */
    private final int initialOffset = 0;

    /**
     * onTouchEvent schedules message 0 on this handler at a press and removes it on a drag, up or
     * cancel.
     */
    Handler mHandler = new CandidateScrollHandler(this);

    /**
     * Index of the item under the last down event; -1 when the press missed every item, and reset
     * to -1 by show().
     */
    private int selectedItem = -1;
    private VelocityTracker velocityTracker;
    private QuickBarContainer quickBarContainer;
    private Paint.FontMetricsInt mFontMetricsInt;
    private float basePadding;
    /**
     * Horizontal padding on each side of every item's text; equals basePadding unless
     * averageCandidateRects enlarged it, and onDraw places text with the current value.
     */
    private float itemPadding;

    /**
     * Paint using the SymbolManager typeface, used for items the source flags in
     * getCandidateHighlights.
     */
    private Paint boldPaint;

    private int mContentHeight;

    public CandidateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mScroller = new Scroller(context, new DecelerateInterpolator());
        candidateRects = new Vector();

        Resources res = context.getResources();
        mTextColor = SkinManager.getInstance().getColor(R.color.text_color);
        textClickColor=SkinManager.getInstance().getColor(R.color.text_click_color);
        highlightDrawable =SkinManager.getInstance().getDrawable(R.drawable.quick_candidate_button_bg_click);

        // Retrieve Screen Density
        int dds = res.getDisplayMetrics().densityDpi;
        // Text size and padding come from fixed per-density values; any density other than the
        // three listed gets 31 and 22.
        if (dds == DisplayMetrics.DENSITY_XXXHIGH) {
            textSize = 72;
            basePadding = 50f;
        } else if (dds == DisplayMetrics.DENSITY_XXHIGH) {
            textSize = 55;
            basePadding = 40f;
        } else if (dds == DisplayMetrics.DENSITY_XHIGH) {
            textSize = 40;
            basePadding = 22f;
        } else {
            textSize = 31;
            basePadding = 22f;
        }
        itemPadding = basePadding;
        // Retrieve view configuration
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);

        boldPaint = new Paint();
        boldPaint.setTypeface(SymbolManager
                .getInstance().getTypeface(0));
        boldPaint.setTextSize(textSize);

        // Metrics are cached once at the final textSize, and every layout and draw pass centers
        // text with these cached values.
        mFontMetricsInt = textPaint.getFontMetricsInt();
    }

    /**
     * Adds the scroll offset to the view-relative x and returns the first of the mCount rects
     * whose [left, right) span contains it, else -1; y is only logged. Example: scrollX 300 and x
     * 50 test content x 350.
     */
    private int findItemAt(int x, int y) {
        if (candidateProvider == null) {
            return -1;
        }

        for (int i = 0; i < mCount; i++) {
            CandidateRect candidateRect = (CandidateRect) candidateRects.elementAt(i);
            if (candidateRect.left <= getScrollX() + x && candidateRect.right > getScrollX() + x) {
                Logger.logInfo(TAG, "mapToItemInPage x=" + x + " y=" + y + "  return=" + i);
                return i;
            }
        }
        return -1;
    }

    private void setTargetScrollX(int targetScrollX) {
        this.targetScrollX = targetScrollX;
    }

    /**
     * Releases the tracker; trackVelocity obtains a fresh one on the next event.
     */
    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Picks the resting scroll after a relayout. When item 0 alone is wider than the view and the
     * source is not composing, its right edge is aligned with the view's right edge: a width of
     * 1200 in a 1000 view gives scrollX 200. Otherwise the strip rests at 0, and targetScrollX
     * follows so canScrollLeft and canScrollRight agree.
     */
    private void resetScrollPosition() {
        if (candidateProvider == null) {
            return;
        }
        if (viewValidWidth > 0 && firstCandidateWidth > viewValidWidth) {
            if (!candidateProvider.isComposing()) {
                setTargetScrollX(firstCandidateWidth - viewValidWidth);
                scrollTo(firstCandidateWidth - viewValidWidth, initialOffset);
            } else {
                setTargetScrollX(0);
                scrollTo(0, initialOffset);
            }
        } else {
            setTargetScrollX(0);
            scrollTo(initialOffset, initialOffset);
        }
    }

    private int getTargetScrollX() {
        return targetScrollX;
    }

    /**
     * Velocity in pixels per millisecond, truncated to int, so drags slower than 1 px/ms read as
     * 0.
     */
    private int getXVelocity() {
        velocityTracker.computeCurrentVelocity(1);
        return (int) velocityTracker.getXVelocity();
    }

    /**
     * Shares the spare width evenly when all words fit. eachAdd is half the free space per item
     * and is added to both sides of every item through itemPadding. Example: viewValidWidth 1000,
     * totalContentWidth 700 and 3 items give 300/6 = 50, so each rect grows by 100 and the row
     * fills the width. Every candidate is laid out, and totalContentWidth keeps the unspread
     * value.
     */
    private void averageCandidateRects() {
        if (candidateProvider == null || mFontMetricsInt == null) {
            return;
        }
        List<String> candidates = candidateProvider.getCandidateItems();
        int count = candidates.size();
        if (count == 0) {
            return;
        }
        rectsNeedRebuild = true;

        float interval = getPaddingLeft();
        // Baseline that centers the font's top-to-bottom box; top is negative, so subtracting it
        // moves from the box top down to the baseline, and each rect spans baseY+top to
        // baseY+bottom.
        int baseY = initialOffset + (getMeasuredHeight() - (mFontMetricsInt.bottom - mFontMetricsInt.top)) / 2 - mFontMetricsInt.top;
        // Integer division truncates before Math.floor; both callers reach this only when
        // totalContentWidth is below viewValidWidth, so eachAdd is not negative.
        int eachAdd = (int) Math.floor((viewValidWidth - totalContentWidth) / (2 * count));

        Logger.logInfo(TAG, "averageCandidateRect  eachAdd=" + eachAdd + "  mViewValidWidth=" + viewValidWidth + "  mTotalContentWidth=" + totalContentWidth + "  count=" + count);

        int perLeftSpace = eachAdd;

        itemPadding = basePadding + perLeftSpace;

        textPaint.setTextSize(textSize);

        candidateRects.removeAllElements();

        int idx = 0;
        while (idx < count) {
            float w = textPaint.measureText(candidates.get(idx)) + 2 * itemPadding;
            candidateRects.add(new CandidateRect(this, interval, baseY + mFontMetricsInt.top, (float) interval + w, (float) baseY + mFontMetricsInt.bottom));
            interval += w;

            idx++;
        }
    }

    /**
     * Obtains the tracker on first use and feeds it every event, so the velocity read at up or
     * cancel covers the whole gesture.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);//跟踪滑动速度
    }

    public void setCandidateProvider(CandidateSource candidateProvider) {
        this.candidateProvider = candidateProvider;
    }

    public void setQuickBarContainer(QuickBarContainer quickBarContainer) {
        this.quickBarContainer = quickBarContainer;
    }

    /**
     * Runs during drawing. While the Scroller is active it applies the current x and invalidates
     * to get the next frame; when the animation has finished, the next batch of rects is appended
     * so newly reached items can be drawn.
     */
    @Override
    public void computeScroll() {

        super.computeScroll();

        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), initialOffset);//滑动页面直到达到终点

            invalidate();
            if (mScroller.isFinished()) {
                calculateMoreCandidateRects();
            }
        }
    }

    /**
     * distanceX is the fling distance chosen by onTouchEvent, and distanceY is ignored. Content
     * narrower than the view always animates back to 0. A negative flingVelocity moves toward the
     * end, stopping at totalContentWidth - viewValidWidth, and a positive one moves toward the
     * start, stopping at 0. With no velocity the strip bounces back if dragged past either end, or
     * stays put and loads more rects.
     */
    public void startScrollBy(int distanceX, int distanceY, int duration) {
        Logger.logInfo(TAG, "startSrollBy dx=" + distanceX + "  dy=" + distanceY + "  duration=" + duration);

        if (totalContentWidth < viewValidWidth) {
            setTargetScrollX(0);
            mScroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, duration);
        } else if (flingVelocity < 0) {
            // Example: flingVelocity -2 gives distanceX 700; with 300 px left before the end,
            // shouldScroll is 300 and duration becomes 300/2 = 150 ms instead of 350.
            int shouldScroll = Math.min(distanceX, totalContentWidth - getScrollX() - viewValidWidth);
            if (totalContentWidth - getScrollX() - viewValidWidth > initialOffset && flingVelocity != 0) {
                duration = Math.abs(shouldScroll / flingVelocity);
            }
            setTargetScrollX(getScrollX() + shouldScroll);
            mScroller.startScroll(getScrollX(), getScrollY(), shouldScroll, 0, duration);
        } else if (flingVelocity > 0) {
            // Example: flingVelocity 3 gives distanceX -1050; at scrollX 400 this clamps to -400,
            // and the duration becomes 400/3 = 133 ms.
            int shouldScroll = Math.max(distanceX, 0 - getScrollX());
            if (getScrollX() > 0 && flingVelocity != 0) {
                duration = Math.abs(shouldScroll / flingVelocity);
            }
            setTargetScrollX(getScrollX() + shouldScroll);
            mScroller.startScroll(getScrollX(), getScrollY(), shouldScroll, 0, duration);
        } else {
            // Without velocity, an over-scroll past either edge is pulled back over the full
            // duration.
            if (getScrollX() < 0) {
                setTargetScrollX(0);
                mScroller.startScroll(getScrollX(), getScrollY(), 0 - getScrollX(), 0, duration);
            } else if (totalContentWidth - getScrollX() - viewValidWidth < 0) {
                setTargetScrollX(totalContentWidth - viewValidWidth);
                mScroller.startScroll(getScrollX(), getScrollY(), totalContentWidth - getScrollX() - viewValidWidth, 0, duration);
            } else {
                setTargetScrollX(getScrollX());
                calculateMoreCandidateRects();
            }
        }
    }

    /**
     * Reloads the skin colors and highlight drawable before the superclass handles the change;
     * onDraw sets textPaint's color per item, so the new colors appear on the next draw.
     */
    @Override
    public void onThemeUpdated() {
    	Logger.logDebug("SkinManager", "CandidateScrollView:onThemeUpdated");
        mTextColor = SkinManager.getInstance().getColor(R.color.text_color);
        textClickColor=SkinManager.getInstance().getColor(R.color.text_click_color);
        highlightDrawable =SkinManager.getInstance().getDrawable(R.drawable.quick_candidate_button_bg_click);
        super.onThemeUpdated();
    }

    /**
     * Pages one viewValidWidth toward the start, or straight to 0 when less than a page remains.
     * Example: with viewValidWidth 1000, scrollX 1500 goes to 500, while 600 or exactly 1000 goes
     * to 0; invalidate lets computeScroll run the animation.
     */
    public void scrollToStart() {

        int duration = 350;
        int distanceX;
        int currentScrollX = getScrollX();
        if (viewValidWidth - getScrollX() > 0) {
            distanceX = -currentScrollX;
        } else if (viewValidWidth - getScrollX() < 0) {
            distanceX = -viewValidWidth;
        } else {
            distanceX = -viewValidWidth;
        }
        setTargetScrollX(getScrollX() + distanceX);

        mScroller.startScroll(getScrollX(), getScrollY(), distanceX, 0, duration);
        invalidate();
    }

    /**
     * Pages one viewValidWidth toward the end, or only the remaining distance when less than a
     * page is left. Example: totalContentWidth 3000, viewValidWidth 1000 and no padding move
     * scrollX 0 to 1000, then 1000 to 2000, then by 0.
     */
    public void scrollToEnd() {
        int duration = 350;
        int distanceX;

        if (totalContentWidth - getScrollX() - viewValidWidth - getPaddingLeft() > viewValidWidth) {
            distanceX = viewValidWidth;
        } else if (totalContentWidth - getScrollX() - viewValidWidth - getPaddingLeft() < viewValidWidth) {
            distanceX = totalContentWidth - getScrollX() - viewValidWidth - getPaddingLeft();
        } else {
            distanceX = viewValidWidth;
        }
        setTargetScrollX(getScrollX() + distanceX);
        mScroller.startScroll(getScrollX(), getScrollY(), distanceX, 0, duration);
        invalidate();
    }

    /**
     * Rebuilds the rects from scratch for the first batch only, at most pageSize items at
     * basePadding starting at the left padding. It records item 0's width, sets totalContentWidth
     * to the summed widths and clears rectsNeedRebuild because padding is back to the base value.
     */
    public void calculateCandidateRects() {
        if (candidateProvider == null || mFontMetricsInt == null) {
            return;
        }
        rectsNeedRebuild = false;

        mCount = Math.min(pageSize, candidateProvider.getCandidateItems().size());

        float interval = getPaddingLeft();
        int baseY = initialOffset + (getMeasuredHeight() - (mFontMetricsInt.bottom - mFontMetricsInt.top)) / 2 - mFontMetricsInt.top;
        itemPadding = basePadding;

        textPaint.setTextSize(textSize);
        candidateRects.removeAllElements();

        List<String> candidates = candidateProvider.getCandidateItems();

        for (int i = 0; i < mCount; i++) {
            float w = textPaint.measureText(candidates.get(i)) + 2 * itemPadding;
            if (i == 0) {
                firstCandidateWidth = (int) w;
            }

            candidateRects.add(new CandidateRect(this, interval, baseY + mFontMetricsInt.top, (float) interval + w, (float) baseY + mFontMetricsInt.bottom));
            interval += w;
        }
        Logger.logInfo(TAG, "calculateCandidateRect mCount=" + mCount + "==" + candidateRects.size());

        totalContentWidth = (int) interval - getPaddingLeft();
    }

    /**
     * Appends the next batch once endItem is within pageSize of the laid-out count, continuing
     * from the last rect's right edge at basePadding and growing totalContentWidth. Example:
     * mCount 20 and endItem 3 give 23 >= 20, so items 20 to 39 are added when the source has 40 or
     * more, or items 20 to 24 when it has 25.
     */
    public void calculateMoreCandidateRects() {

        if (candidateProvider == null || mFontMetricsInt == null) {
            return;
        }

        if (endItem + pageSize >= mCount) {
            int newCount = Math.min(mCount + pageSize, candidateProvider.getCandidateItems().size());
            if (newCount > mCount) {
                rectsNeedRebuild = false;
                int j = mCount;
                int baseY = initialOffset + (getMeasuredHeight() - (mFontMetricsInt.bottom - mFontMetricsInt.top)) / 2 - mFontMetricsInt.top;
                float interval = ((candidateRects.size() < 1) ? getPaddingLeft() : ((CandidateRect) candidateRects.get(candidateRects.size() - 1)).right);

                itemPadding = basePadding;
                textPaint.setTextSize(textSize);

                List<String> candidates = candidateProvider.getCandidateItems();
                while (j < newCount) {
                    float w = textPaint.measureText(candidates.get(j)) + 2 * itemPadding;
                    candidateRects.add(new CandidateRect(this, interval, baseY + mFontMetricsInt.top, (float) interval + w, (float) baseY + mFontMetricsInt.bottom));
                    interval += w;
                    j++;
                }
                Logger.logInfo(TAG, "calculateMoreCandidateRect newCount=" + newCount + "==" + candidateRects.size());
                totalContentWidth = (int) interval - getPaddingLeft();
            }
            mCount = newCount;
        }
    }

    /**
     * Both scroll checks read targetScrollX, the destination of the latest animation, so they
     * describe where the strip is heading rather than where it is mid-animation.
     */
    public boolean canScrollRight() {
        return (totalContentWidth - getTargetScrollX()) > (viewValidWidth + getPaddingLeft());
    }

    public boolean canScrollLeft() {
        return getTargetScrollX() > 0;
    }

    /**
     * True only with a source, more than one laid-out item, and content wider than the view plus
     * its left padding.
     */
    public boolean hasScrollableContent() {
        return candidateProvider != null && totalContentWidth > (viewValidWidth + getPaddingLeft()) && mCount > 1;
    }

    public boolean isContentOverflowing() {
        return totalContentWidth > (viewValidWidth + getPaddingLeft());
    }

    /**
     * Finds the inclusive item range meeting the window from scrollX to scrollX + getWidth().
     * beginItem is the item before the first one whose left edge is inside the window, so a partly
     * visible left item is drawn; it stays 0 if none qualifies. endItem is the item after the last
     * one whose right edge fits, falling back to the last index, and one more is added when at
     * least two items remain beyond it.
     */
    public void updateVisibleRange() {
        int count = candidateRects.size();
        beginItem = 0;
        endItem = 0;

        int scrollX = getScrollX();
        int rightScroll = scrollX + getWidth();

        for (int i = 0; i < count; ++i) {

            if (i == 0 && ((CandidateRect) (candidateRects.elementAt(i))).left >= scrollX) {
                beginItem = i;
                break;
            } else if (i > 0 && i < count - 1 && ((CandidateRect) (candidateRects.elementAt(i))).left >= scrollX && ((CandidateRect) (candidateRects.elementAt(i - 1))).left < scrollX) {
                beginItem = i - 1;
                break;
            } else if (i == count - 1 && ((CandidateRect) (candidateRects.elementAt(i))).left >= scrollX && ((CandidateRect) (candidateRects.elementAt(i - 1))).left < scrollX) {
                beginItem = i - 1;
                break;
            }
        }
        for (int i = 0; i < count; ++i) {
            // A single item sets endItem to 1, past the last index; onDraw's size bounds stop the
            // loop at index 0.
            if (count == 1) {
                endItem = count;
                break;
            }
            if (i == 0 && ((CandidateRect) (candidateRects.elementAt(i))).right <= rightScroll && ((CandidateRect) (candidateRects.elementAt(i + 1))).right >= rightScroll) {
                endItem = i + 1;
                break;
            } else if (i > 0 && i < count - 1 && ((CandidateRect) (candidateRects.elementAt(i))).right <= rightScroll && ((CandidateRect) (candidateRects.elementAt(i + 1))).right >= rightScroll) {
                endItem = i + 1;
                break;
            } else if (i == count - 1) {
                endItem = i;
                break;
            }
        }
        if ((count - 1) - endItem > 1) {
            endItem += 1;
        }
    }

    /**
     * Paints only beginItem through endItem, each item's text inset by itemPadding from its rect's
     * left edge on the centered baseline. The pressed item gets textClickColor and the highlight
     * drawable over the full view height, and items flagged by getCandidateHighlights use
     * boldPaint instead of textPaint.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (candidateProvider == null) {
            return;
        }

        textPaint.setTextSize(textSize);
        float baseX = mPaddingLeft;
        float baseY = initialOffset + (getMeasuredHeight() - (mFontMetricsInt.bottom - mFontMetricsInt.top)) / 2 - mFontMetricsInt.top;
        float left = 0;
        float right = 0;

        updateVisibleRange();

        Logger.logInfo(TAG, "onDraw mBeginItem= " + beginItem + "  mEndItem=" + endItem);
        List<String> candidates = candidateProvider.getCandidateItems();
        List<Boolean> flags=  candidateProvider.getCandidateHighlights();
        int num = candidates.size();
        for (int i = beginItem; i <= endItem && i < num && i < candidateRects.size(); ++i) {

            left = ((CandidateRect) (candidateRects.elementAt(i))).left;
            right = ((CandidateRect) (candidateRects.elementAt(i))).right;
            if (selectedItem == i && highlighted) {
                textPaint.setColor(textClickColor);
                highlightDrawable.setBounds((int) left, initialOffset, (int) right, getHeight());
                highlightDrawable.draw(canvas);
            } else {
                textPaint.setColor(mTextColor);
            }

            float x = ((CandidateRect) (candidateRects.elementAt(i))).left + itemPadding;
            if(flags!=null&&flags.size()>i&&flags.get(i)){
                canvas.drawText(candidates.get(i), x, baseY, boldPaint);
            }else{
                canvas.drawText(candidates.get(i), x, baseY, textPaint);
            }


        }
    }

    /**
     * Recomputes the usable width. If the content fits, the rects are spread; if it overflows and
     * they were spread earlier, they are rebuilt at base padding, and equal widths change nothing.
     * The scroll is then reset and the container refreshes its candidate button.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.logInfo(TAG, "onSizeChanged w=" + w);

        viewValidWidth = w - getPaddingLeft() - getPaddingRight();
        mContentHeight = (int) ((h - getPaddingTop() - getPaddingBottom()) * 0.95f);
        if (totalContentWidth < viewValidWidth) {
            averageCandidateRects();
        } else if (totalContentWidth > viewValidWidth) {
            if (rectsNeedRebuild) {
                calculateCandidateRects();
            }
        }
        resetScrollPosition();


        if (quickBarContainer != null) {
            quickBarContainer.updateCandidateButton();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Consumes every event. A drag scrolls by the finger's latest delta once past touchSlop. An
     * undragged up on an item reports its index through setSortOrder; any other up, or a cancel
     * after a drag or off-item press, flings by minus half the finger velocity times 350 ms.
     * Example: -4 px/ms gives +700, so the content keeps moving the way the finger went.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (candidateProvider == null) {
            return true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        //利用velocityTracker跟踪速度
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                selectedItem = findItemAt(x, y);//判断这次点击是否在某个词上
                downX = x;
                lastTouchX = x;
                highlighted = false;
                touchMoved = false;
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 100);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (Math.abs(x - downX) > touchSlop) {
                    touchMoved = true;// TouchSlop偏移大于touchSlop，说明这次触屏事件已和Slide有关，而不是点击动作了。
                    mHandler.removeMessages(0);
                    highlighted = false;
                    scrollBy(lastTouchX - x, initialOffset);//滑动界面
                }
                // lastTouchX updates on every move, even within the slop, so the first scroll step
                // covers only the latest delta rather than the whole distance from downX.
                lastTouchX = x;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (touchMoved || selectedItem < 0 || candidateProvider == null) {
                    flingVelocity = getXVelocity() / 2;
                    startScrollBy(initialOffset - flingVelocity * scrollDuration, initialOffset, scrollDuration);//开始惯性滚动
                    if (quickBarContainer != null) {
                        quickBarContainer.updateCandidateButton();
                    }
                }
                mHandler.removeMessages(0);
                highlighted = false;
                break;
            case MotionEvent.ACTION_UP: {
                if (!touchMoved && selectedItem >= 0 && candidateProvider != null) {
                    candidateProvider.setSortOrder(selectedItem);
                } else {
                    flingVelocity = getXVelocity() / 2;
                    startScrollBy(initialOffset - flingVelocity * scrollDuration, initialOffset, scrollDuration);
                    if (quickBarContainer != null) {
                        quickBarContainer.updateCandidateButton();
                    }
                }
                mHandler.removeMessages(0);
                highlighted = false;
                break;
            }
        }

        // Redraws after every event so press and highlight changes show.
        invalidate();
        return true;
    }

    /**
     * Prepares the strip for a new list at the current size: it clears the selection, stops any
     * running animation, rebuilds the first batch and spreads it if it fits.
     * calculateCandidateRects must run first because averageCandidateRects reads the
     * totalContentWidth it computes.
     */
    public void show() {
        viewValidWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mContentHeight = (int) ((getMeasuredHeightAndState() - getPaddingTop() - getPaddingBottom()) * 0.95f);
        selectedItem = -1;
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        calculateCandidateRects();

        if (totalContentWidth < viewValidWidth) {
            averageCandidateRects();
        }
        Logger.logInfo(TAG, "show mTotalContentWidth=" + totalContentWidth + "  mViewValidWidth=" + viewValidWidth);
        resetScrollPosition();
        invalidate();
    }
}
