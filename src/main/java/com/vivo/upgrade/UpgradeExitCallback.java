/*
 * Passed to the upgrade library as its exit-application callback by queryUpgrade; its handler does
 * nothing.
 */
package com.vivo.upgrade;

import com.vivo.upgradelibrary.UpgrageModleHelper;

/**
 * 退出应用回调
 */
class UpgradeExitCallback implements UpgrageModleHelper.OnExitApplicationCallback {

    final UpgradeManager manager;

    UpgradeExitCallback(UpgradeManager manager){
        this.manager = manager;
    }

    @Override
    public void OnExitApplication() {
        // exit app callback
    }

}
