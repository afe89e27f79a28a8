/*
 * Ends the current touch: sets mTouchMode to 2 and clears the list's pressed state, without
 * checking whether the list is scrolling.
 */
package com.baidu.input_bbk.keyboard;

import android.util.Log;

class ResetTouchRunnable implements Runnable {
    final CandidateListView listView;
    
    ResetTouchRunnable(CandidateListView list) {
        listView = list;
    }
    
    @Override
    public void run() {
        Log.v("CandidateListView", "reset touch");
        listView.mTouchMode = 2;
        listView.clearPressedState();
    }
}
