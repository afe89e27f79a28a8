/*
 * Runs an in-app upgrade check and upgrade flow around one shared helper object. Public entry
 * points post their work onto the main thread. There they initialize the application context and
 * package info once, build mFlag from a configuration, and start a network query. Query results
 * arrive in QueryListenerImpl. It checks any patch data, retries once without patch support, maps
 * the server level to an upgrade mode by network type, and then either reports to the caller's
 * listener or hands the result to an upgrade mode object. When the system-update flag is set and
 * an Activity context is held, a system update query runs first; the app query follows unless that
 * query's dialog is shown. State shared across calls includes mFlag (put back to DEFAULT_FLAG on
 * most finished paths), the static context, the cleared marker and the current mode object.
 */
package com.vivo.upgradelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bbk.appstore.download.BspatchApk;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager.RequestType;
import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;
import com.vivo.upgradelibrary.network.JsonPraserManager.SystemUpdateInfo;
import com.vivo.upgradelibrary.network.QueryNetThreadFactory;
import com.vivo.upgradelibrary.network.QueryNetThreadFactory.OnQueryListener;
import com.vivo.upgradelibrary.network.VivoUpgradeBuriedPointHandlerThread;
import com.vivo.upgradelibrary.network.VivoUpgradeBuriedPointHandlerThread.UpgradeBuriedParams;
import com.vivo.upgradelibrary.sharedpreferences.ModifySharedPreferencesImpl;
import com.vivo.upgradelibrary.sharedpreferences.ModifySharedPreferencesManager;
import com.vivo.upgradelibrary.upmode.DefaultNotifyDealer;
import com.vivo.upgradelibrary.upmode.NotifyDealer;
import com.vivo.upgradelibrary.upmode.UpgradeModeBase;
import com.vivo.upgradelibrary.upmode.UpgradeModeInstanceFactory;
import com.vivo.upgradelibrary.upmode.UpgradeModeSlientDownloadNotifySetup;
import com.vivo.upgradelibrary.upmode.UpgradeWorkingBack;
import com.vivo.upgradelibrary.upmode.UpgradeWorkingBack.NOTIFICATION_STATE;
import com.vivo.upgradelibrary.upmode.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.Md5Utils;
import com.vivo.upgradelibrary.utils.NetWorkHelperUtils;
import com.vivo.upgradelibrary.utils.NetworkConnectivityException;
import com.vivo.upgradelibrary.utils.ReflectHelperUtils;
import com.vivo.upgradelibrary.utils.Singleton;

/**
 * The constructor is package-private and is called only from newInstance in sSingletonInstance.
 * Work from the public do* methods is posted to the main-looper Handler, so the instance fields
 * are read and written on that one thread.
 */
public class UpgrageModleHelper {

    private static final String TAG = "UpgrageModleHelper";
    /*
     * 标志位
     */
    // 需要补丁功能，如果使用默认flag，在不支持补丁升级的机器上将去除该flag
    public static final int FLAG_SUPPORT_PATCH_UPDATE = 0x02;
    // 忽略升级等级，始终显示对话框
    public static final int FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL = 0x08;
    // 对话框使用白色背景
    public static final int FLAG_DIALOG_BACKGROUND_COLOR_WHITE = 0x200;
    // 使用系统级检查升级
    public static final int FLAG_SUPPORT_SYSTEM_UPDATE = 0x04;
    // 使用用户模式
    public static final int FLAG_CHECK_BY_USER = 0x04000000;
    // 下载对话框使用后台按钮
    public static final int FLAG_DOWNLOAD_DIALOG_HAS_BACKGROUND_BTN = 0x02000000;
    // 当前默认设置
    private static int DEFAULT_FLAG = FLAG_SUPPORT_PATCH_UPDATE | FLAG_DIALOG_BACKGROUND_COLOR_WHITE
            | FLAG_DOWNLOAD_DIALOG_HAS_BACKGROUND_BTN;
    public static final String VERSION = "24f39cb";
    /*
     * 标志位end
     */

    public static Context sContext = null;
    // 是否清理过
    private static boolean sHasCleared = false;
    /**
     * Only written by setNightMode and read by isNightMode in this class.
     */
    private static boolean sNightMode = false;

    /**
     * Server upgrade levels kept in AppUpdateInfo.level. Adjustment rewrites them to NORMAL_MODE,
     * WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE, FORCE_MODE or NOT_HANDLE, so HAND_MODE and
     * WIFI_FORCE_MODE never reach doUpdateWork after a query.
     */
    static final int NOT_HANDLE = -1;
    static final int NORMAL_MODE = 1;
    static final int WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE = 2;
    static final int FORCE_MODE = 3;
    static final int HAND_MODE = 5;
    static final int WIFI_FORCE_MODE = 6;

    /**
     * Results of currentUpdateProgress; doQueryProgress and doUpdateProgress switch on these three
     * values.
     */
    public static final int EXISTS_NOTIFICATION_PROGRESS = 1;
    public static final int EXISTS_SLIENT_MODE_PROGRESS = 2;
    public static final int EXISTS_NONE_PROGRESS = 3;

    /**
     * Broadcast action sent by the positive button of the system update dialog.
     */
    private final String ACTION_SYSTEM_UPDATE = "com.bbk.action.SYSTEM_UPDATE";

    // 下次再说天数
    private int mIgnoreDays = 7;
    // 增量信息错误后是否已经重查过
    boolean mHaveRetryPatchError = false;
    /**
     * Mode object created by doUpdateWork. cancelUpgradeWork nulls it after stopping a silent
     * download, and tryStopDownload cancels through it.
     */
    private UpgradeModeBase mUpgradeModeBase = null;
    /**
     * Set by setNotifyDealer, or created lazily by getNotifyDealer.
     */
    NotifyDealer mDealer;
    // 查询结果监听器
    OnUpgradeQueryListener mUpgradeQueryListener = null;
    // 升级按钮点击回调
    OnUpgradeButtonOnClickListener mUpgradeButtonOnClickListener = null;
    // 对话框点否时退出回调
    OnExitApplicationCallback mExitApplicationCallback = null;
    // 状态flag
    int mFlag = DEFAULT_FLAG;
    // Activity上下文对话框风格升级用到
    Context mActivityContext = null;
    // 是否已经调用init完成前置工作，升级逻辑是否能开始
    boolean mInitialized = false;
    // 当前本应用的包信息
    public PackageInfo mCurrentPackageInfo = null;

    /**
     * Bound to the main looper in the constructor, so posted runnables run on the UI thread
     * whichever thread calls the public methods.
     */
    private Handler mHandler;

    static {
        // 设备不支持bspatch时去除补丁升级
        if (!BspatchApk.oM()) {
            // Runs once when the class loads, before any instance reads DEFAULT_FLAG. Clearing bit
            // 0x02 turns 0x02000202 into 0x02000200, so resetFlag and doBeforeProgress never
            // restore patch support on such devices.
            DEFAULT_FLAG = removeFlag(DEFAULT_FLAG, FLAG_SUPPORT_PATCH_UPDATE);
        }
    }
    /**
     * Creating the Handler with Looper.getMainLooper() lets the singleton be built on any thread.
     */
    UpgrageModleHelper() {
        mHandler = new Handler(Looper.getMainLooper());
        LogPrinter.print(TAG, "UpgrageModleHelper", "constuctor");
    }

    /**
     * Inner class, so it reads and writes the enclosing helper's mFlag, mHaveRetryPatchError and
     * mUpgradeQueryListener. Each app query gets its own instance. When needDoUpdate is true the
     * result is acted on through doUpdate; when it is false the result is only prepared and
     * reported to the listener.
     */
    class QueryListenerImpl implements OnQueryListener {

        private static final String INNER_TAG = "QueryListenerImpl." + TAG;
        private OnUpgradeQueryListener mInnerQueryListener = null;
        private boolean mInnerNeedDoUpdate = false;

        public QueryListenerImpl(boolean needDoUpdate, OnUpgradeQueryListener queryListener) {
            this.mInnerNeedDoUpdate = needDoUpdate;
            this.mInnerQueryListener = queryListener;
        }

