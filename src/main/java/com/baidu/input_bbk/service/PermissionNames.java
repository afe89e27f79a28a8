package com.baidu.input_bbk.service;

/**
 * 输入法设置读写权限名
 */
public final class PermissionNames {
    /**
     * 读取设置权限
     */
    public static final String PERMISSION_READ_SETTINGS_NAME = "com.vivo.ime.permission.READ_SETTINGS";
    /**
     * 修改设置权限
     */
    public static final String WRITE_SETTINGS = "com.vivo.ime.permission.WRITE_SETTINGS";     
}
