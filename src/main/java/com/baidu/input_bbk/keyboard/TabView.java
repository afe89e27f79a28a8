/*
 * Draws a horizontally scrollable strip of tabs on a canvas, showing each tab as either a text
 * label or an icon, and colors it from the skin manager. setTabLabels supplies the labels, and
 * onDraw recomputes tab widths through computeTabWidths whenever the view width changes, then
 * drawTabs paints the dividers, the selection and each tab's content. tabWidths, contentWidth and
 * viewWidth are shared by drawing, hit-testing and paging, so they must be computed before
 * getTabIndexAt, showNext or scrollToPreviousTab give sensible results. On touch, a drag scrolls
 * the strip directly; on release, a drag becomes a fling animated by the Scroller through
 * computeScroll, while a tap is resolved to a tab index and reported to the listener. Restricted
 * mode greys out every tab except 1, 2 and 5 and ignores taps on them.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.EmojiConfig;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.vivo.skin.SkinManager;
import com.vivo.skin.widget.SkinView;

import java.util.ArrayList;
import java.util.List;

public class TabView extends SkinView {
    private int viewWidth;
    private int contentWidth;
    /**
     * Half the release velocity in pixels per millisecond, set on ACTION_UP; its sign picks the
     * branch in smoothScrollBy, and a negative value means the finger moved left.
     */
    private int flingVelocity;
    /**
     * Index of the selected tab, or -1 when none is selected; drawTabs compares it against each
     * index to pick the highlight or the selected icon.
     */
    private int selectedIndex;

    private boolean showIcons;

    private TabListener listener;

    private float lastX;
    private float downX;
    private VelocityTracker velocityTracker;
    /**
     * Width used for the last tab-width computation; onDraw recomputes widths only when getWidth
     * differs from it.
     */
    private int mWidth;
    private final String TAG = "TabView";
    private float dividerHeight = 0.0f;
    private boolean restricted = false;
    private Paint textPaint = new Paint();
    private List labels = new ArrayList();
    /**
     * Pixel widths of the tabs as Floats, in the same order as labels; they are filled by
     * computeTabWidths and read by drawing, hit-testing and paging.
     */
    private List tabWidths = new ArrayList();
    private List icons = new ArrayList();
    private List selectedIcons = new ArrayList();

    private final int tabSpacing = 10;
    private int minTabWidth = 200;
    private final int flingDuration = 350;
    private int touchSlop = 15;
    private boolean isDragging = false;
    private int targetIndex = 0;
    private Scroller mScroller;
    private int mTextColor;
    private int selectedTextColor;
    private int disabledTextColor;
    private Drawable selectedBackground;
    private Drawable dividerDrawable;
    private int screenWidth;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mTextColor = SkinManager.getInstance().getColor(R.color.text_color);
        selectedTextColor = SkinManager.getInstance().getColor(R.color.text_color);
        disabledTextColor = SkinManager.getInstance().getColor(R.color.color_text_disable);
        minTabWidth = (int) context.getResources().getDimension(R.dimen.min_width_tab_content);
        textPaint.setAntiAlias(true);

        // The field holds the density dpi returned here, and the text size and baseline offsets
        // below are chosen from it.
        screenWidth = KeyboardUtils.getDensityDpi(mContext);

        // Fixed text sizes for three known densities; any other value falls back to 20 px.
        if(screenWidth == 640) {
          textPaint.setTextSize(64);
        } else if (screenWidth == 480) {
          textPaint.setTextSize(45);
        } else if (screenWidth == 320) {
          textPaint.setTextSize(30);
        } else {
          textPaint.setTextSize(20);
        }

        textPaint.setShadowLayer(1, 0, 0, 0xffc8c8c8);
        dividerDrawable = SkinManager.getInstance().getDrawable(R.drawable.candidates_vertical_divider);
        selectedBackground = SkinManager.getInstance().getDrawable(R.drawable.quick_candidate_button_bg_click);
        dividerHeight = mContext.getResources().getDimension(R.dimen.vertical_divider_height);

        EmojiConfig ec = EmojiConfig.getInstance();
        // Fills both icon lists in place, and drawTabs reads them with the same index as the
        // labels.
        ec.loadDrawables(icons, selectedIcons);
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void setTabListener(TabListener l) {
        this.listener = l;
    }

    public void setShowIcons(Boolean show) {
        this.showIcons = show;
    }

    /**
     * An out-of-range index, including any index when there are no labels, clears the selection to
     * -1 and resets the scroll. A valid index only updates the field, with no scroll or redraw.
     */
    public void selectTab(int initialTab) {
        if (labels == null) {
            return;
        }
        if (initialTab >= 0 && initialTab < labels.size())
            selectedIndex = initialTab;
        else
            selectedIndex = -1;

        if (selectedIndex == -1) {
            scrollTo(0, 0); //selectTab should scroll to the beginning
        }
    }

    public void setDividerDrawable(int divider) {
        this.dividerDrawable = SkinManager.getInstance().getDrawable(divider);
    }

    /**
     * Called by the framework on every frame: while the Scroller is animating, the view jumps to
     * its current X and invalidates so that the next frame runs this method again. When
     * computeScrollOffset returns false, the animation ends.
     */
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    public void setTabLabels(List labels) {
        // Resetting mWidth makes the next onDraw recompute tab widths for the new labels whenever
        // the view has a non-zero width.
        mWidth = 0;
        this.labels = labels;
    }

    /**
     * Clamps the requested scroll to the content bounds and starts a Scroller animation. Example:
     * flingVelocity -2, dx 700, contentWidth 1500, scrollX 200, viewWidth 1000 leaves 300 px of
     * room, so dx becomes 300 and duration becomes 300 / 2 = 150 ms, the integer division meaning
     * the distance covered at the fling speed.
     */
    public void smoothScrollBy(int dx, int dy, int duration) {
        Logger.logInfo(TAG, "startSrollBy dx=" + dx + "  dy=" + dy + "  duration=" + duration);

        if(contentWidth < viewWidth) { //content fits: scroll back to the start
            mScroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, duration);
            return;
        }
        if (flingVelocity < 0) { //fling left
            dx = Math.min(dx, contentWidth - getScrollX() - viewWidth);

            //duration follows the fling velocity
            if (contentWidth - getScrollX() - viewWidth > 0 && flingVelocity != 0) {
                duration = Math.abs( dx / flingVelocity );
            }

            mScroller.startScroll(getScrollX(), getScrollY(), dx, 0, duration);
        } else if (flingVelocity > 0) {
            // The negative scroll offset is the farthest a rightward fling may go, so scrollX
            // never ends below 0.
            dx = Math.max(dx, 0 - getScrollX());

            //duration follows the fling velocity
            if (getScrollX() > 0 && flingVelocity != 0) {
                duration = Math.abs(dx / flingVelocity);
            }

            mScroller.startScroll(getScrollX(), getScrollY(), dx, 0, duration);

        } else { //no fling: snap back within the bounds
            // With no velocity, the strip is only pulled back if a drag left it before the start
            // or past the end; otherwise nothing is animated.
            if (getScrollX() < 0) {
                mScroller.startScroll(getScrollX(), getScrollY(), 0 - getScrollX(), 0, duration);
            } else if (contentWidth - getScrollX() - viewWidth < 0) {
                mScroller.startScroll(getScrollX(), getScrollY(), contentWidth - getScrollX() - viewWidth, 0, duration);
            }
        }
    }

    @Override
    public void onThemeUpdated() {
        mTextColor = SkinManager.getInstance().getColor(R.color.text_color);
        selectedTextColor = SkinManager.getInstance().getColor(R.color.text_color);
        disabledTextColor = SkinManager.getInstance().getColor(R.color.color_text_disable);
        selectedBackground = SkinManager.getInstance().getDrawable(R.drawable.quick_candidate_button_bg_click);
        EmojiConfig ec = EmojiConfig.getInstance();
        ec.loadDrawables(icons, selectedIcons);
        Logger.logDebug("SkinManager", "TabView:onThemeUpdated");
        // The superclass is notified after the colors and drawables have been reloaded.
        super.onThemeUpdated();
    }

    /**
     * Finds the tab whose span contains the left edge of the view and scrolls left so that tab's
     * right edge lands 5 px inside the view's right edge, but never by more than scrollX. Example:
     * scrollX 450, tabs 300 wide, viewWidth 700 matches tab 1 (300..600), so distance = min(450 +
     * 700 - 600 - 5, 450) = 450 and the strip returns to 0.
     */
    public void scrollToPreviousTab() {
        if (labels == null || labels.size()==0) {
            return;
        }

        float sum = 0;
        float width = 0;
        for (int i = 0; i < labels.size(); i++) {
            width = (float) tabWidths.get(i);
            if (sum < getScrollX() && getScrollX() <= sum + width) {
                targetIndex = i;
                break;
            }
            sum += width;
        }

        int distance = Math.min((int)(getScrollX() + viewWidth - sum - width - 5), getScrollX());
        // Animate the transition.
        mScroller.startScroll(getScrollX(), getScrollY(), -distance, 0, 200);
        invalidate();
    }

    public boolean canScrollRight() {
        return viewWidth + getScrollX() < contentWidth;
    }

    public boolean canScrollLeft() {
        return getScrollX() > 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    //scroll when tab is built or a new tab is clicked
    public void scrollToSelected() {

        if (labels == null || selectedIndex >= labels.size()) {
            return;
        }

        int width = getWidth();
        if (width == 0) {
            // Before layout the view has no width, so a width of seven ninths of the keyboard's
            // maximum width is assumed.
            width = KeyboardUtils.getKeyboardMaxWidth() * 7 / 9;
        }
        computeTabWidths();
        float w = 0;
        for (int i = 0; i <= selectedIndex; i++)
            w += (float) tabWidths.get(i);
        w = w - width;
        // In restricted mode the offset becomes the first tab's width, which hides tab 0, provided
        // a tab after 0 is selected.
        if (restricted)
            w = (float) tabWidths.get(0);

        if (selectedIndex > 0 && w > 0)
            scrollTo((int) w, 0);
        else
        scrollTo(0, 0); //selectTab should scroll to the beginning
    }

    /**
     * Converts a view-relative point to content coordinates by adding scrollX and walks the
     * cumulative tab widths. The bounds are strict, so a point exactly on a divider, or past the
     * last tab, yields -1.
     */
    public int getTabIndexAt(float x, float y) {
        if (labels.size() == 0 || y > getHeight() || y < 0) { //out of bound
            return -1;
        }

        int result = -1;

        float averageTabWidth = contentWidth / labels.size();
        float tabWidth = 0;
        float start = 0;
        for (int i = 0; i < labels.size(); i++) {
            tabWidth = (float) tabWidths.get(i);
            float end = start + tabWidth;
            if (getScrollX() + x > start && getScrollX() + x < end) {
                result = i;
                break;
            }
            start = end;
        }
        if (restricted && result != 1 && result != 2 && result != 5) //only tabs 1, 2 and 5 stay enabled
            result = -1;
        return result;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseVelocityTracker();
    }

    private void drawTabs(Canvas canvas) {

        int height = this.getHeight();

        if (labels.size() == 0)
          return;

        // The baseline centers the text height vertically and then shifts it by a small
        // density-specific number of pixels.
        float y = 0;
        if(screenWidth == 270) {
          y = this.getHeight() - (height - textPaint.getTextSize()) / 2 - 4;
        } else if (screenWidth == 240) {
          y = this.getHeight() - (height - textPaint.getTextSize()) / 2 - 3;
        } else if (screenWidth == 320) {
          y = this.getHeight() - (height - textPaint.getTextSize()) / 2 - 7;
        } else if (screenWidth == 640) {
          y = this.getHeight() - (height - textPaint.getTextSize()) / 2 - 9;
        } else {
          y = this.getHeight() - (height - textPaint.getTextSize()) / 2 - 4;
        }

        float leftX = 0;
        float width = 0;

        for (int i = 0; i < labels.size(); i++) {
            float dividerStartY = (getHeight() - dividerHeight) / 2;
            float dividerEndY = getHeight() - dividerStartY;
            width = (float) tabWidths.get(i);

            if (i==0){
                //first tab needs another divider
                dividerDrawable.setBounds(0, (int)dividerStartY, 2, (int)dividerEndY);
                dividerDrawable.draw(canvas);
            }
            //Draw a dividing line
            dividerDrawable.setBounds((int) (leftX + width - 1), (int)dividerStartY, (int) (leftX + width + 1), (int)dividerEndY);
            dividerDrawable.draw(canvas);
            // A lone tab is narrowed to a third of its width and centered. Example: width 900
            // gives an inset of (900 - 300) / 2 = 300, so the tab occupies 300..600.
            if(labels.size() == 1 && i == labels.size() - 1) { //only one tab
                float xInset = (width - width / 3) / 2; //make the tab smaller
                float yInset = width / 3;
                leftX += xInset;
                width = yInset;
            }

            //draw selection when icons are not displayed
            if(!showIcons && selectedIndex == i) {
                textPaint.setColor(selectedTextColor);
                selectedBackground.setBounds((int) leftX, 0, (int) (leftX + width), getHeight());
                selectedBackground.draw(canvas);
            } else if (restricted && i != 1 && i != 2 && i != 5) { //only tabs 1, 2 and 5 stay enabled
                textPaint.setColor(disabledTextColor);
            } else {
                textPaint.setColor(mTextColor);
            }

            float textWidth = textPaint.measureText((String) labels.get(i));
            float x = leftX + ((width) - textWidth) / 2;
            // Icons are used only while one exists at this index; otherwise the label text is
            // drawn even when showIcons is set.
            if (showIcons && i<icons.size()) {
                int iconLeft = (int) leftX + (int)(width - ((Drawable)icons.get(i)).getIntrinsicWidth())/2;
                int iconRight = iconLeft + ((Drawable)icons.get(i)).getIntrinsicWidth();
                int iconTop = (getHeight() - ((Drawable)icons.get(i)).getIntrinsicHeight()) / 2;
                int iconBottom = iconTop + ((Drawable)icons.get(i)).getIntrinsicHeight();
                if (selectedIndex == i) {
                    ((Drawable) selectedIcons.get(i)).setBounds(iconLeft, iconTop, iconRight, iconBottom);
                    ((Drawable) selectedIcons.get(i)).draw(canvas);
                }
                else {
                    ((Drawable) icons.get(i)).setBounds(iconLeft, iconTop, iconRight, iconBottom);
                    ((Drawable) icons.get(i)).draw(canvas);
                }
            } else {
                canvas.drawText((String) labels.get(i), x, y, textPaint);
            }

            // leftX accumulates tab widths, so each tab starts where the previous one ended.
            leftX += width;
        }
    }

    private void releaseVelocityTracker() {
      if (velocityTracker != null) {
        velocityTracker.recycle();
        velocityTracker = null;
      }
    }

    private int currentXVelocity() {
        // A unit of 1 makes the velocity pixels per millisecond, which is the scale smoothScrollBy
        // multiplies by the 350 ms fling duration.
        velocityTracker.computeCurrentVelocity(1);
        return (int) velocityTracker.getXVelocity();
    }

    /**
     * Each tab gets its text width, or minTabWidth if that is larger, plus 10 px of padding on
     * each side. If the total is narrower than the view, the spare width is shared equally, using
     * integer division (340 over 3 tabs adds 113 each), and contentWidth is set to the view width.
     */
    private void computeTabWidths() {

        contentWidth = 0;
        if (labels.size() == 0)
            return;

        if (tabWidths.size() != 0)
            tabWidths.clear();

        for (int i = 0; i < labels.size(); i++) {
            float w = textPaint.measureText((String) labels.get(i));
            if (w > minTabWidth) {
                tabWidths.add(w + 2 * tabSpacing);
                contentWidth = (int) (w + 2 * tabSpacing + contentWidth);
            } else {
                tabWidths.add(minTabWidth + 2.0f * tabSpacing);
                contentWidth += (int) (minTabWidth + 2 * tabSpacing);
            }
        }

        viewWidth = getWidth();
        if (contentWidth >= viewWidth)
            return;
        //spread the spare width over the tabs
    	float spare = (viewWidth - contentWidth) / labels.size();
        for(int i = 0; i < labels.size(); i++) {
            float width = (float)tabWidths.get(i) + spare;
            tabWidths.set(i, width);
        }
        contentWidth = viewWidth;
  }

    // Tracks velocity for fling gestures.
  private void trackVelocity(MotionEvent event) {
      if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
      }

      velocityTracker.addMovement(event);
  }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int maxKeyboardWidth = KeyboardUtils.getBaseWidth();
        // When the parent does not fix the size, the default is the keyboard base width and a
        // tenth of the base height.
        int maxTabHeight = (int)(KeyboardUtils.getBaseHeight() / 10);

        // Determine the width
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(maxKeyboardWidth, widthSize);
        } else {
            width = maxKeyboardWidth;
        }

        // Determine the height
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(maxTabHeight, heightSize);
        } else {
            height = maxTabHeight;
        }
        width = width < 0 ? 0 : width;
        height = height < 0 ? 0 : height;
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent( MotionEvent ev) {
        // With no labels, every event is still consumed, so the parent never handles touches on an
        // empty strip.
        if (labels == null || labels.size() == 0)
            return true;
        float x = ev.getX();
        float y = ev.getY();

        trackVelocity(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                lastX = x;
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A release after a drag becomes a fling: the distance is the negated
                // half-velocity times 350 ms, so a leftward swipe scrolls content toward the end.
                if (isDragging) {
                    flingVelocity = currentXVelocity() / 2; //half of the current x velocity
                    smoothScrollBy(0 - flingVelocity * flingDuration, 0, flingDuration);
                } else {
                    int selectedTabIndex = getTabIndexAt(x, y);
                    if (listener != null && selectedTabIndex >= 0) {
                        listener.onItemSelected(selectedTabIndex);
                    }
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The slop is measured from the down position, and once exceeded the strip follows
                // each move by the step since the last event; isDragging then stays true until the
                // next ACTION_DOWN.
                if (Math.abs(downX - x) > touchSlop) {
                    isDragging = true;
                    int d = (int) (lastX - x);
                    scrollBy(d, 0);
                }
                lastX = x;
                break;
            }

        }
        invalidate();

        return true;
    }

    /**
     * Finds the tab that contains the view's right edge and scrolls right until that tab's left
     * edge sits 5 px past the view's left edge, capped by the content remaining to the right.
     */
    public void showNext() {
        if (labels == null || labels.size()==0) {
            return;
        }

        float sum = 0;
        float width = 0;
        for (int i = 0; i < labels.size(); i++) {
            width = (float) tabWidths.get(i);
            if (sum <= getScrollX() + viewWidth && getScrollX() + viewWidth < sum + width) {
                targetIndex = i;
                break;
            }
            sum += width;
        }

        int distance = Math.min((int)(sum - getScrollX() - 5), contentWidth - getScrollX() - viewWidth);
        mScroller.startScroll(getScrollX(), getScrollY(), distance, 0, 200);
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        // Tab widths depend on getWidth, so they are recomputed here on the first draw after a
        // layout change or after new labels.
        if (mWidth != getWidth()) {
            mWidth = getWidth();
            computeTabWidths();
        }
        drawTabs(canvas);
        // The listener is called on every draw, so it must be set before the view is first drawn.
        listener.onDismissed();
    }

}
