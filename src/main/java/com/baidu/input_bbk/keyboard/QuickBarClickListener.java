package com.baidu.input_bbk.keyboard;

import android.view.View;

/**
 * View id 0 sends code 5 and id 1 sends code 4 to the container through postCandidateMessage. Other ids do
 * nothing.
 */
class QuickBarClickListener implements View.OnClickListener {
    final QuickBarContainer quickBarContainer;
    QuickBarClickListener(QuickBarContainer ctl) {
        this.quickBarContainer = ctl;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 0) {
            this.quickBarContainer.postCandidateMessage(5);
        } else if (v.getId() == 1) {
            this.quickBarContainer.postCandidateMessage(4);
        }
    }
}
