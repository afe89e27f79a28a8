/*
 * Cleans up after the permission prompt closes: it detaches the prompt's focus listener if the
 * dialog is still alive, then uses the permissionDismissable flag to decide whether to queue
 * MSG_AUTO_SELECT.
 */
package com.baidu.input_bbk.service;

import android.content.DialogInterface;
import android.util.Log;

class PermissionDialogDismissListener implements DialogInterface.OnDismissListener {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;
    
    /**
     * 权限设置提示框dismiss消失监听器
     * @param pinyinIMEInst {@link PinyinIME}
     */
    PermissionDialogDismissListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }           
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.i("PinyinIME", "mPermissionDialog onDismiss mPermissionHideIME =" + pinyinIme.permissionDismissable);
        if(pinyinIme.isDialogAlive(pinyinIme.permissionDialog)){
            pinyinIme.permissionDialog.getWindow().getDecorView().
                                        getViewTreeObserver().removeOnWindowFocusChangeListener(pinyinIme.windowFocusListenerPermission);
        }
        // If permissionDismissable is false, this dismiss queues no MSG_AUTO_SELECT. The reset to
        // true below limits that to one dismiss, and the next dismiss queues the message 50 ms
        // later.
        if(pinyinIme.permissionDismissable) {
            pinyinIme.mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_AUTO_SELECT, 50L);
        }
        pinyinIme.permissionDismissable = true;    
    }
}
