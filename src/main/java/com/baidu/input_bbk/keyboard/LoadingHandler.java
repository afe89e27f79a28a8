/*
 * Handles three message codes for KeyboardLayoutContainer on the looper of the thread that created
 * the handler. Code 1 refreshes all keys, and 0 clears the static layout-switching flag. Code 2
 * shows the full handwriting view; while waitingForLayout is set and the container still has no
 * size, it queues itself again instead.
 */
package com.baidu.input_bbk.keyboard;

import android.os.Handler;
import android.os.Message;

import com.baidu.input_bbk.util.Logger;

/**
 * 处理器，用于处理容器的各种消息
 */
class LoadingHandler extends Handler {
    final KeyboardLayoutContainer container;

    LoadingHandler(KeyboardLayoutContainer container) {
        this.container = container;
    }

    /**
     * 处理消息。
     *
     * @param msg 接收到的消息对象。
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                container.keyEventResponser.updateAll();
                break;
            case 2:
                // 视图尚未布局时延迟显示，超过最大次数后直接显示
                if (container.waitingForLayout) {
                    if (container.getHeight() <= 0 || container.getWidth() <= 0) {
                        // Up to 5 retries 48 ms apart, counted in curLoadNum; starting from 0,
                        // after about 240 ms of zero size the view is shown anyway and waiting
                        // ends.
                        if (container.curLoadNum < 5) {
                            Logger.logInfo("KeyboardLayoutContainer", "Delayed loading curLoadNum:" + container.curLoadNum);
                            // Removing pending code-2 messages first keeps at most one retry
                            // queued.
                            container.handler.removeMessages(2);
                            container.handler.sendEmptyMessageDelayed(2, 48L);
                            container.curLoadNum++;
                            break;
                        } else {
                            Logger.logInfo("KeyboardLayoutContainer", "maxTime loading curLoadNum:" + container.curLoadNum);
                            container.fullHandWriteView.show();
                            container.waitingForLayout = false;
                            break;
                        }
                    } else {
                        container.fullHandWriteView.show();
                        container.waitingForLayout = false;
                        break;
                    }
                } else {
                    // Without waitingForLayout the view is shown at once, whatever the container's
                    // size.
                    container.fullHandWriteView.show();
                    break;
                }
            case 0:
                KeyboardLayoutContainer.sLayoutSwitching = false;
                break;
        }
    }
}
