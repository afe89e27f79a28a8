/*
 * Dismisses the permission prompt when its window loses focus while it is showing, first removing
 * any pending MSG_PERMISSION_DIALOG_WINDOW from the PinyinIME handler.
 */
package com.baidu.input_bbk.service;

import android.view.ViewTreeObserver;

import com.baidu.input_bbk.util.Logger;

/**
 * 权限设置提示框焦点监听器
 */
class PermissionDialogFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;   

    /**
     * 权限设置提示框焦点监听器
     * @param pinyinIMEInst {@link PinyinIME}
     */
    PermissionDialogFocusListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {						
        Logger.logInfo("PinyinIME", "mPermissionDialog onWindowFocusChanged : " + hasFocus);
        if(!hasFocus && pinyinIme.permissionDialog != null && pinyinIme.permissionDialog.isShowing()){
            // Unlike the auto-install and security focus listeners, the message is removed only on
            // this loss-while-showing path; a focus gain leaves it queued.
            pinyinIme.mHandler.removeMessages(ImeMessageHandler.MSG_PERMISSION_DIALOG_WINDOW);
            pinyinIme.permissionDialog.dismiss();
        }
    }

}
