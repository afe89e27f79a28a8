/*
 * Force-upgrade mode: it supplies the dialogs and download callbacks of UpgradeModeBase so that
 * the user can only update or leave, and each leave button, cancellation and install ends in
 * exitApp. Each dialog starts from getDefaultVivoUpgradeDialogInfo, fills numbered view slots with
 * text or the update description, attaches click listeners to slots, then hands the result to
 * showDialog. Every listener is wrapped in BuriedPointOnClickListenerProxy together with this
 * mode's code and the slot number it is bound to.
 */
package com.vivo.upgradelibrary.upmode;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.PackageUtils;

public class UpgradeModeForce extends UpgradeModeBase {

    public static final String TAG = "UpgradeModeForce";

    /**
     * Returned by getUpgradeModeCode and passed to every click proxy along with the slot number.
     */
    public static final int mModeLevel = 3;


    @Override
    protected int getUpgradeModeCode() {
        return mModeLevel;
    }

    /**
     * 对于强制更新 检测到有现有文件之后不做任何安装工作 直接点击更新之后安装 更新完成之后自动关闭整个应用
     */
    public UpgradeModeForce(Context context, AppUpdateInfo appUpdateInfo, int checkResultCode) {
        super(context, appUpdateInfo, checkResultCode);
        LogPrinter.print(TAG, "UpgradeModeForce constructor");
    }

    @Override
    protected boolean installApk(String filepath) {
        // The base step runs first, then the package installer is started and the app exits. The
        // return value is always true here.
        super.installApk(filepath);
        PackageUtils.installNormal(mContext, filepath);
        exitApp();
        return true;
    }

    /**
     * 下载没有结果之前用户取消的时候关闭应用
     */
    @Override
    public void onDownloadTaskCanceled() {
        // The app closes instead of going back to the pre-download dialog, so the user cannot
        // carry on without the update.
        exitApp();
    }

    @Override
    public void onDownloadTaskLowDisk(long lastedSpaceSize) {
        super.onDownloadTaskLowDisk(lastedSpaceSize);
        // After the base low-disk handling, the pre-download dialog is shown again without the
        // network error line, which leaves the user only update or exit.
        showDialogBeforeDownload(false);
    }

    /**
     * 提示取消更新dialog
     */
    @Override
    public void onDownloadTaskPrepare() {
        LogPrinter.print(TAG, "onDownloadTaskPrepare");

        VivoUpgradeDialogInfo downloadTaskPrepareDialogInfo = getDefaultVivoUpgradeDialogInfo();

        downloadTaskPrepareDialogInfo.addViewInfo(5,mAppUpdateInfo.description);

        // Slot 2 carries the cancel-download label, and slot 10 is added with a null value.
        downloadTaskPrepareDialogInfo.addViewInfo(2, willBeReplaceBymDialogStringMap("取消下载"));
        downloadTaskPrepareDialogInfo.addViewInfo(10,null);

        downloadTaskPrepareDialogInfo.addViewListener(2, new BuriedPointOnClickListenerProxy(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download is stopped first, then the app is closed.
                cancleDownload();
                exitApp();
            }
        }, getUpgradeModeCode(), 2));

        showDialog(downloadTaskPrepareDialogInfo);
    }


    /**
     * 更新前的版本信息展示界面
     */
    @Override
    protected void showDialogBeforeDownload(boolean isShowNetWorkStateError) {
        LogPrinter.print(TAG, "showDialogBeforeDownload");
        VivoUpgradeDialogInfo beforeDownloadDialogInfo = getDefaultVivoUpgradeDialogInfo();
        // The network error line in slot 4 appears only when the caller passes true.
        if (isShowNetWorkStateError) {
            beforeDownloadDialogInfo.addViewInfo(4, willBeReplaceBymDialogStringMap("网络连接失败，请重试"));
        }
        beforeDownloadDialogInfo.addViewInfo(5, mAppUpdateInfo.description);
        beforeDownloadDialogInfo.addViewInfo(1, willBeReplaceBymDialogStringMap("更新"));
        beforeDownloadDialogInfo.addViewInfo(3, willBeReplaceBymDialogStringMap("退出"));

        // Only slot 3 gets a listener here, and it exits the app. Slot 1 gets its label but no
        // listener in this method.
        beforeDownloadDialogInfo.addViewListener(3, new BuriedPointOnClickListenerProxy(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogPrinter.print(TAG, "showDialogBeforeDownload TEXTVIEW_BUTTON_RIGHT_CANCEL onClick");
                exitApp();
            }
        }, getUpgradeModeCode(), 3));

        showDialog(beforeDownloadDialogInfo);
    }

    /**
     * 已经有文件检测之后的已有版本包dialog
     * 不显示多试一次按钮
     */
    @Override
    protected void showDialogFileAlreadyExistsAfterCheck(final String filepath) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck",filepath);
        VivoUpgradeDialogInfo mVivoUpgradeDialogInfo = getDefaultVivoUpgradeDialogInfo();
        mVivoUpgradeDialogInfo.addViewInfo(8, willBeReplaceBymDialogStringMap("本地新版本"));
        mVivoUpgradeDialogInfo.addViewInfo(6, willBeReplaceBymDialogStringMap("本地检测到新版本"));
        mVivoUpgradeDialogInfo.addViewInfo(5, mAppUpdateInfo.description);
        mVivoUpgradeDialogInfo.addViewInfo(1, willBeReplaceBymDialogStringMap("更新"));
        mVivoUpgradeDialogInfo.addViewInfo(3, willBeReplaceBymDialogStringMap("退出"));

        mVivoUpgradeDialogInfo.addViewListener(1, new BuriedPointOnClickListenerProxy(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // installApk already calls exitApp after launching the installer, and this second
                // exitApp call follows it.
                installApk(filepath);
                exitApp();
            }
        }, getUpgradeModeCode(), 1));

        mVivoUpgradeDialogInfo.addViewListener(3, new BuriedPointOnClickListenerProxy(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        }, getUpgradeModeCode(), 3));

        showDialog(mVivoUpgradeDialogInfo);
    }


    /**
     * 正在下载app过程中网络中断的提示
     */
    @Override
    protected void showDownloadTaskNetWorkFailedDialog(boolean showDialogOnly) {
        // Built with getDefaultVivoUpgradeDialogInfo(false), unlike the other dialogs here, which
        // use the no-argument form.
        VivoUpgradeDialogInfo downloadTaskNetWorkFailedDialogInfo = getDefaultVivoUpgradeDialogInfo(false);
        downloadTaskNetWorkFailedDialogInfo.addViewInfo(4, willBeReplaceBymDialogStringMap("网络连接失败，请重试"));
        downloadTaskNetWorkFailedDialogInfo.addViewInfo(5, mAppUpdateInfo.description);
        downloadTaskNetWorkFailedDialogInfo.addViewInfo(1, willBeReplaceBymDialogStringMap("重新下载"));
        downloadTaskNetWorkFailedDialogInfo.addViewInfo(3, willBeReplaceBymDialogStringMap("取消"));

        // Slot 3 exits the app, while slot 1 is labelled for re-download but gets no listener
        // here.
        downloadTaskNetWorkFailedDialogInfo.addViewListener(3, new BuriedPointOnClickListenerProxy(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        }, getUpgradeModeCode(), 3));

        // showDialogOnly is passed straight to the two-argument showDialog.
        showDialog(downloadTaskNetWorkFailedDialogInfo, showDialogOnly);
    }
}
