/*
 * Builds each dialog of the normal flow in the same way: it takes getDefaultVivoUpgradeDialogInfo,
 * puts text under numeric view keys, attaches button listeners with addButton, then calls
 * showDialog. There is one dialog before download, one while the download runs, one when a file is
 * found locally after the check, and one after a network failure. The download callbacks and
 * installApk extend the base class's steps instead of replacing them.
 */
package com.vivo.upgradelibrary.upmode;

import android.content.Context;
import android.view.View;

import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.PackageUtils;

/**
 * Normal upgrade mode: the user may put the upgrade off, send the download to the background, or
 * cancel it.
 */
public class UpgradeModeNormal extends UpgradeModeBase {

    public UpgradeModeNormal(Context context, AppUpdateInfo appUpdateInfo, int checkResultCode) {
        super(context, appUpdateInfo, checkResultCode);
    }

    @Override
    protected int getUpgradeModeCode() {
        // Mode code 1. The silent subclass returns 2, which is the level the factory maps to it.
        return 1;
    }

    @Override
    protected boolean installApk(String filepath) {
        // The base class's step runs first. The result is whatever PackageUtils.installNormal
        // returns once it has handed the file to the installer.
        super.installApk(filepath);
        return PackageUtils.installNormal(mContext, filepath);
    }

    @Override
    public void onDownloadTaskLowDisk(long size) {
        super.onDownloadTaskLowDisk(size);
        // After the base handling, the dialog is closed so that none stays open once the disk is
        // found too low.
        closeDialog();
    }

    @Override
    public void onDownloadTaskPrepare() {
        // Final because the background-download listener below passes this same info object to
        // downloadInBackground.
        final VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo();
        info.addViewInfo(10, "0");
        info.addViewInfo(5, mAppUpdateInfo.description);
        addButton(info, 1, "后台下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadInBackground(info);
            }
        });
        addButton(info, 3, "取消下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels first and closes afterwards, so the dialog stays up until the cancel
                // call returns.
                cancleDownload();
                closeDialog();
            }
        });
        showDialog(info);
    }

    @Override
    protected void showDialogBeforeDownload(boolean isShowNetWorkStateError) {
        VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo();
        // The network error line is added only when the caller asks for it. The description
        // follows in both cases.
        if (isShowNetWorkStateError) {
            info.addViewInfo(4, willBeReplaceBymDialogStringMap("网络连接失败，请重试"));
        }
        info.addViewInfo(5, mAppUpdateInfo.description);
        addButton(info, 1, "更新", null);
        addButton(info, 3, "下次再说", mCloseAction);
        showDialog(info);
    }

    @Override
    protected void showDialogFileAlreadyExistsAfterCheck(String filepath) {
        VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo();
        info.addViewInfo(8, willBeReplaceBymDialogStringMap("本地新版本"));
        info.addViewInfo(6, willBeReplaceBymDialogStringMap("本地检测到新版本"));
        info.addViewInfo(5, mAppUpdateInfo.description);
        addButton(info, 1, "安装", installAction(filepath));
        addButton(info, 3, "取消", mCloseAction);
        showDialog(info);
    }

    @Override
    protected void showDownloadTaskNetWorkFailedDialog(boolean showDialogOnly) {
        // Uses the false form of getDefaultVivoUpgradeDialogInfo, unlike the other dialogs here.
        // showDialogOnly is passed on to showDialog unchanged.
        VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo(false);
        info.addViewInfo(4, willBeReplaceBymDialogStringMap("网络连接失败，请重试"));
        info.addViewInfo(5, mAppUpdateInfo.description);
        addButton(info, 1, "重新下载", null);
        addButton(info, 3, "取消", mCloseAction);
        showDialog(info, showDialogOnly);
    }
}
