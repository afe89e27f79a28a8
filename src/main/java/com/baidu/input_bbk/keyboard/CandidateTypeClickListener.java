/*
 * Toggles one of two static lock flags on the candidate container when its type button is clicked,
 * saves the new value under the matching key, and refreshes the navigation buttons; click sound
 * and vibration come first.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;

/**
 * 类型视图点击监听器，用于处理表情/符号切换按钮的点击事件。
 * 当用户点击切换按钮时，该监听器会切换表情/符号视图的锁定状态并保存。
 */
class CandidateTypeClickListener implements View.OnClickListener {
    final CandidateKeyboardContainer container;

    CandidateTypeClickListener(CandidateKeyboardContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.playKeySound();
        container.vibrate();
        // mType 0 flips symbolLocked, while 1 and 2 share emojiLocked; any other value saves
        // nothing but still refreshes the nav buttons.
        switch (container.mType) {
            case 0:
                CandidateKeyboardContainer.symbolLocked = !CandidateKeyboardContainer.symbolLocked;
                container.saveBoolean(container.symbolLockKey, CandidateKeyboardContainer.symbolLocked);
                break;
            case 1:
            case 2:
                CandidateKeyboardContainer.emojiLocked = !CandidateKeyboardContainer.emojiLocked;
                container.saveBoolean(container.emojiLockKey, CandidateKeyboardContainer.emojiLocked);
                break;
        }
        container.updateNavButtons();
    }
}
