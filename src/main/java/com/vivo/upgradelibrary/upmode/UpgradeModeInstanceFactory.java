/*
 * Builds a new mode object on every call and keeps only the latest in a static field, which
 * releaseInsatnce clears.
 */
package com.vivo.upgradelibrary.upmode;

import android.content.Context;

import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;

/**
 * Creates the mode object for an upgrade level: 2 silent download, 3 forced, any other normal.
 */
public class UpgradeModeInstanceFactory {

    private static UpgradeModeBase sInstance = null;

    /**
     * Zero, negative and unknown levels all reach the default branch, so they get the normal mode.
     */
    public static UpgradeModeBase getModeInstance(int level, Context context, AppUpdateInfo appUpdateInfo, int modeFlag) {
        switch (level) {
            case 2:
                sInstance = new UpgradeModeSlientDownloadNotifySetup(context, appUpdateInfo, modeFlag);
                break;
            // The label is UpgradeModeForce's own constant, so the forced level follows that
            // class.
            case UpgradeModeForce.mModeLevel:
                sInstance = new UpgradeModeForce(context, appUpdateInfo, modeFlag);
                break;
            default:
                sInstance = new UpgradeModeNormal(context, appUpdateInfo, modeFlag);
                break;
        }
        return sInstance;
    }

    public static void releaseInsatnce() {
        sInstance = null;
    }
}
