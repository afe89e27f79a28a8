/*
 * Shows candidate rows, four to a page, and works out which cell a touch lands in, turns taps into
 * commits or listener calls, and pages by whole rows. Each row child is a LinearLayout split into
 * 8, 4, 2 or 1 cells according to its view id, and findCandidateAt maps a touch point to one cell,
 * recording its adapter row and column. onTouchEvent feeds ListView's own scrolling and then
 * handleTouch, whose mTouchMode state is advanced by posted tap, long-press and reset runnables.
 * pageUp and pageDown compute scroll distances from mContentHeight, which setContentHeight must
 * fill beforehand, and from totalCount, which init sets.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.input_bbk.keyboard.staticlayout.StaticTextView;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.SymbolManager;

/**
 * custom list view for showing candidate symbols
 */
public class CandidateListView extends ListView {
    private final String TAG = "CandidateListView";
    private int touchDownY;
    private StaticTextView lastStaticView;
    private CornerTextView lastCornerView;
    /**
     * Milliseconds for each paging smooth scroll.
     */
    private final int scrollDuration = 350;
    /**
     * Set when a page scroll starts so that a second pageUp or pageDown is ignored; init clears
     * it.
     */
    boolean pageScrolling = false;
    private int mPaddingTop;
    private int mContentHeight;

    /**
     * Touch modes: unset after a reset, down once the tap timeout passes, pressed after the
     * long-press timeout, and scroll once a vertical drag passes the slop.
     */
    private final int modeUnset= -1;
    private final int modeDown = 0;
    private final int modePressed = 1;
    private final int modeLongPress = 2;
    private final int modeScroll = 3;
    private final int modeFling = 4;
    /**
     * Adapter position and in-row column of the cell last found by findCandidateAt; they are
     * passed to the listener on a tap.
     */
    private int selectedPosition;
    private int selectedIndex;
    String selectedText;
    int mTouchMode = modeUnset;
    /**
     * The paging slop, not the plain touch slop, decides how far a finger may move vertically and
     * still count as a tap.
     */
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
    private int totalCount =0;
    private int candidateType,candidateSubType;
    /**
     * Code point U+FE0F, parsed from hex, appended after short type-1 symbols on Android N or
     * later.
     */
    private final int variationSelector = Integer.parseInt("fe0f", 16);
    /**
     * Reused for each such commit; its length is reset to zero first.
     */
    private StringBuilder selectionBuilder = new StringBuilder();

    CandidateViewListener selectListener;
    private SymbolManager candidateRecorder;

