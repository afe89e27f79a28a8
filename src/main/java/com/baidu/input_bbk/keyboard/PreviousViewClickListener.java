/*
 * On a click, moves the tab view back to the previous tab, then refreshes the nav buttons to match
 * the new position.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;

class PreviousViewClickListener implements View.OnClickListener {
    final CandidateKeyboardContainer candidateContainer;

    PreviousViewClickListener(CandidateKeyboardContainer candidateContainer) {
        this.candidateContainer = candidateContainer;
    }

    @Override
    public void onClick(View arg0) {
        this.candidateContainer.tabView.scrollToPreviousTab();
        this.candidateContainer.updateNavButtons();
    }
}
