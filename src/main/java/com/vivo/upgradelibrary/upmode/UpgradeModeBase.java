package com.vivo.upgradelibrary.upmode;

import android.content.Context;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.download.DownloadThreadTask;
import com.vivo.upgradelibrary.download.OnDownloadTaskListener;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;
import com.vivo.upgradelibrary.sharedpreferences.ModifySharedPreferencesManager;
import com.vivo.upgradelibrary.upmode.UpgradeWorkingBack.NOTIFICATION_STATE;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.Md5Utils;

/**
 * One upgrade of the app in one mode: the dialogs around the download of the new package, the
 * download itself with its MD5 check, and the install.
 */
public abstract class UpgradeModeBase implements OnDownloadTaskListener {

    private static final String TAG = "UpgradeModeBase";
    private static final String INSTALL_START_FLAG = "vivo_upgrade_install_start_flag";

    protected Context mContext;
    protected AppUpdateInfo mAppUpdateInfo;
    protected int mCheckResultCode;
    UpgrageModleHelper.OnUpgradeButtonOnClickListener mUpgradeButtonOnClickListener = null;
    UpgrageModleHelper.OnExitApplicationCallback mExitApplicationCallback = null;
    private UpgrageModleHelper.OnSlientDownloadModeCanceledCallback mCanceledCallback = null;
    private DownloadThreadTask mDownloadTask = null;

    public UpgradeModeBase(Context context, AppUpdateInfo appUpdateInfo, int checkResultCode) {
        mContext = context;
        mAppUpdateInfo = appUpdateInfo;
        mCheckResultCode = checkResultCode;
    }

    protected abstract int getUpgradeModeCode();

    protected abstract void showDialogBeforeDownload(boolean isShowNetWorkStateError);

    protected abstract void showDialogFileAlreadyExistsAfterCheck(String filepath);

    protected abstract void showDownloadTaskNetWorkFailedDialog(boolean showDialogOnly);

    private String getPackagePath() {
        return UpgradeModleConfig.getInstance().DOWNLOAD_FILE_PATH + mAppUpdateInfo.filename
                + UpgradeModleConfig.getInstance().DOWNLOAD_PACKAGE_SUFFIX;
    }

    /**
     * The package is good when its MD5 is the one the server gave.
     */
    private boolean isPackageIntact(String filepath) {
        return mAppUpdateInfo.md5 != null && mAppUpdateInfo.md5.equalsIgnoreCase(Md5Utils.fileMd5(filepath));
    }

    private void setInstallStarted(boolean started) {
        ModifySharedPreferencesManager.getInstance().get("vivo_upgrade_prefs").edit()
                .putBoolean(INSTALL_START_FLAG, started).apply();
    }

    public void performUpdate(UpgrageModleHelper.OnUpgradeButtonOnClickListener listener,
                              UpgrageModleHelper.OnExitApplicationCallback callback) {
        mUpgradeButtonOnClickListener = listener;
        mExitApplicationCallback = callback;
        setInstallStarted(false);
        String path = getPackagePath();
        if (FileHelperUtils.isFileExists(path) && isPackageIntact(path)) {
            showDialogFileAlreadyExistsAfterCheck(path);
        } else {
            showDialogBeforeDownload(false);
        }
    }

    void startDownload() {
        LogPrinter.print(TAG, "startDownload", mAppUpdateInfo.url);
        mDownloadTask = new DownloadThreadTask.Builder(mAppUpdateInfo.url,
                mAppUpdateInfo.filename + UpgradeModleConfig.getInstance().DOWNLOAD_PACKAGE_SUFFIX, mAppUpdateInfo.size)
                .setApkPath(UpgradeModleConfig.getInstance().DOWNLOAD_FILE_PATH).setDownloadTaskListener(this).build();
        mDownloadTask.start();
    }

    public void cancleDownload() {
        if (mDownloadTask != null) {
            mDownloadTask.cancel(true);
        }
    }

    /**
     * Cancels the download; the callback runs once the download has stopped.
     */
    public void stopUpgradeProgress(UpgrageModleHelper.OnSlientDownloadModeCanceledCallback callback) {
        mCanceledCallback = callback;
        if (DownloadThreadTask.isDownloadOver()) {
            onDownloadTaskCanceled();
        } else {
            cancleDownload();
        }
    }

    /**
     * Records that the install has begun, so the dialog is not recovered afterwards.
     */
    protected boolean installApk(String filepath) {
        LogPrinter.print(TAG, "installApk", filepath);
        setInstallStarted(true);
        closeDialog();
        return true;
    }

    /**
     * Leaves the upgrade: tells the host, which may close itself, and closes the dialog.
     */
    protected void exitApp() {
        if (mExitApplicationCallback != null) {
            mExitApplicationCallback.OnExitApplication();
        }
        closeDialog();
    }

    void closeDialog() {
        VivoUpgradeActivityDialog.getHandler().obtainMessage(VivoUpgradeActivityDialog.ACTIVITY_FORCE_REMOVE_UPDATE).sendToTarget();
    }

    /**
     * Lets the download go on behind a notification; tapping it brings the dialog back.
     */
    void downloadInBackground(VivoUpgradeDialogInfo info) {
        if (DownloadThreadTask.isDownloadOver()) {
            return;
        }
        VivoUpgradeDialogInfo.getThreadLoaclInsatnce().set(info);
        UpgradeWorkingBack.showNotification(mContext, NOTIFICATION_STATE.DOWNLOADING, UpgrageModleHelper.getInstance()
                .getNotifyDealer().createNotification((int) (DownloadThreadTask.sCurrentProgress * 100)));
        VivoUpgradeActivityDialog.getHandler().obtainMessage(VivoUpgradeActivityDialog.ACTIVITY_DESTROY).sendToTarget();
    }