    /**
     * Returns the cell view under (x, y), or null when no row contains the point, and as a side
     * effect sets selectedPosition and selectedIndex. Columns are found by dividing the row width
     * by its cell count and comparing x directly. For example, an id-2 row 400 wide has a step of
     * 100, so x = 250 gives column 2.
     */
    private View findCandidateAt(int x, int y){
        int hitPosition = -1;
        int childcount = getChildCount();
        int index;
        for(index = 0; index < childcount; index++){
            int left = getChildAt(index).getLeft();
            int right = getChildAt(index).getRight();
            int top = getChildAt(index).getTop();
            int bottom = getChildAt(index).getBottom();
            if(left <= x && x <= right){
                if(top <= y && y <= bottom){
                    hitPosition = index;
                    break;
                }
            }
        }
        // A point outside every row runs the loop to childcount, so no row is hit.
        if(index == childcount)
            hitPosition = -1;
        View selectedCandidateView = null;
        // Stays 0 when x falls in none of the ranges below, such as x = 0.
        int selectedCandidateIndex = 0;
        if(hitPosition != -1){
            if(getChildAt(hitPosition).getId() == 2){
                int left = getChildAt(hitPosition).getLeft();
                int right = getChildAt(hitPosition).getRight();
                int itemstep = (int)((right - left)/4);
                if(x > 0 && x <= itemstep)
                    selectedCandidateIndex = 0;
                else if(x > itemstep && x <= 2 * itemstep)
                    selectedCandidateIndex = 1;
                else if(x > 2 * itemstep && x <= 3 * itemstep)
                    selectedCandidateIndex = 2;
                else if(x > 3* itemstep && x <= right)
                    selectedCandidateIndex = 3;
                selectedCandidateView = ((LinearLayout)getChildAt(hitPosition)).getChildAt(selectedCandidateIndex);
            }else if(getChildAt(hitPosition).getId() == 1){
                int left = getChildAt(hitPosition).getLeft();
                int right = getChildAt(hitPosition).getRight();
                int itemstep = (int)((right - left)/2);
                if(x > 0 && x <= itemstep)
                    selectedCandidateIndex = 0;
                else if(x > itemstep && x <= right)
                    selectedCandidateIndex = 1;
                selectedCandidateView = ((LinearLayout)getChildAt(hitPosition)).getChildAt(selectedCandidateIndex);
            }else if(getChildAt(hitPosition).getId() == 3){
                int left = getChildAt(hitPosition).getLeft();
                int right = getChildAt(hitPosition).getRight();
                int itemstep = (int)((right - left)/8);
                // Eight equal columns: a width of 800 gives a step of 100, so x = 350 picks column
                // 3.
                selectedCandidateIndex = (int)(x/itemstep);
                selectedCandidateView = ((LinearLayout)getChildAt(hitPosition)).getChildAt(selectedCandidateIndex);
            }else{
                // Any other id is treated as a single-cell row.
                selectedCandidateView = ((LinearLayout)getChildAt(hitPosition)).getChildAt(0);
            }
            // The child index counts only visible rows, so adding the first visible position turns
            // it into an adapter position.
            selectedPosition = getFirstVisiblePosition() + hitPosition;
            selectedIndex = selectedCandidateIndex;
        }
        return selectedCandidateView;
    }

    public CandidateListView(Context context) {
        super(context);

    }

