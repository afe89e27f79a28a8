/*
 * Routes candidate-view events to the candidate container: a tap moves the container to the chosen
 * item, a long press copies that item's text to the clipboard, and refresh and scroll-idle events
 * trigger a backspace check and a navigation-button update.
 */
package com.baidu.input_bbk.keyboard;

import com.baidu.input_bbk.util.ClipboardHelper;

class CandidateSelectListener implements CandidateViewListener {
    final CandidateKeyboardContainer candidateContainer;

    CandidateSelectListener(CandidateKeyboardContainer container) {
        this.candidateContainer = container;
    }

    @Override
    public void onItemAction(int page, int index, int pageIndex, boolean isLongPress) {
        // A page number past the last segment is ignored. The segment's start is added to the
        // in-page index to get an absolute position, so start 8 with index 3 gives item 11.
        if (candidateContainer.adapter.getSegments().size() > page) {
            int correctIndex = ((CandidateSegment) candidateContainer.adapter.getSegments().get(page)).start
                    + index;
            if (!isLongPress) {
                candidateContainer.onPageChanged(correctIndex);
            } else {
                String text = (String) candidateContainer.dataManager.getItems(candidateContainer.mType, pageIndex)
                        .get(correctIndex);

                ClipboardHelper clipboard = ClipboardHelper.getInstance();
                clipboard.copyText(text);
            }
        }
    }

    @Override
    public void onRefresh() {
        candidateContainer.sendBackspaceIfNeeded();
    }

    @Override
    public void onScrollIdle() {
        candidateContainer.updateNavButtons();
    }
}
