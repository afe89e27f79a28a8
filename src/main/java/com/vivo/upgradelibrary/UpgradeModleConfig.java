/*
 * Holds the upgrade component's settings in one lazily created instance. The constructor first
 * builds the server URLs from the static DEBUG and IS_EX flags and the interface version, then
 * creates the state and preference holders. It then raises the static UPGRADE_PROGRESS_STATE
 * counter, which makes isUpgradeStarted return true. Because the flags are read only inside the
 * constructor, they must be set before the first getInstance call. releaseInstance hands the
 * release to the Singleton holder.
 */
package com.vivo.upgradelibrary;

import android.os.Environment;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.Singleton;

/**
 *
 * 升级组件配置类
 *
 */

public class UpgradeModleConfig {

    public static final String BURIED_DATA_URL = "http://st.appupgrade.example/userOperationLog";
    private static final String TAG = "UpgradeModleConfig";
    /**
     * Read only by setServerUrl during construction, so changing it after the instance exists
     * leaves the URLs as they were.
     */
    static boolean DEBUG = false;
    static boolean IS_EX = false;
    public static boolean USE_DYNATIC_IGNORE_DAYS = true;
    /**
     * 下载文件目录
     */
    public static final String DOWNLOAD_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Download/upgrade/";

    /**
     * Zero until the first config instance is built. Each construction adds one, including a new
     * one made after releaseInstance.
     */
    public static int UPGRADE_PROGRESS_STATE = 0;

    /**
     * 升级进度服务状态更新的间隔时间,单位ms
     */
    public static int NOTIFICATION_SERVICE_INTERVAL_MS = 800;

    // selfupdate url
    public String SELF_UPDATE = "http://appupgrade.example/";
    // sysupdate url
    public String SYSTEM_UPDATE = "http://sysupgrade.example/";

    public final String DOWNLOAD_PACKAGE_SUFFIX = ".apk";

    public final String DOWNLOAD_PACKAGE_PATCH_SUFFIX = ".patch";

    public final String PREFERENCES_FILE_NAME = "vivo_upgrade_prefs";

    public final String EMMCID_FILE_PATH = "/sys/block/mmcblk0/device/cid";

    public final String UFSID_FILE_PATH = "/sys/ufs/ufsid";

    public final boolean SUPPORT_BACK = true;

    // selfupdate
    public String CHECK_APP_UPDATE_URL = null;

    /**
     * Both holders get a reference to this config while it is still being constructed, after the
     * URLs are already set.
     */
    public final StateCode STATE;
    public final PreferencesProperity PREFERENCES_PROPERITIES;

    public static class StateCode {
        StateCode(UpgradeModleConfig config) {
        }
    }

    public static class PreferencesProperity {
        PreferencesProperity(UpgradeModleConfig config) {
        }
    }

    final static public int VIVO_UPGRADE_JAR_VERSION_1 = 1;
    final static public int VIVO_UPGRADE_JAR_VERSION_2 = 2;

    public final boolean DIALOG_VIEW_DEBUG = true;

    public final boolean BURIED_POINT_ENABLED = true;

    public final int IGNORE_DAYS = 7;

    /**
     * 当前使用的升级接口版本
     */
    public static final int VIVO_UPGRADE_JAR_VERSION = VIVO_UPGRADE_JAR_VERSION_2;

    /**
     * setServerUrl runs first so CHECK_APP_UPDATE_URL is already filled in when it is logged
     * below. SYSTEM_UPDATE is an instance field that starts over for each instance, so
     * "checkapp/query" is appended only once per instance.
     */
    UpgradeModleConfig() {
        setServerUrl();
        STATE = new StateCode(this);
        PREFERENCES_PROPERITIES = new PreferencesProperity(this);
        setUpgradeStarted();
        LogPrinter.print(TAG,
                "***************************pay special attention to the config below***************************");
        LogPrinter.print(TAG, "CHECK_APP_UPDATE_URL:", CHECK_APP_UPDATE_URL,
                "DEBUG:", DEBUG, "be careful to check the config");
        LogPrinter.print(TAG,
                "***************************pay special attention to the config above***************************");
    }

    /**
     * The holder's create callback supplies the instance; getInstance casts whatever the holder
     * returns back to this type.
     */
    private final static Singleton sSingleton = new Singleton() {
        @Override
        protected UpgradeModleConfig create() {
            return new UpgradeModleConfig();
        }
    };

    public static UpgradeModleConfig getInstance() {
        return (UpgradeModleConfig) sSingleton.getInstance();
    }

    public static boolean isUpgradeStarted() {
        return UPGRADE_PROGRESS_STATE != 0;
    }

    public static void releaseInstance() {
        sSingleton.releaseInstance();
    }

    /**
     * 服务端地址
     */
    private void setServerUrl() {
        // Chooses the URL set from DEBUG, the interface version and IS_EX. For example, in the
        // non-debug, version 2, non-IS_EX case, CHECK_APP_UPDATE_URL becomes the default
        // SELF_UPDATE base followed by "appSelfUpgrade", and SYSTEM_UPDATE gets "checkapp/query"
        // appended. Base URLs end in '/', so paths are joined without a separator.
        if (DEBUG) {
            // 联调地址
            // note have '/' via url
            switch (VIVO_UPGRADE_JAR_VERSION) {
                // The version 1 branch changes only the self-update URLs and leaves SYSTEM_UPDATE
                // as its base.
                case VIVO_UPGRADE_JAR_VERSION_1:
                    SELF_UPDATE = "http://203.0.113.10:2111/";
                    CHECK_APP_UPDATE_URL = SELF_UPDATE + "upapk/apk/query";
                    break;
                case VIVO_UPGRADE_JAR_VERSION_2:
                    if (IS_EX) {
                        // selfupdate test url
                        SELF_UPDATE = "http://exappupgrade.test.example/";
                        SYSTEM_UPDATE = "http://203.0.113.11:7080/";
                        CHECK_APP_UPDATE_URL = SELF_UPDATE + "appSelfUpgrade";
                        SYSTEM_UPDATE += "checkapp/query";
                    } else {
                        // selfupdate test url
                        SELF_UPDATE = "http://203.0.113.10:2559/";
                        SYSTEM_UPDATE = "http://203.0.113.11:7080/";
                        CHECK_APP_UPDATE_URL = SELF_UPDATE + "appSelfUpgrade";
                        SYSTEM_UPDATE += "checkapp/query";
                    }
                    break;
            }
        } else {
            // 正式网址
            // note have '/' via url
            switch (VIVO_UPGRADE_JAR_VERSION) {
                case VIVO_UPGRADE_JAR_VERSION_1:
                    CHECK_APP_UPDATE_URL = SELF_UPDATE + "upapk/apk/query";
                    break;
                case VIVO_UPGRADE_JAR_VERSION_2:
                    if(IS_EX){
                        SELF_UPDATE = "http://exappupgrade.api.example/";
                        CHECK_APP_UPDATE_URL = SELF_UPDATE + "appSelfUpgrade";
                        SYSTEM_UPDATE += "checkapp/query";
                    } else {
                        CHECK_APP_UPDATE_URL = SELF_UPDATE + "appSelfUpgrade";
                        SYSTEM_UPDATE += "checkapp/query";
                    }
                    break;
            }
        }
    }

    /**
     * 记录升级已开始
     */
    private void setUpgradeStarted() {
        // Called once per construction, so the static count equals the number of instances
        // created.
        ++UPGRADE_PROGRESS_STATE;
    }
}