    /**
     * LayoutInflater builds views from XML through this constructor; it fetches the shared
     * SymbolManager used to record recent symbols and installs the scroll listener.
     */
    public CandidateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        candidateRecorder = SymbolManager.getInstance();
        setOnScrollListener(new CandidateListScrollListener(this));
    }

    public CandidateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCandidateType(int type,int subtype){
        candidateType = type;
        candidateSubType = subtype;
    }

    public void setSelectListener(CandidateViewListener listener){
        this.selectListener = listener;
    }

    public void setPaddingTop(int paddingtop){
            mPaddingTop = paddingtop;
    }

    /**
     * Stores the height of a full page of four rows; the paging code divides it by 4 to get one
     * row height.
     */
    public void setContentHeight(int height){
        mContentHeight = height * 4;
    }

    /**
     * Scrolls back one page, but not while the finger drags, while a page scroll runs, or when
     * canPageUp is false. remain is how much of the last visible row shows, and for a partial row
     * the offset corrects the distance so that rows end up aligned. With rows 100 tall in a 400
     * view and the last row's top at 350, remain is 50 and offset is -50, so from deep in the list
     * the scroll is -350.
     */
    public void pageUp(){
        if(mTouchMode != modeScroll && !pageScrolling && canPageUp()){
            View current = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            pageScrolling = true;
            int offset = 0;
            if(current != null){
                int currentTop = current.getTop();
                int remain = getHeight() - currentTop;
                if(remain != (int)(mContentHeight/4) && remain != 0)
                    offset = remain - (int)(mContentHeight/4);
                else
                    offset = 0;
            }
            // Near the top the distance is limited by the rows above, so it scrolls back only by
            // the first visible position's worth of rows plus the correction.
            if(getFirstVisiblePosition() < 4){
                if(offset == 0  && getFirstVisiblePosition() == 1)
                    this.smoothScrollBy(-(int)(mContentHeight/4), scrollDuration);
                else
                    this.smoothScrollBy(-(offset + (int)(mContentHeight/4)) - (int)(mContentHeight * getFirstVisiblePosition() / 4), scrollDuration);

            }else{
                this.smoothScrollBy(0 - (offset + mContentHeight), scrollDuration);
            }
            this.invalidate();
        }else{
            Log.v(TAG, "cancel page pre");
        }

    }

    /**
     * Scrolls forward one page under the same guards. The part of the last row that shows is
     * subtracted so that row lands at the top: with rows 100 tall in a 400 view and the last row's
     * top at 350, the scroll is 400 - 50 = 350.
     */
    public void pageDown(){
        if(mTouchMode != modeScroll && !pageScrolling && canPageDown()){
            View current = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            pageScrolling = true;
            int offset = 0;
            if(current != null){
                int currentTop = current.getTop();
                int remain = getHeight() - currentTop;
                if(remain != (int)(mContentHeight/4))
                    offset = 0 - remain;
                else
                    offset = 0;
            }

            // Within four rows of the end, it scrolls only by the rows left after the last visible
            // one, so the list does not overshoot.
            if(getLastVisiblePosition() >= totalCount - 4){
                if(offset == 0 && totalCount - getLastVisiblePosition() == 2)
                    this.smoothScrollBy((int)(mContentHeight/4), scrollDuration);
                else
                    this.smoothScrollBy((mContentHeight/4) * (totalCount - getLastVisiblePosition()) + offset, scrollDuration);
            }else{
                this.smoothScrollBy(mContentHeight + offset, scrollDuration);
            }
            this.invalidate();
        }else{
            Log.v(TAG, "cancel page next : "+ (mTouchMode == modeScroll) +"=="+pageScrolling+"=="+!canPageDown());
        }
    }

    /**
     * True when a row starts exactly one page down, when rows remain after the last visible one,
     * or when the last row is visible but cut off.
     */
    public boolean canPageDown(){
        View current = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        if((current !=null && current.getTop() == mContentHeight) || getLastVisiblePosition() < (getCount() - 1) || (hasPartialLast() && getLastVisiblePosition() == (getCount() - 1))){
            return true;
        }
        return false;
    }

    /**
     * true if can page to previous
     * @return true if can page to previous
     */
    public boolean canPageUp(){

        // Also true at the top of the list when its last visible row is cut off, or in the layout
        // where row 4 begins three rows down.
        View current = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        if((current !=null && current.getTop() == mContentHeight * 3 / 4 && getLastVisiblePosition() == 4) || getFirstVisiblePosition() > 0 ||(hasPartialLast() && getFirstVisiblePosition() == 0)){
            return true;
        }
        return false;
    }

    /**
     * reset paging and touch state for a new candidate count
     */
    public void init(int count){
        // pageDown uses this count to limit scrolling near the end of the list.
        this.totalCount = count;
        pageScrolling = false;
        mTouchMode = modeUnset;
    }


    /**
     * True when the last visible row's top is neither one row above the page bottom nor at it, so
     * the page edge cuts that row; the page bottom here is mContentHeight, not the view height.
     */
    private boolean hasPartialLast(){
        View current = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        boolean ret = false;
        if(current != null){
            int currentTop = current.getTop();
            int remain = mContentHeight - currentTop;
            ret = ((remain != (int)(mContentHeight/4)) && remain != 0);
        }
        return ret;
    }

     /**
      * Height of the part of the last visible row that shows inside the view, or 0 when exactly
      * one full row shows.
      */
     final int getTrailingGap(){
        int offset = 0;
        View current = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        if(current != null){
            int currentTop = current.getTop();
            offset = getHeight() - currentTop;
        }
        if(offset == (int)(mContentHeight/4))
           offset = 0;
        return offset;
    }


    /**
     * Removes the highlight from every visible row.
     */
    final void clearPressedState(){
        int childcount = getChildCount();
        for(int index = 0; index<childcount; index++ ){
            getChildAt(index).setPressed(false);
        }
    }

    /**
     * handle touch event: track the touched candidate and commit it on tap
     */
    private boolean handleTouch(MotionEvent event){
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                CornerTextView hitCornerView = null;
                StaticTextView hitStaticView = null;
                boolean primaryChanged = false;
                // Resolves the cell first so that every action below sees the same selectedText,
                // selectedPosition and selectedIndex.
                View itemView = findCandidateAt(x, y);
                // Types 1 and 2 use StaticTextView cells; every other type uses CornerTextView
                // cells.
                if(candidateType != 2 && candidateType != 1){
                    hitCornerView = (CornerTextView)itemView;
                    if(hitCornerView != null){
                        // primaryChanged marks a drag onto a different cell, so that the old
                        // highlight is cleared.
                        primaryChanged = event.getAction() == MotionEvent.ACTION_MOVE &&
                                lastCornerView != hitCornerView;
                        lastCornerView = hitCornerView;
                    }else if(mTouchMode == modePressed && event.getAction() == MotionEvent.ACTION_MOVE){
                        hitCornerView = lastCornerView;
                    }
                    if(hitCornerView != null && hitCornerView.getText() != null && !"".equals(hitCornerView.getText()))
                        selectedText = (String) hitCornerView.getText();
                    else
                        selectedText = "";


                }else{
                    hitStaticView = (StaticTextView)itemView;
                    if(hitStaticView != null){
                        primaryChanged = event.getAction() == MotionEvent.ACTION_MOVE &&
                                lastStaticView != hitStaticView;
                        lastStaticView = hitStaticView;
                    }else if(mTouchMode == modePressed && event.getAction() == MotionEvent.ACTION_MOVE){
                        hitStaticView = lastStaticView;
                    }
                    if(hitStaticView != null && hitStaticView.getText() != null && !"".equals(hitStaticView.getText()))
                        selectedText = (String) hitStaticView.getText();
                    else
                        selectedText = "";

                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Cancels a tap task still pending from an earlier gesture before timing
                        // this one.
                        removeCallbacks(tapTask);
                        touchDownY = y;
                        // A new touch while a scroll is still active does not restart the tap
                        // timers.
                        if (mTouchMode != modeScroll) {
                            mTouchMode = modeUnset;
                            // After the tap timeout the mode becomes down, and after the
                            // long-press timeout as well it becomes pressed, unless a move or an
                            // up cancels them first.
                            postDelayed(tapTask, ViewConfiguration.getTapTimeout());
                            postDelayed(longPressTask, ViewConfiguration.getTapTimeout()
                                    + ViewConfiguration.getLongPressTimeout());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.v(TAG, "Action up touch mode == " + mTouchMode);
                        // A tap commits only when no long press, scroll or fling is in effect and
                        // the finger moved less than the paging slop vertically.
                        if (mTouchMode != modePressed && mTouchMode != modeScroll && mTouchMode != modeFling) {
                            if (Math.abs(touchDownY - y) < mTouchSlop) {
                                if (selectedText != null && !"".equals(selectedText)) {
                                    if (itemView != null) itemView.setPressed(true);
                                    // Types 2, 3 and 6 go to the listener with the cell's row and
                                    // column; type 2 also passes its subtype and true.
                                    if (candidateType == 2) {
                                        selectListener.onItemAction(selectedPosition, selectedIndex, candidateSubType, true);
                                    } else if (candidateType == 3 || candidateType == 6) {
                                        selectListener.onItemAction(selectedPosition, selectedIndex, 0, false);
                                    } else if (candidateType == 1) {
                                        // Short symbols on Android N or later get U+FE0F appended
                                        // before they are committed.
                                        if (selectedText.length() <= 2 && KeyboardUtils.isAndroidNOrLater()) {
                                            selectionBuilder.setLength(0);
                                            selectionBuilder.append(selectedText);
                                            selectionBuilder.appendCodePoint(variationSelector);
                                            KeyEventResponser.getInstance().commitSymbol(selectionBuilder.toString());

                                        } else {
                                            KeyEventResponser.getInstance().commitSymbol(selectedText);
                                        }
                                    } else {
                                        KeyEventResponser.getInstance().commitSymbol(selectedText);
                                        // Type 0 with a nonzero subtype also records the symbol as
                                        // recent.
                                        if (candidateType == 0 && candidateSubType != 0) {
                                            candidateRecorder.addRecentSymbol(selectedText);
                                        }
                                    }
                                    // Keeps the tapped cell highlighted for the platform pressed
                                    // duration, then clears it and lets the container close an
                                    // unlocked panel.
                                    postDelayed(releaseTask, ViewConfiguration.getPressedStateDuration());
                                    postDelayed(new IdleCallbackRunnable(this), ViewConfiguration.getPressedStateDuration());
                                }
                            }
                        }
                        // Both timers are cancelled, and the mode returns to unset after the
                        // pressed duration, whether or not a commit happened.
                        removeCallbacks(tapTask);
                        removeCallbacks(longPressTask);
                        postDelayed(resetTask, ViewConfiguration.getPressedStateDuration());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (primaryChanged) clearPressedState();
                        // A drag past the slop turns the gesture into a scroll unless a long press
                        // is already in effect, and cancels both timers so that no press follows.
                        if (Math.abs(touchDownY - y) > mTouchSlop && mTouchMode != modePressed) {
                            mTouchMode = modeScroll;
                            removeCallbacks(tapTask);
                            removeCallbacks(longPressTask);
                        }
                        // In down or pressed mode the highlight follows the finger; pressed mode
                        // clears all rows first so that only one cell stays lit.
                        if (mTouchMode == modeDown || mTouchMode == modePressed) {
                            if (mTouchMode == modePressed) clearPressedState();
                            if (!"".equals(selectedText) && itemView != null) {
                                itemView.setPressed(true);
                            }
                        }
                        break;
                    // A cancel drops the timers and resets the mode as an up does, but commits
                    // nothing.
                    case MotionEvent.ACTION_CANCEL:
                        removeCallbacks(tapTask);
                        removeCallbacks(longPressTask);
                        postDelayed(resetTask, ViewConfiguration.getPressedStateDuration());
                        break;
                }
            this.invalidate();

            return true;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Types 1, 2 and 7 keep the height they were measured with.
        if (candidateType != 1
                && candidateType != 2
                && candidateType != 7) {
            // The height is rounded down to a multiple of 4 so that four rows fill it evenly: a
            // base of 423 with 20 of top padding gives 403 / 4 * 4 = 400.
            int baseHeight = (KeyboardUtils.getBaseHeight() - mPaddingTop)/4*4;
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (baseHeight > 0 && measuredHeight != baseHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(baseHeight, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // ListView's own scrolling sees the event only outside long-press mode and with a single
        // pointer, while handleTouch sees every event, and the event is always consumed.
        if (mTouchMode != modePressed)
            if (event.getPointerCount() == 1) {
                super.onTouchEvent(event);
            }

        handleTouch(event);
        return true;
    }

    /**
     * Promotes down to pressed; it has no effect if the tap task never ran or a scroll began.
     */
    private Runnable longPressTask = new Runnable(){

        @Override
        public void run() {
            if (mTouchMode == modeDown)
                mTouchMode = modePressed;
        }

    };

    /**
     * Clears the highlight left on a tapped cell.
     */
    private Runnable releaseTask = new Runnable(){
        @Override
        public void run() {

            clearPressedState();
        }
    };

    /**
     * Promotes unset to down once the tap timeout passes without the gesture becoming a scroll.
     */
    private Runnable tapTask = new Runnable(){

        @Override
        public void run() {
            if (mTouchMode == modeUnset) mTouchMode = modeDown;
        }

    };

    /**
     * Returns the mode to unset after a gesture ends, so the next down starts fresh.
     */
    private Runnable resetTask = new Runnable(){

        @Override
        public void run() {
            mTouchMode = modeUnset;
        }

    };
}