        @Override
        public void onQueryDoneListener(Object data, int result) {
            LogPrinter.print(INNER_TAG, "onQueryDoneListener", "start", "isCleared():", isCleared());
            AppUpdateInfo appinfo = (AppUpdateInfo) data;

            LogPrinter.print(INNER_TAG, "onQueryDoneListener", "appinfo.userMode:", appinfo.userMode);
            // A user-mode check ignores any response whose userMode is false. The listener is not
            // called and mFlag is not reset on this path.
            if (isUserMode() && !appinfo.userMode) {
                LogPrinter.print(INNER_TAG, "onQueryDoneListener", "now is usermode, return");
                return;
            }

            // 当返回信息没有错误或者用于增量升级从更新到全包升级时
            if (isUpdateInfoRight(appinfo)) {
                LogPrinter.print(INNER_TAG, "onQueryDoneListener", "isUpdateInfoRight: yes");
                handleUpdateInfoRight(appinfo);
            } else {
                LogPrinter.print(INNER_TAG, "onQueryDoneListener", "isUpdateInfoRight: no");
                handleUpdateInfoWrong(appinfo);
            }

        }

        @Override
        public void onQueryFailedListener(int errorCode) {
            LogPrinter.print(INNER_TAG, "onQueryFailedListener");
            // Mirrors the exception path in doQueryAppUpdate: stat 303, a toast only in user mode,
            // a listener call only for listener-only queries. Then mFlag goes back to
            // DEFAULT_FLAG, which also undoes a patch flag removed by an earlier retry.
            AppUpdateInfo updateInfo = new AppUpdateInfo(303);
            userModeToast("vivo_upgrade_query_failed", updateInfo);
            sendResultToCaller(updateInfo);
            resetFlag();
        }

        /**
         * Used only for log output; -1 and any value not listed print as NOT_HANDLE.
         */
        private String mapLevelString(int level) {
            return NORMAL_MODE == level ? "NORMAL_MODE" : WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE == level ? "WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE"
                    : FORCE_MODE == level ? "FORCE_MODE" : HAND_MODE == level ? "HAND_MODE"
                    : WIFI_FORCE_MODE == level ? "WIFI_FORCE_MODE" : "NOT_HANDLE";
        }

