/*
 * Shared entry point for runtime permission requests. It drops permissions already granted, gives
 * each remaining request a fresh code and stores the caller's callback under that code. It then
 * asks either the given activity or a newly launched PermissionsActivity to show the system
 * prompt. When a result comes in, onRequestPermissionsResult looks the code up, removes it and
 * reports whether every permission was granted.
 */
package com.baidu.input_bbk.compatible.permissions;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限请求管理类<br>
 * 单例，用来统一多个不同的权限请求<br>
 */
public class PermissionManager {
    private static PermissionManager instance;

    private final Context mContext;
    private int requestCounter;
    /**
     * Callbacks waiting for a result, keyed by boxed request code; an entry is removed when its
     * result is delivered.
     */
    private final Map pendingCallbacks = new HashMap<>();

    public PermissionManager(final Context context) {
        this.mContext = context;
    }

    /**
     * 获取单例
     *
     * @param context 运行环境上下文
     * @return 权限管理类实例
     */
    public static synchronized PermissionManager getInstance(final Context context) {
        // The context given on the first call is kept for the life of the process; contexts passed
        // on later calls are ignored.
        if (instance == null) {
            instance = new PermissionManager(context);
        }

        return instance;
    }

    /**
     * 权限请求<br>
     * 内部提供Activity和和Service获取权限的方式，外部不用关心调用该函数的对象类型<br>
     *
     * @param callback             请求结果回调
     * @param currentActivityLocal 当前正在处理的Activity
     * @param permissions          权限请求列表
     */
    public synchronized void requestPermissions(final PermissionCallback callback,
                                                Activity currentActivityLocal, final String... permissions) {
        // Permissions are checked against the stored context, so only the missing ones are
        // requested, and the callback later receives only those.
        final List denied = PermissionsUtil.getDeniedPermissions(mContext, permissions);
        // If everything is already granted, no code is taken, nothing is stored and the callback
        // is never invoked.
        if (!denied.isEmpty()) {
            final int requestCode = nextRequestCode();
            final String[] deniedPermissions = (String[]) denied.toArray(new String[denied.size()]);
            pendingCallbacks.put(requestCode, callback);
            // With no current activity, the request goes through PermissionsActivity, which is
            // started from the stored context.
            if (currentActivityLocal != null) {
                PermissionsUtil.handlePermissionRequest(currentActivityLocal, requestCode, deniedPermissions, true);
            } else {
                PermissionsActivity.start(mContext, requestCode, deniedPermissions);
            }

        }
    }

    /**
     * 权限请求回调
     *
     * @param requestCode  权限请求码
     * @param permissions  权限列表
     * @param grantResults 权限获取结果列表
     */
    public synchronized void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                                        final int[] grantResults) {
        // Removing right after the lookup means each code reports at most once; an unknown code
        // yields null, so no callback runs.
        final PermissionCallback pendingCallback = (PermissionCallback) this.pendingCallbacks.get(requestCode);
        this.pendingCallbacks.remove(requestCode);
        final boolean granted = PermissionsUtil.allGranted(grantResults);
        if (pendingCallback != null) {
            pendingCallback.onResult(permissions, granted);
        }
    }

    /**
     * 权限请求码生成器
     *
     * @return 权限请求码
     */
    private synchronized int nextRequestCode() {
        // Pre-increment makes the first code 1 and the next 2, so normal codes differ from
        // PermissionsActivity's -1 "no request" value.
        return ++this.requestCounter;
    }
}