    private boolean isWorkingBack() {
        return UpgradeWorkingBack.isNotificationShowing()
                && UpgradeWorkingBack.getCurrentNotificationState() == NOTIFICATION_STATE.DOWNLOADING;
    }

    private void showFailedNotification(String errorHint) {
        if (isWorkingBack()) {
            UpgradeWorkingBack.showNotification(mContext, NOTIFICATION_STATE.DOWNLOAD_FAILED,
                    UpgrageModleHelper.getInstance().getNotifyDealer().createFailedNotification(errorHint));
        }
    }

    @Override
    public void onDownloadTaskProgress(float progress) {
        int percent = (int) (progress * 10000);
        VivoUpgradeActivityDialog.getHandler().obtainMessage(VivoUpgradeActivityDialog.PROGRESSBAR_UPDATE,
                percent / 100, percent % 100).sendToTarget();
        if (isWorkingBack()) {
            UpgradeWorkingBack.showNotification(mContext, NOTIFICATION_STATE.DOWNLOADING,
                    UpgrageModleHelper.getInstance().getNotifyDealer().createUpdateNotification(percent / 100));
        }
    }

    @Override
    public void onDownloadTaskDone(final String filepath) {
        if (!isPackageIntact(filepath)) {
            LogPrinter.print(TAG, "onDownloadTaskDone", "md5 check failed");
            FileHelperUtils.deleteFile(filepath);
            onDownloadTaskNetWorkFailed(0);
            return;
        }
        if (isWorkingBack()) {
            UpgradeWorkingBack.forceCancelNotification(mContext);
        }
        VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo();
        info.addViewInfo(6, null);
        addButton(info, 1, "安装", installAction(filepath));
        addButton(info, 3, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadTaskCanceled();
            }
        });
        showDialog(info);
    }

    @Override
    public void onDownloadTaskNetWorkFailed(int tryTimes) {
        boolean workingBack = isWorkingBack();
        showFailedNotification("vivo_upgrade_download_failed");
        showDownloadTaskNetWorkFailedDialog(workingBack);
    }

    @Override
    public void onDownloadTaskLowDisk(long size) {
        showFailedNotification("vivo_upgrade_download_low_disk");
        VivoUpgradeActivityDialog.showToast(mContext, "vivo_upgrade_download_low_disk");
    }

    @Override
    public void onDownloadTaskCanceled() {
        if (mCanceledCallback != null) {
            UpgrageModleHelper.OnSlientDownloadModeCanceledCallback callback = mCanceledCallback;
            mCanceledCallback = null;
            callback.OnSlientDownloadModeCanceled();
        }
        closeDialog();
    }

    protected VivoUpgradeDialogInfo getDefaultVivoUpgradeDialogInfo() {
        return getDefaultVivoUpgradeDialogInfo(true);
    }

    /**
     * A dialog whose positive button starts the download, with the version facts when asked.
     */
    protected VivoUpgradeDialogInfo getDefaultVivoUpgradeDialogInfo(boolean withVersionInfo) {
        VivoUpgradeDialogInfo info = new VivoUpgradeDialogInfo(getUpgradeModeCode() != UpgradeModeForce.mModeLevel,
                mAppUpdateInfo.vercode, mAppUpdateInfo.level, mAppUpdateInfo.userMode);
        if (withVersionInfo) {
            info.addViewInfo(8, willBeReplaceBymDialogStringMap("发现新版本"));
            info.addViewInfo(9, willBeReplaceBymDialogStringMap("版本：") + mAppUpdateInfo.vername);
            info.addViewInfo(11, willBeReplaceBymDialogStringMap("大小：")
                    + String.format("%.2fM", mAppUpdateInfo.size / (1024f * 1024f)));
        }
        info.addViewListener(1, new BuriedPointOnClickListenerProxy(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        }, getUpgradeModeCode(), 1));
        return info;
    }

    /**
     * Shows a dialog button with its text; a click runs the action (if given), then is reported.
     */
    void addButton(VivoUpgradeDialogInfo info, int key, String text, View.OnClickListener action) {
        info.addViewInfo(key, willBeReplaceBymDialogStringMap(text));
        if (action != null) {
            info.addViewListener(key, new BuriedPointOnClickListenerProxy(this, action, getUpgradeModeCode(), key));
        }
    }

    final View.OnClickListener mCloseAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeDialog();
        }
    };

    View.OnClickListener installAction(final String filepath) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApk(filepath);
            }
        };
    }

    /**
     * Dialog texts are written in Chinese here; the host gives no replacements for them.
     */
    protected String willBeReplaceBymDialogStringMap(String text) {
        return text;
    }

    protected void showDialog(VivoUpgradeDialogInfo info) {
        VivoUpgradeActivityDialog.getHandler().obtainMessage(VivoUpgradeActivityDialog.ACTIVITY_UPDATE, info).sendToTarget();
    }

    /**
     * @param showDialogOnly only update a dialog that is open; otherwise keep the info for the
     *                       dialog that the notification opens
     */
    protected void showDialog(VivoUpgradeDialogInfo info, boolean showDialogOnly) {
        if (showDialogOnly && !VivoUpgradeActivityDialog.isActive()) {
            VivoUpgradeDialogInfo.getThreadLoaclInsatnce().set(info);
        } else {
            showDialog(info);
        }
    }
}