        /**
         * With FLAG_CHECK_BY_USER set, the network is never read and every level becomes
         * NORMAL_MODE. Otherwise Wi-Fi and mobile have their own tables, and any other connection
         * type gives NOT_HANDLE. Example: server level 6 becomes 3 (FORCE_MODE) on Wi-Fi and 1
         * (NORMAL_MODE) on mobile.
         */
        private int adjustUpdateLevel(int level) {
            LogPrinter.print(INNER_TAG, "adjustUpdateLevel", "level:" + level);
            // 用户模式下按普通模式处理，否则根据网络类型调整
            int adjustLevel = NORMAL_MODE;
            if (!hasFlag(FLAG_CHECK_BY_USER)) {

                int networkType = NetWorkHelperUtils.getConnectionType(sContext);

                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    LogPrinter.print(INNER_TAG, "adjustUpdateLevel", "network is", "TYPE_WIFI");
                    // wifi情况下 类型调整
                    adjustLevel = wifiLevelAdjust(level);
                } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    LogPrinter.print(INNER_TAG, "adjustUpdateLevel", "network is", "TYPE_MOBILE");
                    // 移动网络下 根据 需要调整 原升级模式
                    adjustLevel = mobileNetWorkLevelAdjust(level);

                } else {
                    // 其他网络不处理
                    adjustLevel = NOT_HANDLE;
                }
            }
            return adjustLevel;
        }

        /**
         * wifi 下的 网络调整
         *
         * @param level 原升级等级
         * @return 调整后的升级等级
         */
        private int wifiLevelAdjust(int level) {
            // Wi-Fi table: 6 and 3 give 3, 1 stays 1, 2 stays 2, and 5 or any unknown value gives
            // -1.
            LogPrinter.print(TAG, "wifiLevelAdjust:", level);
            // wifi 情况下强制更新类型统一为FORCE_MODE, 其他类型不变
            if (WIFI_FORCE_MODE == level || FORCE_MODE == level) {
                level = FORCE_MODE;
            } else if (NORMAL_MODE == level) {
                // 普通模式
                level = NORMAL_MODE;
            } else if (WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE == level) {
                level = WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE;
            } else if (HAND_MODE == level) {
                level = NOT_HANDLE;
            } else {
                level = NOT_HANDLE;
            }
            return level;
        }

        /**
         * 移动网络下 的网络调整
         *
         * @param level 原升级等级
         * @return 调整后的升级等级
         */
        private int mobileNetWorkLevelAdjust(int level) {
            // Mobile table: 3 stays 3, while 1, 6 and 2 all give 1, and 5 or any unknown value
            // gives -1. Silent download mode (2) can therefore survive only on Wi-Fi.
            LogPrinter.print(INNER_TAG, "mobileNetWorkLevelAdjust:", level);
            // 移动网络下静默升级和wifi强制升级转换成普通升级模式, 强制更新的类型不变
            if (FORCE_MODE == level) {
                level = FORCE_MODE;
            } else if (NORMAL_MODE == level || WIFI_FORCE_MODE == level) {
                level = NORMAL_MODE;
            } else if (WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE == level) {
                level = NORMAL_MODE;
            } else if (HAND_MODE == level) {
                level = NOT_HANDLE;
            } else {
                level = NOT_HANDLE;
            }
            return level;
        }

        /**
         * 根据网络类型和标志位调整升级等级
         *
         * @param appinfo 服务器返回的升级信息
         */
        private void adjustUpdateLevel(AppUpdateInfo appinfo) {
            if (appinfo != null) {
                LogPrinter.print(INNER_TAG, "adjustUpdateLevel", "original upgrade level is", mapLevelString(appinfo.level));
                // Changes appinfo in place, so doUpdate, doBeforeUpdate and the caller's listener
                // all see the adjusted level, not the server's.
                appinfo.level = adjustUpdateLevel(appinfo.level);

                // Only NOT_HANDLE is lifted. For example, HAND_MODE on Wi-Fi becomes -1 and then
                // 1, so a normal dialog is shown; FORCE_MODE and silent mode are left as they are.
                if (hasFlag(FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL) && appinfo.level == NOT_HANDLE) {
                    appinfo.level = NORMAL_MODE;
                }
                LogPrinter.print(INNER_TAG, "adjustUpdateLevel", "adjust upgrade level is", mapLevelString(appinfo.level),
                        "level:", appinfo.level);
            }
        }

        /**
         *
         * @param updateInfo 服务器返回的升级信息
         * @return 没问题返回true 否则false
         */
        private boolean checkUpdateInfo(AppUpdateInfo updateInfo) {
            // Only responses with a non-empty patch are checked; full-package responses always
            // pass. mCurrentPackageInfo must already be set by init, because its versionCode is
            // read without a null check.
            boolean result = true;
            if (updateInfo != null && !TextUtils.isEmpty(updateInfo.patch)) {
                int versionCode = mCurrentPackageInfo.versionCode;
                // Example: installed 100; patch properties old 100, new 105, vercode 105, matching
                // size and hashes: passes. If new is 100 or vercode is 106, it fails. Both MD5
                // values are compared as the long values Md5Utils.hashMd5 returns, the old one
                // taken from the stored self MD5 string.
                if (updateInfo.patchProperties == null || updateInfo.patchProperties.oldVersionCode != versionCode
                        || updateInfo.patchProperties.newVersionCode <= versionCode
                        || updateInfo.patchProperties.newVersionCode != updateInfo.vercode
                        || updateInfo.patchProperties.patchSize != updateInfo.patchSize
                        || updateInfo.patchProperties.patchMd5Hash != Md5Utils.hashMd5(updateInfo.patchMd5)
                        || getOldApkMd5Hash() != updateInfo.patchProperties.oldMd5Hash) {
                    // 增量信息错误
                    updateInfo.stat = 301;
                    LogPrinter.print(INNER_TAG, "checkUpdateInfo", updateInfo);
                    LogPrinter.print(INNER_TAG, "checkUpdateInfo", "versionCode:", versionCode, "appinfo.vercode:", updateInfo.vercode,
                            "appinfo.patchSize:", updateInfo.patchSize, "Md5Utils.hashMd5(appinfo.patchMd5):", Md5Utils.hashMd5(updateInfo.patchMd5),
                            "getOldApkMd5Hash():", getOldApkMd5Hash());
                    result = false;
                }
            }
            return result;
        }

        /**
         * 设置是否需要升级以及是否显示对话框
         *
         * @param appinfo 服务器返回的升级信息
         */
        private void doBeforeUpdate(AppUpdateInfo appinfo) {
            // Only listener-only queries reach this. It fills needUpdate and willShowDialog so the
            // caller can decide what to show. For stat 300, 301 or 303 it leaves both fields as
            // they are and only toasts in user mode.
            LogPrinter.print(INNER_TAG, "doBeforeUpdate");

            if (null == appinfo) {
                return;
            }

            // 300/301/303: 查询失败
            if (300 == appinfo.stat
                    || 301 == appinfo.stat
                    || 303 == appinfo.stat) {
                userModeToast("vivo_upgrade_query_failed", appinfo);
                return;
            } else if (210 == appinfo.stat) {
                // Stat 210 means an update is available. Every other non-failure stat, such as
                // 200, ends in the else branch with both fields false.
                appinfo.needUpdate = true;
                // 需要通知提醒
                // 非TYPE_SLIENTDOWNLOAD_NOTIFYSETUP(这种有statusbar提醒
                // 可不会dialog提醒)
                if (appinfo.level != WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE) {
                    appinfo.willShowDialog = true;
                } else {
                    // 静默下载模式：已有下载文件时才显示对话框
                    String filePath = UpgradeModleConfig.getInstance().DOWNLOAD_FILE_PATH + appinfo.filename
                            + ".apk";
                    // Example: DOWNLOAD_FILE_PATH "/d/" and filename "app" check "/d/app.apk"
                    // first, then "/d/app.patch". A dialog is promised only if one of them is
                    // already downloaded.
                    boolean isFileExists = FileHelperUtils.isFileExists(filePath);

                    if (!isFileExists) {
                        // String.replace swaps every ".apk" in the whole path, not only the
                        // suffix.
                        filePath = filePath.replace(".apk", ".patch");
                        isFileExists = FileHelperUtils.isFileExists(filePath);

                        if (!isFileExists) {
                            isFileExists = false;
                        } else {
                            isFileExists = true;
                        }
                    } else {
                        isFileExists = true;
                    }
                    appinfo.willShowDialog = isFileExists;
                }// 分支end
            } else {
                appinfo.needUpdate = false;
                appinfo.willShowDialog = false;
            }
            LogPrinter.print(INNER_TAG, "doBeforeUpdate", "appinfo.needUpdate:", appinfo.needUpdate,
                    "appinfo.willShowDialog", appinfo.willShowDialog);
        }

        /**
         * 回调给直接查询的调用者
         *
         * @param appinfo 升级信息
         */
        private void sendResultToCaller(Object appinfo) {
            // Results reach the listener only when no direct update was asked for; with
            // needDoUpdate true the listener is never called from here.
            if (!mInnerNeedDoUpdate && mInnerQueryListener != null) {
                mInnerQueryListener.onUpgradeQueryResult((AppUpdateInfo) appinfo);
                LogPrinter.print(INNER_TAG, "doQuery sendResultToCaller", "appinfo is", appinfo == null ? "null" : "not null");
            } else {
                LogPrinter.print(INNER_TAG, "doQuery sendResultToCaller", "no listener, not send");
            }
        }

        /**
         * 当返回信息错误时处理
         *
         * @param appinfo 服务器返回的升级信息
         */
        private void handleUpdateInfoWrong(AppUpdateInfo appinfo) {
            // The first bad patch response clears the patch flag in mFlag and queries again so the
            // server answers with a full package. The second bad response, with
            // mHaveRetryPatchError already true, is reported to the caller. doRealUpdateProgress
            // and doQueryProgress clear the marker before each new query.
            if (appinfo != null) {
                if (!mHaveRetryPatchError) {
                    LogPrinter.print(INNER_TAG, "doUpdate retry query server with all mode");
                    // 如果返回信息错误则查询服务器不支持增量升级
                    mFlag = removeFlag(mFlag, FLAG_SUPPORT_PATCH_UPDATE);
                    // 重新查询
                    doQuery(UpgradeModleConfig.getInstance().CHECK_APP_UPDATE_URL, mInnerNeedDoUpdate, mUpgradeQueryListener);
                    // 设置状态，结束循环重试
                    mHaveRetryPatchError = true;
                } else {
                    sendResultToCaller(appinfo);
                }
            }
        }

        /**
         *
         * @param appinfo 服务器返回的升级信息
         */
        private void handleUpdateInfoRight(AppUpdateInfo appinfo) {
            LogPrinter.print(INNER_TAG, "handleUpdateInfoRight");
            if (appinfo != null) {
                // The level is adjusted before branching, so doBeforeUpdate's silent-mode test and
                // doUpdateWork's NOT_HANDLE test both use the network-adjusted value.
                adjustUpdateLevel(appinfo);
                if (mInnerNeedDoUpdate) {
                    // 客户请求更新 1 检查大于 当前版本的话就更新； 2 检查无更新版本的话就吐丝
                    doUpdate(appinfo);
                } else {
                    doBeforeUpdate(appinfo);
                    sendResultToCaller(appinfo);
                }
            }
        }

        /**
         * 返回服务器的信息是否正确, 增量升级如果和本机的版本没有匹配的话服务器会返回全包
         *
         * @param appinfo 服务器返回的升级信息
         */
        private boolean isUpdateInfoRight(AppUpdateInfo appinfo) {
            // The verdict comes only from checkUpdateInfo, which may also set stat to 301 as a
            // side effect.
            LogPrinter.print(INNER_TAG, "isUpdateInfoRight");
            boolean infoRignt = true;
            // 对结果分析
            infoRignt = checkUpdateInfo(appinfo);
            return infoRignt;
        }

    }

    /**
     * Static nested class holding the helper explicitly. It carries the app query arguments so it
     * can fall back to the app query. A failed system query, a status that needs no dialog, a
     * missing Activity context or an unshown dialog all continue to doQueryAppUpdate. Only a shown
     * dialog ends the chain without an app query.
     */
    static class QuerySystemUpdateListenerImpl implements OnQueryListener {

        private static final String INNER_TAG = "QuerySystemUpdateListenerImpl";
        public String mQueryUrl = null;
        public boolean mNeedUpdate = false;
        public OnUpgradeQueryListener mInnerUpgradeQueryListener = null;

        final UpgrageModleHelper helper;

        public QuerySystemUpdateListenerImpl(UpgrageModleHelper helper, String queryUrl, boolean needUpdate,
                                             OnUpgradeQueryListener upgradequeryListener) {
            this.helper = helper;
            this.mQueryUrl = queryUrl;
            this.mNeedUpdate = needUpdate;
            this.mInnerUpgradeQueryListener = upgradequeryListener;
        }

        @Override
        public void onQueryFailedListener(int errorCode) {
            helper.doQueryAppUpdate(mQueryUrl, mNeedUpdate, mInnerUpgradeQueryListener);
        }

        @Override
        public void onQueryDoneListener(Object data, int result) {
            LogPrinter.print(INNER_TAG, "onQueryDoneListener", data);
            if (!needShowDialog(data) || helper.mActivityContext == null
                    || !helper.showSystemUpdateDialog((SystemUpdateInfo) data)) {
                helper.doQueryAppUpdate(mQueryUrl, mNeedUpdate, mInnerUpgradeQueryListener);
            }
        }

        private boolean needShowDialog(Object data) {
            boolean result = false;
            // Returns false once doClearWork has run, for data of another type, and for any stat
            // other than 201 or 202.
            if (!isCleared() && data != null && data instanceof SystemUpdateInfo) {
                SystemUpdateInfo systemInfo = (SystemUpdateInfo) data;
                if (systemInfo.stat == FORCE_UPDATE || systemInfo.stat == SUGGEST_UPDATE) {
                    result = true;
                }
            }
            return result;
        }

        /**
         * Stat values of the system query for which needShowDialog asks for a dialog.
         */
        public static final int FORCE_UPDATE = 201;
        public static final int SUGGEST_UPDATE = 202;
        public static final int SELF_UPDATE = 210;
    }

    /**
     * 静默下载取消后重新查询
     */
    public static class DownloadCanceledCallbackImpl implements OnSlientDownloadModeCanceledCallback {

        /**
         * Helper whose query is restarted once the silent download reports that it has stopped.
         */
        final UpgrageModleHelper helper;

        public DownloadCanceledCallbackImpl(UpgrageModleHelper helper) {
            this.helper = helper;
        }

        @Override
        public void OnSlientDownloadModeCanceled() {
            LogPrinter.print(TAG, "OnSlientDownloadModeCanceled");
            // Restarts as a listener-only query with the listener that doQueryProgress stored
            // before cancelling, so the user-mode query started earlier still gets its result.
            helper.doRealUpdateProgress(false, helper.mUpgradeQueryListener);
        }

    }

    /**
     * 取消升级
     * @return 可以立即重新查询返回true
     */
    private boolean cancelUpgradeWork() {

        // Returns true unless an unfinished silent download was really stopped. In that case the
        // mode object is dropped and the new query waits for DownloadCanceledCallbackImpl. A
        // silent mode whose work is already over returns true with nothing stopped.
        boolean canQueryUpdate = true;
        //slientdownload mode
        if (mUpgradeModeBase != null && mUpgradeModeBase instanceof UpgradeModeSlientDownloadNotifySetup) {
            // 取消静默下载，等待回调后重新查询
            if (!UpgradeModeSlientDownloadNotifySetup.isFormerProgressOver()) {
                mUpgradeModeBase.stopUpgradeProgress(new DownloadCanceledCallbackImpl(this));
                mUpgradeModeBase = null;
                canQueryUpdate = false;
                LogPrinter.print(TAG, "cancelUpgradeWork", "SlientDownload is canceled, wait for callback");
            }
        } else {
            LogPrinter.print(TAG, "cancelUpgradeWork", "no work to cancel");
        }
        return canQueryUpdate;
    }

    /**
     * 获取当前升级进度
     * @return EXISTS_NOTIFICATION_PROGRESS、EXISTS_SLIENT_MODE_PROGRESS 或 EXISTS_NONE_PROGRESS
     */
    private int currentUpdateProgress() {
        // 通知栏方式静默下载和其他下载模式
        LogPrinter.print(TAG, "UpgradeWorkingBack.isNotificationShowing()", UpgradeWorkingBack.isNotificationShowing());

        // The order sets the priority: a live notification flow wins over a silent download. The
        // starting value is overwritten in every branch.
        int progressFlag = EXISTS_NOTIFICATION_PROGRESS;
        if (isFormerNormalProgressAlive()) {
            LogPrinter.print(TAG, "currentUpdateProgress", "notification exists, continue former update progress");
            progressFlag = EXISTS_NOTIFICATION_PROGRESS;
        } else if (isFormerSlientProgressAlive()) {
            LogPrinter.print(TAG, "currentUpdateProgress", "former silent download still exists");
            progressFlag = EXISTS_SLIENT_MODE_PROGRESS;
        } else {
            progressFlag = EXISTS_NONE_PROGRESS;
        }

        return progressFlag;
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * 提示用户的toast
     *
     * @param textName xx_xx_xx 样式的字符串资源名
     * @param appinfo 升级信息
     */
    final void userModeToast(String textName, AppUpdateInfo appinfo) {
        // Toasts only in user mode. toastControl sets haveToasted, so one AppUpdateInfo toasts at
        // most once even if several paths pass it along.
        if (isUserMode()) {
            toastControl(textName, appinfo);
        }
    }

    /**
     * toast显示控制
     *
     * @param appinfo 升级信息
     */
    private void toastControl(String textName, AppUpdateInfo appinfo) {
        if (!TextUtils.isEmpty(textName) && appinfo != null && !appinfo.haveToasted) {
            LogPrinter.print(TAG, "toastControl", "toast show");
            VivoUpgradeActivityDialog.showToast(sContext, textName);
            appinfo.haveToasted = true;
        }
    }

    /**
     * @return 已清理返回true
     */
    public static boolean isCleared() {
        // Set by doClearWork and cleared again by initFlag; needShowDialog reads it to skip system
        // dialogs after clearing.
        return sHasCleared;
    }

    /**
     * 检查Flag，系统升级需要Activity上下文
     * @param context 调用者上下文
     * @param flag 请求的标志位
     * @return 调整后的标志位
     */
    private int checkFlag(Context context, int flag) {
        // 没有Activity上下文时去除系统升级标志
        if (containsFlag(flag, FLAG_SUPPORT_SYSTEM_UPDATE)) {
            // The system-update bit survives only with an Activity, which is stored for
            // showSystemUpdateDialog. Example: 0x04 | 0x08 with an application context gives 0x08.
            // If bit 0x04 is absent, mActivityContext is left unchanged.
            if (context != null && context instanceof Activity) {
                mActivityContext = context;
            } else {
                flag = removeFlag(flag, FLAG_SUPPORT_SYSTEM_UPDATE);
            }
        }
        return flag;
    }

    /**
     * 重置Flag状态
     */
    final void resetFlag() {
        // 重置flag
        mFlag = DEFAULT_FLAG;
    }

    /**
     * 设置已经清理的状态
     */
    private static void setClearedFlag() {
        LogPrinter.print(TAG, "setClearedFlag");
        sHasCleared = true;
    }

    /**
     * 使用EX项目配置，不查询系统升级
     */
    public static void setUpgradeUseEx() {
        // Makes doQuery skip the system query branch entirely.
        UpgradeModleConfig.IS_EX = true;
    }

    /**
     * 仅用于内部调试的使用
     */
    public static void setUpgradeUseDebugServer() {
        UpgradeModleConfig.DEBUG = true;
    }

    /**
     * 是否使用动态的下次再说天数
     *
     * @param isUse 是否使用
     */
    public static void setUpgradeUseDynamicDays(boolean isUse) {
        // Only stored in UpgradeModleConfig; nothing in this class reads it back.
        UpgradeModleConfig.USE_DYNATIC_IGNORE_DAYS = isUse;
    }

    /**
     * 记录所要执行的动作
     *
     * @param flag 要加入的标志位
     */
    private void requestFlag(int flag) {
        // Only adds bits; it never clears any.
        mFlag |= flag;
        LogPrinter.print(TAG, "requestFlag", "requestFlag mFlag is:", String.format("0x%08x", mFlag));
    }

    /**
     * 重置已经清理的状态
     */
    private static void resetClearedFlag() {
        LogPrinter.print(TAG, "resetClearedFlag");
        sHasCleared = false;
    }

    /**
     * 是否是用户模式标志
     */
    final boolean isUserMode() {
        // User mode means bit 0x04000000 is set in mFlag.
        return hasFlag(FLAG_CHECK_BY_USER);
    }

    /**
     * 获取当前修改的宿主apk md5 值
     */
    final long getOldApkMd5Hash() {
        // Needs ModifySharedPreferencesManager to have been initialised by init. It turns the
        // stored self-MD5 string into the long form that checkUpdateInfo compares with oldMd5Hash.
        ModifySharedPreferencesImpl sharedPreferencesImpl = ModifySharedPreferencesManager.getInstance().get("vivo_upgrade_prefs");
        return Md5Utils.hashMd5(sharedPreferencesImpl.getString("vivo_upgrade_pref_app_self_md5", ""));
    }

    /**
     * 是否位被标记过
     */
    public static boolean containsFlag(int flags, int flag) {
        // True only if every bit of flag is set. For example, flags 0x0A with flag 0x0A is true,
        // and with flag 0x0C is false; flag 0 is always true.
        return (flags & flag) == flag;
    }

    // 升级检测模块成员方法
    // --------------------------------------------------------------------------------------------

    final void doUpdateProgress(OnExitApplicationCallback callback) {
        // Any running flow, notification or silent, ends the request with no callback. Only the
        // no-progress case reaches the query, with needDoUpdate true and no listener.
        LogPrinter.print(TAG, "doUpdateProgress", "requestFlag mFlag is:", String.format("0x%08x", mFlag));

        // Assigned even when callback is null, so an earlier exit callback is dropped.
        mExitApplicationCallback = callback;

        switch (currentUpdateProgress()) {

            case EXISTS_SLIENT_MODE_PROGRESS: {
                LogPrinter.print(TAG, "doUpdateProgress", "EXISTS_SLIENT_MODE_PROGRESS, return");
                return;
            }

            case EXISTS_NOTIFICATION_PROGRESS: {
                LogPrinter.print(TAG, "doUpdateProgress", "EXISTS_NOTIFICATION_PROGRESS, return");
                return;
            }

            case EXISTS_NONE_PROGRESS: {
                LogPrinter.print(TAG, "doQueryProgress", "EXISTS_NONE_PROGRESS");
            }
        }

        doRealUpdateProgress(true, null);
    }

    final void doQueryProgress(OnUpgradeQueryListener upgradeQueryListener) {

        LogPrinter.print(TAG, "doQueryProgress", "requestFlag mFlag is:", String.format("0x%08x", mFlag));

        // A live notification flow answers with stat 400. With a silent flow, non-user mode
        // returns with no result, while user mode tries to cancel it first. The no-progress case,
        // and a cancel that had nothing to stop, fall through to a fresh listener-only query.
        int progress = currentUpdateProgress();

        // 通知栏方式静默下载和其他下载模式
        switch (progress) {

            case EXISTS_NOTIFICATION_PROGRESS: {
                final AppUpdateInfo appinfo = new AppUpdateInfo(400);
                userModeToast("vivo_upgrade_is_updating", appinfo);
                if (upgradeQueryListener != null) {
                    // 有查询正在进行，正在升级
                    upgradeQueryListener.onUpgradeQueryResult(appinfo);
                }
                LogPrinter.print(TAG, "doQueryProgress", "EXISTS_NOTIFICATION_PROGRESS");
                return;
            }
            case EXISTS_NONE_PROGRESS: {
                LogPrinter.print(TAG, "doQueryProgress", "EXISTS_NONE_PROGRESS");
                break;
            }

            case EXISTS_SLIENT_MODE_PROGRESS: {
                // Stored before cancelling so DownloadCanceledCallbackImpl can hand this listener
                // to the deferred query.
                mUpgradeQueryListener = upgradeQueryListener;
                LogPrinter.print(TAG, "doQueryProgress", "EXISTS_SLIENT_MODE_PROGRESS");
                // 用户模式下静默方式下载还可以终止进行并重新查询
                if (!isUserMode()) {
                    return;
                }
                boolean canQueryUpdate = cancelUpgradeWork();
                if (!canQueryUpdate) {
                    return;
                }
            }
        }
        // 如果没有下载进度， 则重新获得listener在执行后面的代码
        mUpgradeQueryListener = upgradeQueryListener;
        // 重查询
        mHaveRetryPatchError = false;
        doQuery(UpgradeModleConfig.getInstance().CHECK_APP_UPDATE_URL, false, mUpgradeQueryListener);
    }

    /**
     * 根据服务器返回值分类处理
     *
     * @param appinfo 服务器返回的升级信息
     */
    final boolean doUpdate(AppUpdateInfo appinfo) {
        // Always returns true. Stat 200 cleans up and reports, 210 starts the upgrade, and 300,
        // 301 and 303 toast in user mode; any other stat does nothing. When called from
        // doDownloadProgress, the level is used exactly as the caller supplied it, with no network
        // adjustment.
        if (appinfo != null) {
            LogPrinter.print(TAG, "doUpdate", "current update is", appinfo.patchProperties == null ? "all mode" : "patch mode");
            int stat = appinfo.stat;
            if (200 == stat) {
                // 已是最新版本
                doLatestVersion(appinfo);
            } else if (210 == stat) {
                // 需要升级
                doUpdateWork(appinfo);
            } else if (300 == stat
                    || 301 == stat
                    || 303 == stat) {
                LogPrinter.print(TAG, "doUpdate server return code failed");
                userModeToast("vivo_upgrade_query_failed", appinfo);
            }
            return true;
        }
        return true;
    }

    /**
     * Same all-bits rule as containsFlag, applied to mFlag.
     */
    final boolean hasFlag(int flag) {
        return (mFlag & flag) == flag;
    }

    /**
     * 显示系统升级对话框
     *
     * @param appInfo 系统升级信息
     * @return 显示了对话框返回true
     */
    final boolean showSystemUpdateDialog(SystemUpdateInfo appInfo) {

        // Returns false without an Activity context, so the caller goes on to the app query. The
        // dialog is not cancelable, so only its buttons act on it.
        if (mActivityContext != null) {
            String tilte = mActivityContext.getResources().getString(
                    VivoUpgradeActivityDialog.getIdByName(mActivityContext, "string", "vivo_upgrade_system_new_version"));
            String message = appInfo.instruction;
            String positiveButtonText = mActivityContext.getResources().getString(
                    VivoUpgradeActivityDialog.getIdByName(mActivityContext, "string", "vivo_upgrade_system_install"));
            String negativeButtonText = mActivityContext.getResources().getString(
                    VivoUpgradeActivityDialog.getIdByName(mActivityContext, "string", "vivo_upgrade_system_cancel"));
            final AlertDialog dlg = new AlertDialog.Builder(mActivityContext).setTitle(tilte).setMessage(message)
                    .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {

                        // 让对话框以为已经关闭，保持界面显示
                        private void pretendDissmisDialog(DialogInterface dialog) {
                            ReflectHelperUtils.setProperty(dialog, "android.app.Dialog", "mShowing", false);
                        }

                        @Override
                        public void onClick(final DialogInterface dlg, int which) {
                            LogPrinter.print(TAG, "showSystemUpdateDialog", ReflectHelperUtils.getProperty(dlg, "android.app.Dialog", "mShowing"));
                            // With mShowing forced to false, the dialog stays on screen after the
                            // positive button. Each further press sends the broadcast again.
                            pretendDissmisDialog(dlg);
                            Intent upgrade = new Intent(ACTION_SYSTEM_UPDATE);
                            // Sent through the application context, not the Activity.
                            sContext.sendBroadcast(upgrade);
                        }
                    }).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogPrinter.print(TAG, "showSystemUpdateDialog NegativeButton clicked");
                            // Without an exit callback the dialog is dismissed. With one, this
                            // code calls the callback and does not dismiss the dialog.
                            if (mExitApplicationCallback == null) {
                                dialog.dismiss();
                                LogPrinter.print(TAG, "showSystemUpdateDialog mExitApplicationCallback is null");
                            } else {
                                mExitApplicationCallback.OnExitApplication();
                            }
                        }
                    }).create();
            dlg.setCancelable(false);
            dlg.show();
            return true;
        }

        return false;
    }

    final void doQueryAppUpdate(String queryUrl, boolean needUpdate, OnUpgradeQueryListener upgradequeryListener) {
        LogPrinter.print(TAG, "doQueryAppUpdate");
        // Cleared first so later doQuery calls, such as the patch retry, go straight to the app
        // query until doBeforeProgress sets an Activity context again. If checkNetwork fails, the
        // offline result has already been reported.
        mActivityContext = null;
        if (checkNetwork(needUpdate, upgradequeryListener)) {
            try {
                QueryNetThreadFactory.getQueryThreadInstance(sContext, queryUrl, RequestType.QueryAppUpdateServer, mFlag,
                        new QueryListenerImpl(needUpdate, upgradequeryListener));
            } catch (NetworkConnectivityException e) {
                // The stack trace is printed and the failure is reported as stat 303.
                e.printStackTrace();
                // A failure to start the query thread is handled the same way as
                // onQueryFailedListener: stat 303, a toast in user mode, a listener call only for
                // listener-only queries, then a flag reset.
                AppUpdateInfo updateInfo = new AppUpdateInfo(303);
                userModeToast("vivo_upgrade_query_failed", updateInfo);
                if (!needUpdate && upgradequeryListener != null) {
                    upgradequeryListener.onUpgradeQueryResult(updateInfo);
                }
                resetFlag();
            }
        }
    }

    /**
     * Queries the configured SYSTEM_UPDATE address; queryUrl is only carried along for the later
     * app query. When offline, the Activity context is dropped and the offline result is reported
     * once by checkNetwork.
     */
    private void doQuerySystemUpdate(String queryUrl, boolean needUpdate, OnUpgradeQueryListener upgradequeryListener) {
        LogPrinter.print(TAG, "doQuerySystemUpdate");
        if (!checkNetwork(needUpdate, upgradequeryListener)) {
            mActivityContext = null;
            return;
        }

        try {
            QueryNetThreadFactory.getQueryThreadInstance(sContext, UpgradeModleConfig.getInstance().SYSTEM_UPDATE, RequestType.QuerySystemUpdateServer,
                    mFlag, new QuerySystemUpdateListenerImpl(this, queryUrl, needUpdate, upgradequeryListener));
        } catch (NetworkConnectivityException e) {
            e.printStackTrace();
            // Falls back to the app query, which checks the network again before querying.
            doQueryAppUpdate(queryUrl, needUpdate, upgradequeryListener);
        }
    }

    final void doQuery(String queryUrl, boolean needUpdate, OnUpgradeQueryListener upgradequeryListener) {
        LogPrinter.print(TAG, "doQuery", "urlIp：", queryUrl, "needUpdate:", needUpdate, "queryListener:", upgradequeryListener,
                "supportPatch:", hasFlag(FLAG_SUPPORT_PATCH_UPDATE));

        // Three routes: an EX project, a missing system flag or a missing Activity context each go
        // straight to the app query; only the remaining case queries system updates first.
        if (UpgradeModleConfig.IS_EX) {
            LogPrinter.print(TAG, "ex project abort system update");
            doQueryAppUpdate(queryUrl, needUpdate, upgradequeryListener);
        } else if (!hasFlag(FLAG_SUPPORT_SYSTEM_UPDATE) || mActivityContext == null) {
            doQueryAppUpdate(queryUrl, needUpdate, upgradequeryListener);
        } else {
            doQuerySystemUpdate(queryUrl, needUpdate, upgradequeryListener);
        }
    }

    /**
     * 显示最新版本
     *
     * @param appInfo 服务器返回的升级信息
     */
    private void doLatestVersion(AppUpdateInfo appInfo) {
        // Toasts in user mode, then cleans up and reports on a new background thread. resetFlag
        // below runs at once on the calling thread without waiting for that thread.
        LogPrinter.print(TAG, "LatestVersion over");
        userModeToast("vivo_upgrade_msg_latest_version", appInfo);
        // 清理残留文件并上报升级成功
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Example: DOWNLOAD_FILE_PATH "/d/" and package "com.a" delete "/d/com.a.apk" and
                // "/d/com.a.patch".
                deleteApks(UpgradeModleConfig.getInstance().DOWNLOAD_FILE_PATH + mCurrentPackageInfo.packageName,
                        ".apk", ".patch");// 已经是最新版本 删除残留的安装包
                String externalFilePath = Environment.getExternalStorageDirectory().getPath() + "/Download/upgrade/" + mCurrentPackageInfo.packageName;
                // The external Download/upgrade copy is deleted only when it differs from the
                // configured path, so the same files are not deleted twice.
                if (!TextUtils.isEmpty(externalFilePath) && !externalFilePath.equals(UpgradeModleConfig.getInstance().DOWNLOAD_FILE_PATH + mCurrentPackageInfo.packageName)) {
                    deleteApks(externalFilePath, ".apk", ".patch");
                }
                sendBuriedData();
            }

            private void deleteApks(String fileDir, String... ext) {
                if (TextUtils.isEmpty(fileDir) || ext == null) {
                    return;
                }
                for (String e : ext) {
                    FileHelperUtils.deleteFile(fileDir + e);
                }
            }

            void sendBuriedData() {
                // Reports once per version step. With stored 100 and installed 105, it stores 105
                // and sends event 14, then later calls see equal values and send nothing. A
                // missing value reads as -1, so the first run reports. The quit message follows
                // the event on the same handler.
                int versionCode = mCurrentPackageInfo.versionCode;

                ModifySharedPreferencesImpl sharedPreferencesImpl = ModifySharedPreferencesManager.getInstance().get("vivo_upgrade_prefs");
                int vercode = sharedPreferencesImpl.getInt("vivo_upgrade_pref_version_code", -1);
                LogPrinter.print(TAG, "old version:", vercode, "new version:", versionCode);
                if (vercode < versionCode) {
                    // 更新成功
                    sharedPreferencesImpl.putInt("vivo_upgrade_pref_version_code", versionCode);
                    VivoUpgradeBuriedPointHandlerThread.getHandler()
                            .obtainMessage(VivoUpgradeBuriedPointHandlerThread.BURIED_POINT, new UpgradeBuriedParams(14, versionCode, appInfo.level, false)).sendToTarget();
                    VivoUpgradeBuriedPointHandlerThread.getHandler().obtainMessage(VivoUpgradeBuriedPointHandlerThread.THREAD_QUIT).sendToTarget(); // 退出线程
                    LogPrinter.print(TAG, "old version:", vercode, "new version:", versionCode, "update success");
                }
            }

        }).start();
        resetFlag();
    }

    /**
     * 判断网络状况是否允许升级
     */
    private boolean checkNetwork(boolean needUpdate, OnUpgradeQueryListener listener) {
        // When offline, it reports stat 302, toasts in user mode and resets mFlag. The listener is
        // called only for listener-only queries. A false return stops the caller.
        boolean netOK = true;
        if (!NetWorkHelperUtils.isNetworkOK(sContext)) {
            LogPrinter.print(TAG, "checkNetwork", "<<<<<<<<network unconnected>>>>>>>>");

            AppUpdateInfo updateInfo = new AppUpdateInfo(302);
            userModeToast("vivo_upgrade_network_unconnected", updateInfo);
            resetFlag();
            if (!needUpdate && listener != null) {
                listener.onUpgradeQueryResult(updateInfo);
            }
            netOK = false;
        }

        return netOK;
    }

    /**
     * 执行实际的更新动作，根据升级等级初始化不同的实现类，真正更新操作在各个UpgradeModeType的子类实现
     *
     * @param appInfo 服务器返回的升级信息
     */
    private void doUpdateWork(AppUpdateInfo appInfo) {

        LogPrinter.print(TAG, "doUpdateWork", "level:" + appInfo.level);
        // NOT_HANDLE ends here with no event, no mode object and no flag reset.
        if (appInfo == null || NOT_HANDLE == appInfo.level) {
            LogPrinter.print(TAG, "doUpdateWork", "appinfo is null or level is NOT_HANDLE, return");
            return;
        }
        // Event 10 is sent before the mode starts, tagged with the target version, level and user
        // mode.
        VivoUpgradeBuriedPointHandlerThread.getHandler()
                .obtainMessage(VivoUpgradeBuriedPointHandlerThread.BURIED_POINT, new UpgradeBuriedParams(10, appInfo.vercode, appInfo.level, isUserMode()))
                .sendToTarget();
        // 保存下次再说天数
        ModifySharedPreferencesImpl sharedPreferencesImpl = ModifySharedPreferencesManager.getInstance().get("vivo_upgrade_prefs");
        // The current ignore-days value is saved on every upgrade start, so
        // setNormalModeIgnoreDays takes effect only from the next upgrade.
        sharedPreferencesImpl.putInt("vivo_upgrade_pref_normal_mode_ignore_days", mIgnoreDays);

        // The factory picks the mode from the adjusted level and modeFlag. performUpdate gets
        // whatever button listener and exit callback are current at this moment.
        mUpgradeModeBase = UpgradeModeInstanceFactory.getModeInstance(appInfo.level, sContext, appInfo, appInfo.modeFlag);
        mUpgradeModeBase.performUpdate(mUpgradeButtonOnClickListener, mExitApplicationCallback);

        // reset flag state
        resetFlag();
    }

    /**
     * @param hasNetUpdate 查询后是否直接执行升级
     * @param upgradequeryListener 查询结果监听器
     */
    final void doRealUpdateProgress(boolean hasNetUpdate, OnUpgradeQueryListener upgradequeryListener) {
        // Clearing the marker lets this query retry once after bad patch info. hasNetUpdate true
        // makes QueryListenerImpl act on the result through doUpdate instead of reporting it.
        LogPrinter.print(TAG, "doRealdoUpdateProgress");
        // 重查询
        mHaveRetryPatchError = false;
        doQuery(UpgradeModleConfig.getInstance().CHECK_APP_UPDATE_URL, hasNetUpdate, upgradequeryListener);
    }

    /**
     * 根据通知栏持有的当前进度状态值信息，判断通知栏升级流程是否仍在进行：
     * 1. 停留在普通下载进度界面 2. 停留在检查界面 3. 停留在安装界面
     *
     * @return 通知栏升级流程仍在进行时返回true
     */
    private boolean isFormerNormalProgressAlive() {
        // Live only while the notification shows a download, check or install. A failed download
        // or failed check is treated as finished, so a new query may start.
        final NOTIFICATION_STATE notifyState = UpgradeWorkingBack.getCurrentNotificationState();

        boolean result = UpgradeWorkingBack.isNotificationShowing()
                && (notifyState == NOTIFICATION_STATE.DOWNLOADING || notifyState == NOTIFICATION_STATE.CHECKING || notifyState == NOTIFICATION_STATE.INSTALL);

        // 如果是下载失败或者检查失败的confirm 那就不是alive的状态了
        if (UpgradeWorkingBack.isNotificationShowing() && (notifyState == NOTIFICATION_STATE.DOWNLOAD_FAILED || notifyState == NOTIFICATION_STATE.CHECK_FAILED)) {
            result = false;
        }

        LogPrinter.print(TAG, "isFormerNormalProgressAlive", "state:", notifyState, "former normal progress isAlive:", result);
        return result;
    }

    /**
     * 判断静默更新流程是否存活
     *
     * @return true 静默下载没结束, 就不能重新查询， false静默下载结束提示完成， 可以重查询
     */
    private boolean isFormerSlientProgressAlive() {

        LogPrinter.print(TAG, "isFormerSlientProgressAlive", "mUpgradeModeBase:", mUpgradeModeBase);
        // Defined only by whether the silent mode reports its former flow over; mUpgradeModeBase
        // is logged, not checked.
        return !UpgradeModeSlientDownloadNotifySetup.isFormerProgressOver();
    }

    public static UpgrageModleHelper getInstance() {
        // The instance comes from sSingletonInstance, which newInstance fills.
        return (UpgrageModleHelper) sSingletonInstance.getInstance();
    }

    /**
     * initFlag throws UpgradeContextNullException when no context has ever been supplied, either
     * here or by an earlier call.
     */
    private static UpgrageModleHelper getInstance(Context context, boolean useDefualtFlags) {
        initContext(context);
        ((UpgrageModleHelper) sSingletonInstance.getInstance()).initFlag(useDefualtFlags);
        return (UpgrageModleHelper) sSingletonInstance.getInstance();
    }

    private void initFlag(boolean useDefualtFlags) {
        if (sContext == null) {
            throw new UpgradeContextNullException("upgrade context should not be null.");
        }

        // 重置清理状态
        resetClearedFlag();
        // 重置状态
        if (useDefualtFlags) {
            // true starts from DEFAULT_FLAG; false starts from 0, with no patch, dialog-style or
            // background-button bits.
            mFlag = DEFAULT_FLAG;
        } else {
            mFlag = 0;
        }
        LogPrinter.print(TAG, "initFlag", "initFlag mFlag is:", String.format("0x%08x", mFlag));
    }

    /**
     * The one-time setup is guarded by mInitialized, which is set even when the package lookup
     * fails. In that case mCurrentPackageInfo stays null and the request statics are not filled.
     */
    private void init(Context context) {
        initContext(context);
        if (!mInitialized) {
            // 重置状态
            resetFlag();

            ModifySharedPreferencesManager.getInstance().init(sContext);
            try {
                mCurrentPackageInfo = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            mInitialized = true;

            if (mCurrentPackageInfo != null) {
                // Copies the package name, version code, version name and source directory into
                // the static fields of CollectNetRequestParamsManager.
                CollectNetRequestParamsManager.sPkgName = sContext.getPackageName();
                CollectNetRequestParamsManager.sVersionCode = mCurrentPackageInfo.versionCode;
                CollectNetRequestParamsManager.sVersionName = mCurrentPackageInfo.versionName;
                if (mCurrentPackageInfo.applicationInfo != null) {
                    CollectNetRequestParamsManager.sPkgSrcDir = mCurrentPackageInfo.applicationInfo.sourceDir;
                }
            }
        }
    }

    /**
     * The first non-null context wins, and its application context is kept. Later contexts,
     * Activities included, never replace it; the Activity for dialogs is kept separately by
     * checkFlag.
     */
    private static void initContext(Context context) {
        // 获得缓存app上下文
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
    }

    // ---------------------------------------------------------------
    private void doQueryProgress(Context context, UpgradeConfigure config, OnUpgradeQueryListener upgradeQueryListener) {
        // Same as the public overload, with no exit callback.
        doQueryProgress(context, config, upgradeQueryListener, null);
    }

    // 获取升级消息
    public void doQueryProgress(final Context context, final UpgradeConfigure config, final OnUpgradeQueryListener upgradeQueryListener,
                                final OnExitApplicationCallback callback) {
        LogPrinter.print(TAG, "doQueryProgress");
        // Runs on the main thread. A null callback keeps the existing exit callback. A null
        // context drops the request without calling the listener.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                LogPrinter.print(TAG, "doQueryProgress main thread");
                if (callback != null) {
                    mExitApplicationCallback = callback;
                }
                if (context != null) {
                    doBeforeProgress(context, config);
                    doQueryProgress(upgradeQueryListener);
                }
            }
        });
    }

    // 开始升级
    public void doUpdateProgress(final Context context, final UpgradeConfigure config, final OnExitApplicationCallback callback) {
        // A null context returns before posting anything. Otherwise the callback reaches
        // doUpdateProgress, which assigns it even when it is null.
        if (context != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    LogPrinter.print(TAG, "doUpdateProgress main thread");
                    doBeforeProgress(context, config);
                    doUpdateProgress(callback);
                }
            });
        }
    }

    // 中断查询
    public void doStopQuery() {
        // Stops every query thread and drops the Activity context, exit callback and stored
        // listener, so late results have nowhere to go. mFlag and the mode object are left
        // unchanged.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                LogPrinter.print(TAG, "doStopQuery main thread");
                QueryNetThreadFactory.getFactoryInstance().stopAllQueryThread();
                mActivityContext = null;
                mExitApplicationCallback = null;
                mUpgradeQueryListener = null;
                LogPrinter.print(TAG, "doStopQuery", "mActivityContext:", mActivityContext);
            }
        });
    }

    public void doDownloadProgress(AppUpdateInfo appInfo) {
        // Same as the full overload, with no exit callback and no button listener.
        doDownloadProgress(appInfo, null, null);
    }

    public void doDownloadProgress(AppUpdateInfo appInfo, OnExitApplicationCallback callback) {
        // Same as the full overload, with no button listener.
        doDownloadProgress(appInfo, callback, null);
    }

    public void doDownloadProgress(final AppUpdateInfo appInfo, final OnExitApplicationCallback callback, final OnUpgradeButtonOnClickListener listener) {
        LogPrinter.print(TAG, "doDownloadProgress", "requestFlag mFlag is >>", String.format("0x%08x", mFlag),
                "mFlag should be reset if doClearWork is called");
        // Does nothing until init has run. The button listener is always replaced, so null clears
        // it, but a null exit callback keeps the old one. The given appInfo goes straight to
        // doUpdate with its level unadjusted.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                LogPrinter.print(TAG, "doDownloadProgress main thread");
                if (!mInitialized || sContext == null) {
                    LogPrinter.print(TAG, "doDownloadProgress", "can not download before init");
                    return;
                }
                if (appInfo == null) {
                    LogPrinter.print(TAG, "params updateInfo is null", "return directly");
                    return;
                }
                if (callback != null) {
                    mExitApplicationCallback = callback;
                }
                mUpgradeButtonOnClickListener = listener;
                doUpdate(appInfo);
            }
        });
    }

    /**
     * Must run before each query or update. Example: config flags 0x04 with an application context
     * and mUseDefultFlags give flag 0, so mFlag becomes DEFAULT_FLAG. This overwrites any patch
     * bit removed by an earlier retry.
     */
    final void doBeforeProgress(Context context, UpgradeConfigure config) {
        if (context != null) {
            // 只做一次初始化
            init(context);

            if (config == null) {
                config = UpgradeConfigure.getConfigure(DEFAULT_FLAG);
            }

            int flag = checkFlag(context, config.mFlags);

            if (config.mUseDefultFlags) {
                mFlag = DEFAULT_FLAG | flag;
            } else {
                mFlag = flag;
            }
        }
    }

    // 清理所有升级相关的资源
    private void doClearWork() {
        // Releases the query factory, config, mode factory and event thread. It then sets the
        // cleared marker, so needShowDialog refuses later system results, and releases the
        // singleton last.
        mActivityContext = null;
        resetFlag();
        QueryNetThreadFactory.releaseInstance();
        UpgradeModleConfig.releaseInstance();
        UpgradeModeInstanceFactory.releaseInsatnce();
        VivoUpgradeBuriedPointHandlerThread.releaseThread();
        setClearedFlag();
        releaseInstance();
        LogPrinter.print(TAG, "doClearWork over");
    }

    // 释放资源
    private static void releaseInstance() {
        LogPrinter.print(TAG, "releaseInstance", "sSingletonInstance");
        // Lets sSingletonInstance drop the instance it holds.
        sSingletonInstance.releaseInstance();
    }

    /**
     * Unchecked, so the callers of initFlag need no throws clause.
     */
    public static class UpgradeContextNullException extends RuntimeException {

        public UpgradeContextNullException(String message) {
            super(message);
        }
    }

    public interface OnUpgradeButtonOnClickListener {

        /**
         * Stored by doDownloadProgress and passed to the mode's performUpdate.
         */
        public void OnUpgradeButtonOnClick(int MessageSource, int flag);
    }

    /**
     * 点击对话框按钮退出程序
     */
    public interface OnExitApplicationCallback {

        /**
         * Called by the system dialog's negative button, and passed to performUpdate for the
         * upgrade modes.
         */
        public void OnExitApplication();
    }

    // 查询结果回调
    public interface OnUpgradeQueryListener {

        /**
         * Gets stat 302 when offline, 303 on query failure, 400 while a notification flow runs,
         * 301 after the patch retry fails, or the prepared server info otherwise.
         */
        public void onUpgradeQueryResult(final AppUpdateInfo appInfo);
    }

    /**
     * 静默下载取消完成的回调
     */
    public interface OnSlientDownloadModeCanceledCallback {
        /**
         * Implemented by DownloadCanceledCallbackImpl, which queries again once the stop
         * completes.
         */
        public void OnSlientDownloadModeCanceled();
    }

    /**
     * 停止下载.
     */
    public void tryStopDownload() {
        // Does nothing when no mode object exists, including after cancelUpgradeWork has nulled
        // it.
        if (mUpgradeModeBase != null) {
            mUpgradeModeBase.cancleDownload();
        }
    }

    public void setNotifyDealer(NotifyDealer mDealer) {
        this.mDealer = mDealer;
    }

    public NotifyDealer getNotifyDealer() {
        // Created with sContext, so a dealer made before any init gets whatever sContext holds at
        // that time.
        if (mDealer == null) {
            mDealer = new DefaultNotifyDealer(sContext);
        }
        return mDealer;
    }

    /**
     * 设置普通升级时下次再说的天数
     *
     * @param days 天数，负数时忽略
     */
    public void setNormalModeIgnoreDays(int days) {
        // Negative values are ignored and 0 is accepted; the value reaches preferences at the next
        // doUpdateWork.
        if (days >= 0) {
            mIgnoreDays = days;
        }
    }

    /**
     * Declared last, yet the static block above uses only DEFAULT_FLAG, so initialization order
     * causes no problem here.
     */
    private static final Singleton sSingletonInstance = new Singleton() {

        @Override
        protected UpgrageModleHelper newInstance() {
            LogPrinter.print(TAG, "sSingletonInstance", "newInstance");
            return new UpgrageModleHelper();
        }
    };

    public static void setNightMode(boolean isNightMode) {
        sNightMode = isNightMode;
    }

    public static boolean isNightMode() {
        return sNightMode;
    }

    /**
     * 升级对话框是否处于活动状态
     */
    public static boolean tryToSaveUpgradeState() {
        // Only reports whether the upgrade dialog is active; nothing is saved by this method
        // itself.
        LogPrinter.print(TAG, "tryToSaveUpgradeState", "VivoUpgradeActivityDialog.isActive()>>", VivoUpgradeActivityDialog.isActive());
        return VivoUpgradeActivityDialog.isActive();

    }

    /**
     * 清除flag中某一个状态位
     */
    public static int removeFlag(int flag, int state) {
        // Example: 0x02000202 with state 0x02 gives 0x02000200; a bit that is not set leaves flag
        // unchanged.
        return flag & (~state);
    }

    /**
     * 尝试恢复升级对话框，安装未开始时才恢复
     */
    public static boolean tryToRecoveryUpgrade() {

        LogPrinter.print(TAG, "tryToRecoveryUpgrade", "VivoUpgradeActivityDialog.isActive()>>", VivoUpgradeActivityDialog.isActive(),
                "VivoUpgradeActivityDialog.isDialogInfoExists()>>", VivoUpgradeActivityDialog.isDialogInfoExists(), "UpgradeWorkingBack.isNotificationShowing()>>",
                UpgradeWorkingBack.isNotificationShowing());
        // The destroy message is sent every time, even when the method then returns false.
        VivoUpgradeActivityDialog.getHandler().obtainMessage(VivoUpgradeActivityDialog.ACTIVITY_DESTROY).sendToTarget();

        if (sContext != null) {
            // 对话框信息存在并且通知栏没有显示时检查是否已经开始安装
            if (VivoUpgradeActivityDialog.isDialogInfoExists() && UpgradeWorkingBack.isNotificationShowing() == false) {
                SharedPreferences pref = sContext.getSharedPreferences("vivo_upgrade_prefs", 0);
                boolean bInstallStartFlag = pref.getBoolean("vivo_upgrade_install_start_flag", false);
                LogPrinter.print(TAG, "tryToRecoveryUpgrade", "haveInstalled>>", bInstallStartFlag);
                if (!bInstallStartFlag) {
                    LogPrinter.print(TAG, "tryToRecoveryUpgrade", "recovery dialog");
                    VivoUpgradeActivityDialog.getHandler().obtainMessage(VivoUpgradeActivityDialog.ACTIVITY_RECOVERY).sendToTarget();
                    return true;
                }
            }

        }
        return false;
    }
}
