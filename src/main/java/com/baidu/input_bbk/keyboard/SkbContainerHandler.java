/*
 * Runs the deferred work of HandWriteSkbContainer on this handler's thread, as posted by
 * SkbContainerTouchListener. Message 0 shows the container's popup, retrying while the container
 * is not laid out yet; message 1 replays a tap; message 2 dispatches the stored long press event.
 */
package com.baidu.input_bbk.keyboard;

import android.os.Handler;
import android.os.Message;

import com.baidu.input_bbk.util.Logger;

/**
 * The Class SkbContainerHandler.
 */
class SkbContainerHandler extends Handler {

    /** The container. */
    final HandWriteSkbContainer container;

    /**
     * Instantiates a new skb container handler.
     *
     * @param container the container
     */
    SkbContainerHandler(HandWriteSkbContainer container) {
        this.container = container;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            Logger.logInfo("HandWriteSkbContainer", "handleMessage MSG_REVERT_LAYER isFirstLoad : "
                    + container.pendingShow);
            if (container.pendingShow) {
                // A zero width or height means the container is not laid out yet, so the message
                // is re-posted after 50 ms and currentMode counts the tries; once it reaches 5 the
                // popup is shown anyway.
                if (container.getHeight() <= 0 || container.getWidth() <= 0) {
                    if (container.currentMode < 5) {
                        Logger.logInfo("HandWriteSkbContainer", "Delayed loading  curLoadNum:" + container.currentMode);

                        // Removing first leaves at most one message 0 pending.
                        container.mHandler.removeMessages(0);
                        container.mHandler.sendEmptyMessageDelayed(0, 50L);
                        container.currentMode++;
                    } else {
                        Logger.logInfo("HandWriteSkbContainer", "maxTime loading  curLoadNum:" + container.currentMode);

                        container.showPopup();
                        container.pendingShow = false;
                    }
                } else {
                    container.showPopup();
                    container.pendingShow = false;
                }
            } else {
                // Without a pending first show the popup is shown at once.
                container.showPopup();
            }
            break;
        case 1:
            Logger.logInfo("HandWriteSkbContainer", "handleMessage MSG_CLICK");
            // Replays a tap as a synthesised down then up at arg1, arg2, the point that
            // onClickEvent stored.
            container.injectDown(msg.arg1, msg.arg2);
            container.injectUp(msg.arg1, msg.arg2);
            break;
        case 2:
            Logger.logInfo("HandWriteSkbContainer", "handleMessage MSG_LONG_PRESS");
            // Dispatches the container's transformedEvent, which onLongPressEvent checks for null
            // before posting this message.
            container.dispatchEvent(container.transformedEvent);
            break;
        default:
            break;
        }
    }
}
