/*
 * A ListView of symbols backed by a SymbolListAdapter created in the constructor. Through
 * update(), it keeps its scroll position in step with the candidate index from KeyEventResponser.
 * Scrolls run as posted tasks, either immediately or 50 ms later, so they act after layout instead
 * of during it. The measuring flag is true from onMeasure until the next onLayout.
 * Secondary-finger touches are ignored, and after each primary touch event the parent is allowed
 * to intercept again.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.input_bbk.callback.Updatable;
import com.baidu.input_bbk.keyevent.KeyEventResponser;

public class SymbolListView extends ListView implements Updatable {

    /**
     * Candidate index seen on the previous update(). Starting at -1 means a first update with
     * index -1 causes no scroll in history state unless the adapter was modified.
     */
    private int lastSelection = -1;

    private boolean measuring = false;

    private Context mContext;

    SymbolListAdapter adapter;

    KeyEventResponser imeController;

    public AbsListView.OnScrollListener scrollListener;

    public AdapterView.OnItemClickListener itemClickListener;

    public SymbolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollListener = new SymbolScrollListener(this);
        itemClickListener = new SymbolItemClickListener(this);
        mContext = context;
        setOnScrollListener(scrollListener);
        setOnItemClickListener(itemClickListener);
        setScrollbarFadingEnabled(true);
        setSelector(android.R.color.transparent);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        imeController = KeyEventResponser.getInstance();
        initAdapter();
    }

    private void scrollToPosition(final int position) {
        post(new ScrollToPositionTask(this, position));
    }

    private void initAdapter() {
        adapter = new SymbolListAdapter(mContext);
        setAdapter(adapter);
    }

    final void postScrollToTop() {
        postDelayed(new ScrollToTopTask(this), 50);
    }

    private void postScrollToEnd() {
        postDelayed(new SelectFirstTask(this), 50);
    }

    public void setAdapterAlpha(int alpha) {
        if (adapter != null) {
            adapter.setAlpha(alpha);
        }
    }

    public boolean isMeasuring() {
        return measuring;
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE ? true : false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set here and cleared in onLayout, so isMeasuring reports a measure pass that has not
        // been laid out yet.
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // secondary pointers are ignored
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN: {
                handled = false;
                break;
            }

            default: {
                // After ListView handles the event, interception is re-allowed. This undoes any
                // disallow request the list makes while scrolling, so a parent can still take the
                // gesture.
                handled = super.onTouchEvent(event);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }
        return handled;
    }

    @Override
    public void update() {
        int index = imeController.getCandidateIndex();

        // Changed data is reloaded first. History state then scrolls to the top only when no
        // candidate is selected (index < 0), and every other state posts a SelectFirstTask.
        if (adapter.isModified()) {
            adapter.reloadItems();

            if (adapter.getState() == SymbolListAdapter.STATE_HISTORY) {
                if (index < 0) {
                    postScrollToTop();
                }
            } else {
                postScrollToEnd();
            }
        } else if (adapter.getState() == SymbolListAdapter.STATE_HISTORY) {
            if (index < 0 && lastSelection != index) {
                postScrollToTop();
                adapter.notifyDataSetChanged();
            } else if (lastSelection != index) {
                scrollToPosition(index);
            }
        }
        // Recorded on every call, so repeated updates with the same index are no-ops.
        lastSelection = index;
    }
}
