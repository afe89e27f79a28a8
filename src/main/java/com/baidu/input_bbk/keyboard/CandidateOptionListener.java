package com.baidu.input_bbk.keyboard;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.state.InputMethodStateManager;

class CandidateOptionListener implements OnValueChangedListener {
    final CandidateKeyboardContainer candidateContainer;

    CandidateOptionListener(CandidateKeyboardContainer candidateContainer) {
        this.candidateContainer = candidateContainer;
    }

    @Override
    public void onValueChanged(int which) {
        // Options 0 and 1 save emoji settings for type 1 or 7 with the current emoji tab, then
        // reopen the emoji panel. Option 2 drops the cached emoji layouts and sends -11. Any other
        // value does nothing.
        switch (which) {
            case QuickEmojiView.EMOJI_INDEX:
                InputMethodStateManager.getInstance().saveEmojiSettings(1, InputMethodStateManager.getInstance().getEmojiTab());
                KeyEventResponser.getInstance().onEmojiKey();
                return;
            case QuickEmojiView.TEXT_INDEX:
                InputMethodStateManager.getInstance().saveEmojiSettings(7, InputMethodStateManager.getInstance().getEmojiTab());
                KeyEventResponser.getInstance().onEmojiKey();
                return;
            case QuickEmojiView.BACK_INDEX:
                // The adapter may be null. The -11 key is sent either way.
                if (this.candidateContainer.adapter != null) {
                    this.candidateContainer.adapter.resetStaticLayout();
                }
                KeyEventResponser.getInstance().onModelKey(-11);
                return;
            default:
                return;
        }
    }
}
