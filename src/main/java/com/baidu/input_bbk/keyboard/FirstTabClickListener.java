/*
 * Handles a tap on the first tab button. It plays key sound and vibration feedback, pages the
 * candidate list up, refreshes the nav buttons and counts the key under the current keyboard code.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;
import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.state.InputMethodStateManager;

class FirstTabClickListener implements View.OnClickListener {
    final CandidateKeyboardContainer candidateContainer;

    FirstTabClickListener(CandidateKeyboardContainer candidateContainer) {
        this.candidateContainer = candidateContainer;
    }

    @Override
    public void onClick(View arg0) {
        this.candidateContainer.playKeySound();
        this.candidateContainer.vibrate();
        this.candidateContainer.candidateList.pageUp();
        // Nav buttons are refreshed after the page changes, so they match the new selection.
        this.candidateContainer.updateNavButtons();
        // The count key is the keyboard code plus "_1", pairing with "_2" from the page-down tab
        // listener.
        DataCollector.getInstance().countInputKey(InputMethodStateManager.getInstance().getSkbCodeForType() + "_1");
    }
}
