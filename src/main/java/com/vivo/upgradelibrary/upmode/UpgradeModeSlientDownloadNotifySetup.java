/*
 * Keeps the normal mode's install handling but skips its dialogs: the pre-download step starts the
 * download directly, and the progress dialog is left empty. A static flag, read through
 * isFormerProgressOver, is cleared when a download starts. It is set again when the download is
 * done, fails on the network, hits low disk or is cancelled.
 */
package com.vivo.upgradelibrary.upmode;

import android.content.Context;

import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;

/**
 * Wi-Fi silent mode: the package downloads without a dialog; the user is asked only to install
 * it. Failures end the download quietly.
 */
public class UpgradeModeSlientDownloadNotifySetup extends UpgradeModeNormal {

    /**
     * Starts as true, so a check made before any download reports the former one as over. Being
     * static, it is shared by every instance, including ones the factory has since replaced.
     */
    private static boolean sProgressOver = true;

    public UpgradeModeSlientDownloadNotifySetup(Context context, AppUpdateInfo appUpdateInfo, int checkResultCode) {
        super(context, appUpdateInfo, checkResultCode);
    }

    public static boolean isFormerProgressOver() {
        return sProgressOver;
    }

    @Override
    protected int getUpgradeModeCode() {
        return 2;
    }

    @Override
    protected void showDialogBeforeDownload(boolean isShowNetWorkStateError) {
        sProgressOver = false;
        startDownload();
    }

    @Override
    public void onDownloadTaskPrepare() {
    }

    @Override
    public void onDownloadTaskDone(String filepath) {
        sProgressOver = true;
        super.onDownloadTaskDone(filepath);
    }

    @Override
    public void onDownloadTaskNetWorkFailed(int tryTimes) {
        // Does not call super, so the normal mode's failure handling does not run.
        sProgressOver = true;
    }

    @Override
    public void onDownloadTaskLowDisk(long size) {
        sProgressOver = true;
    }

    @Override
    public void onDownloadTaskCanceled() {
        sProgressOver = true;
        super.onDownloadTaskCanceled();
    }
}
