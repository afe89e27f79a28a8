package com.vivo.upgradelibrary.upmode;

import android.view.View;

import com.vivo.upgradelibrary.network.VivoUpgradeBuriedPointHandlerThread;
import com.vivo.upgradelibrary.network.VivoUpgradeBuriedPointHandlerThread.UpgradeBuriedParams;

/**
 * Runs a dialog button's action, then tells the host which button of which mode was clicked and
 * records the click.
 */
public class BuriedPointOnClickListenerProxy implements View.OnClickListener {

    private final UpgradeModeBase mModeBase;
    private final View.OnClickListener mListener;
    private final int mMode;
    private final int mKey;

    public BuriedPointOnClickListenerProxy(UpgradeModeBase modeBase, View.OnClickListener listener, int mode, int key) {
        mModeBase = modeBase;
        mListener = listener;
        mMode = mode;
        mKey = key;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v);
        if (mModeBase.mUpgradeButtonOnClickListener != null) {
            mModeBase.mUpgradeButtonOnClickListener.OnUpgradeButtonOnClick(mMode, mKey);
        }
        VivoUpgradeBuriedPointHandlerThread.getHandler().obtainMessage(VivoUpgradeBuriedPointHandlerThread.BURIED_POINT,
                new UpgradeBuriedParams(mKey, mModeBase.mAppUpdateInfo.vercode, mMode, mModeBase.mAppUpdateInfo.userMode))
                .sendToTarget();
    }
}
