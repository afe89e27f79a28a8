/*
 * Marks a long press by setting mTouchMode to 1, but only when the list is not scrolling (mode 3)
 * and some text is selected.
 */
package com.baidu.input_bbk.keyboard;

import android.text.TextUtils;
import android.util.Log;

class LongPressRunnable implements Runnable {
    final CandidateListView listView;
    
    LongPressRunnable(CandidateListView list) {
        listView = list;
    }
    
    @Override
    public void run() {
        Log.v("CandidateListView", "long press touch");
        // When either check fails, the touch mode stays unchanged.
        if (listView.mTouchMode != 3 && !TextUtils.isEmpty(listView.selectedText)) {
            listView.mTouchMode = 1;
        }
    }
}
