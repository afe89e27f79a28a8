/*
 * Sends model key -11 on every click and ignores the clicked view; the close button and the
 * empty-list tab path send the same key.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;
import com.baidu.input_bbk.keyevent.KeyEventResponser;

class ReturnClickListener implements View.OnClickListener {
    final CandidateKeyboardContainer candidateContainer;

    ReturnClickListener(CandidateKeyboardContainer candidateContainer) {
        this.candidateContainer = candidateContainer;
    }

    @Override
    public void onClick(View v) {
        KeyEventResponser.getInstance().onModelKey(-11);
    }
}
