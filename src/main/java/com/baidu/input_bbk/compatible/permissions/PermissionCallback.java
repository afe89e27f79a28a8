package com.baidu.input_bbk.compatible.permissions;

/**
 * 请求结果回调<br>
 */
public interface PermissionCallback {
    /**
     * 请求权限结果
     *
     * @param permissions 权限列表
     * @param allGranted  true表示所有权限都获取 false表示存在拒绝权限
     */
    void onResult(String[] permissions, boolean allGranted);
}
