/*
 * Posted by ClipboardHelper.copyText: it re-enables clip saving and writes the clip saved before
 * the copy back to the clipboard.
 */
package com.baidu.input_bbk.util;

class ClipRestoreTask implements Runnable {

    final ClipboardHelper helper;

    ClipRestoreTask(ClipboardHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.canSaveClip = true;
        if (helper.savedClip != null) {
            try {
                helper.clipboardManager.setPrimaryClip(helper.savedClip);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

}
