/*
 * Receives the dictionary downloader's completion message and logs it with the label given at
 * construction, for example the "updatePopCellWords" label followed by the message code; it takes
 * no other action.
 */
package com.vivo.upgrade;

import android.os.Handler;
import android.os.Message;

import com.baidu.input_bbk.util.Logger;

/**
 * 接收自动更新指令返回消息的回调
 */
class UpdateMessageHandler extends Handler {

    final AutoUpdateReceiver receiver;
    final String message;

    UpdateMessageHandler(AutoUpdateReceiver receiver, String message){
        this.receiver = receiver;
        this.message = message;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.logInfo("AutoUpdateReceiver", message + " finish msg=" + msg.what);
        super.handleMessage(msg);
    }
}
