/*
 * Turns quick-bar clicks into container messages. View id 0 posts code 5 and id 1 posts code 4
 * through postCandidateMessage. Any other id is ignored. QuickBarHandler acts on these codes.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;

class QuickBarAltClickListener implements View.OnClickListener {
    final QuickBarContainer quickBarContainer;
    QuickBarAltClickListener(QuickBarContainer container) {
        this.quickBarContainer = container;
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
