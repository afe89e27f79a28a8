/*
 * Reacts to a tab being picked in the candidate container. It stores the index in the container
 * and in the saved switch state, then fetches that type's choice items. Depending on mType, it
 * either commits a symbol and sends -11, sets a space flag, or loads the items as candidates. When
 * the tab strip is dismissed, it refreshes the nav buttons.
 */
package com.baidu.input_bbk.keyboard;

import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.Logger;
import java.util.List;

class CandidateItemListener implements TabListener {
    final CandidateKeyboardContainer candidateContainer;

    CandidateItemListener(CandidateKeyboardContainer candidateContainer) {
        this.candidateContainer = candidateContainer;
    }

    @Override
    public void onItemSelected(int item) {
        Logger.logInfo("CandidateKeyboardContainer", "onItemClick item=" + item);
        // currentIndex is set before the type branches, so type 3 can reset it to -1 when
        // canShowItem rejects the item.
        this.candidateContainer.currentIndex = item;
        InputMethodStateManager.getInstance().setSavedSwitchArgs(this.candidateContainer.mType, item);
        List list = this.candidateContainer.dataManager.getChoiceItemsByType(this.candidateContainer.mType);
        if (this.candidateContainer.mType == 3) {
            // The null check guards list.size(); a null list skips the reset and goes into the
            // empty-list branch below.
            if (list != null && !this.candidateContainer.canShowItem(item, list.size())) {
                this.candidateContainer.currentIndex = -1;
            }
            if (list == null || list.size() <= 0) {
                // With toggle 0 the item indexes symbolList directly, and the bound check means an
                // item past the end commits nothing, e.g. item 5 with 5 symbols.
                if (InputMethodStateManager.getInstance().getLayoutToggle() == 0 && item < this.candidateContainer.symbolList.size()) {
                    KeyEventResponser.getInstance().commitSymbol((String) this.candidateContainer.symbolList.get(item));
                }
                // For an empty or null list, -11 is sent here for any toggle but 1, and by the
                // check below for toggle 1, so it goes out exactly once whatever the toggle.
                if (InputMethodStateManager.getInstance().getLayoutToggle() != 1) {
                    KeyEventResponser.getInstance().onModelKey(-11);
                }
            } else {
                KeyEventResponser.getInstance().setSpaceFlag(item);
            }
            if (InputMethodStateManager.getInstance().getLayoutToggle() == 1 && (list == null || list.size() == 0)) {
                KeyEventResponser.getInstance().onModelKey(-11);
            }
        } else if (this.candidateContainer.mType == 1 || this.candidateContainer.mType == 2) {
            // Types 1 and 2 also persist the chosen tab as emoji settings before loading the
            // candidates.
            InputMethodStateManager.getInstance().saveEmojiSettings(this.candidateContainer.mType, item);
            this.candidateContainer.setCandidates(list, item);
        } else {
            this.candidateContainer.setCandidates(list, item);
        }
        // Runs after every branch, so picking tab 0 of type 0 is counted whichever path ran above.
        if (this.candidateContainer.mType == 0 && item == 0) {
            DataCollector.getInstance().addData("1022", "10229", DataCollector.KEY_SELECT_RECENT_TAB);
        }
    }

    @Override
    public void onDismissed() {
        Logger.logInfo("CandidateKeyboardContainer", "onUpdateButton");
        this.candidateContainer.updateNavButtons();
    }
}
