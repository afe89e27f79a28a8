/*
 * Callback interface that receives whether an update is needed and its level.
 */
package com.vivo.upgrade;

/**
 * 升级进度状态监听类
 */
public interface UpgradeStatusListener {
    public void onUpdateStatus(boolean isNeedUpdate, int level);
}
