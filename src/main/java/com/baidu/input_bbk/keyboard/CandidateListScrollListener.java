/*
 * Maps the list's scroll states onto CandidateListView.mTouchMode. Fling and touch scroll set 3,
 * and idle sets 4, notifies the select listener, clears pageScrolling and calls getTrailingGap.
 */
package com.baidu.input_bbk.keyboard;

import android.util.Log;
import android.widget.AbsListView;

class CandidateListScrollListener implements AbsListView.OnScrollListener {
    final CandidateListView listView;
    
    CandidateListScrollListener(CandidateListView list) {
        listView = list;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Mode 3 is the value TapRunnable and LongPressRunnable check, so taps and long
            // presses are skipped while the list scrolls.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING : {
                listView.mTouchMode = 3;
                break;
            }
            
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE : {
                listView.mTouchMode = 4;
                Log.v("CandidateListView", "SCROLL IDLE");
                // The select listener may be unset, so it is notified only when present.
                if (listView.selectListener != null) {
                    listView.selectListener.onScrollIdle();
                }
                listView.pageScrolling = false;
                listView.getTrailingGap();
                break;
            }
            
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                listView.mTouchMode = 3;
                break;
            }
        }
    }

}
