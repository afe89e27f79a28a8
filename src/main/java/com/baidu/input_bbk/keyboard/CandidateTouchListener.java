/*
 * Drives a press-and-hold delete button. On ACTION_DOWN it arms the container's delayedAction with
 * the long-press timeout. On ACTION_UP it sends one delete key and disarms it. ACTION_MOVE outside
 * the button's bounds, or ACTION_CANCEL, disarms it without deleting.
 */
package com.baidu.input_bbk.keyboard;

import android.view.MotionEvent;
import android.view.View;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.keyevent.LongPressTimer;

class CandidateTouchListener implements View.OnTouchListener {
    final CandidateKeyboardContainer candidateContainer;

    CandidateTouchListener(CandidateKeyboardContainer candidateContainer) {
        this.candidateContainer = candidateContainer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.candidateContainer.delayedAction.setDelay(LongPressTimer.LONG_PRESS_TIMEOUT);
                this.candidateContainer.delayedAction.startDefault(true);
                break;
            case 1:
                // 67 is the delete key code
                KeyEventResponser.getInstance().onModelKey(67);
                this.candidateContainer.delayedAction.remove();
                break;
            case 2:
                // Cancel the repeat once the finger leaves the delete button
                if (event.getX() < 0.0f || event.getY() < 0.0f || event.getX() > ((float) this.candidateContainer.emojiDeleteBtn.getWidth()) || event.getY() > ((float) this.candidateContainer.emojiDeleteBtn.getHeight())) {
                    this.candidateContainer.delayedAction.remove();
                }
                break;
            case 3:
                this.candidateContainer.delayedAction.remove();
                break;
        }
        // Returning false leaves every event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
