/*
 * Handles a long press on a delete button: when the container's mType is 4 it sends the delete key
 * ten times in a row, and for any other type it does nothing.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;
import com.baidu.input_bbk.keyevent.KeyEventResponser;

class BackspaceLongClickListener implements View.OnLongClickListener {
    final CandidateKeyboardContainer candidateContainer;

    BackspaceLongClickListener(CandidateKeyboardContainer candidateContainer) {
        this.candidateContainer = candidateContainer;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.candidateContainer.mType == 4) {
            for (int i = 0; i < 10; i++) {
                // 67 is the delete key code
                KeyEventResponser.getInstance().onModelKey(67);
            }
        }
        // Returning false leaves the long press unconsumed for the view.
        return false;
    }
}
