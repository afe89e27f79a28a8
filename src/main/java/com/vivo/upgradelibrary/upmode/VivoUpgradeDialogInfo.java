package com.vivo.upgradelibrary.upmode;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * What the upgrade dialog shows: the text of each view key and the listener of each button key
 * (keys as in VivoUpgradeActivityDialog).
 */
public class VivoUpgradeDialogInfo {

    private static final ThreadLocal sThreadLocal = new ThreadLocal();

    private final Map mViewInfoMap = new HashMap();
    private final Map mViewListenerMap = new HashMap();
    private final boolean mBackKeyState;
    private final int mTargetVersion;
    private final int mUpgradeLevel;
    private final boolean mUserMode;

    VivoUpgradeDialogInfo(boolean backKeyState, int targetVersion, int upgradeLevel, boolean userMode) {
        mBackKeyState = backKeyState;
        mTargetVersion = targetVersion;
        mUpgradeLevel = upgradeLevel;
        mUserMode = userMode;
    }

    /**
     * Holds a dialog info while no dialog shows it.
     */
    public static ThreadLocal getThreadLoaclInsatnce() {
        return sThreadLocal;
    }

    public void addViewInfo(int key, String text) {
        mViewInfoMap.put(key, text);
    }

    public void addViewListener(int key, View.OnClickListener listener) {
        mViewListenerMap.put(key, listener);
    }

    public Map getViewInfoMap() {
        return mViewInfoMap;
    }

    public Map getViewListenerMap() {
        return mViewListenerMap;
    }

    public boolean getBackKeyState() {
        return mBackKeyState;
    }

    public int getTargetVersion() {
        return mTargetVersion;
    }

    public int getUpgradeLevel() {
        return mUpgradeLevel;
    }

    public boolean getUserMode() {
        return mUserMode;
    }
}
