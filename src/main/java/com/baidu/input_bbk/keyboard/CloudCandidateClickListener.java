/*
 * Handles a click on the cloud candidate text by asking the panel to commit it, then calling
 * updateAll on the panel's key event responder.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;

class CloudCandidateClickListener implements View.OnClickListener {
    final KeyboardPanel candidateView;
    CloudCandidateClickListener(KeyboardPanel candidateView) {
        this.candidateView = candidateView;
    }
    @Override
    public void onClick(View v) {
        candidateView.selectCloudCandidate();
        candidateView.keyEventResponser.updateAll();
    }
}
