/*
 * Marks a tap: unless the list is scrolling (mode 3), sets mTouchMode to 0 and clears
 * pageScrolling.
 */
package com.baidu.input_bbk.keyboard;

import android.util.Log;

class TapRunnable implements Runnable {
    final CandidateListView listView;
    
    TapRunnable(CandidateListView list) {
        listView = list;
    }
    
    @Override
    public void run() {
        Log.v("CandidateListView", "tap touch");
        if (listView.mTouchMode != 3) {
            listView.pageScrolling = false;
            listView.mTouchMode = 0;
        }
    }

}
