/*
 * Static helpers for Android runtime permissions. They narrow a list to ungranted or permanently
 * denied entries, issue the system request, judge a result array and open the app's settings page.
 * handlePermissionRequest is the hub: with requestPermits true it asks the system for the given
 * permissions. With false it checks them again and, if any are still missing, shows a dialog
 * naming them; the dialog's positive button opens settings and its dismissal finishes the
 * activity. PermissionManager and PermissionsActivity send their requests through it.
 */
package com.baidu.input_bbk.compatible.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.service.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";
    /**
     * API level of Android 5.1; runtime permissions exist only above it, so hasAllPermissions
     * skips its checks at or below this level.
     */
    private static final int LOLLIPOP_MR1 = 22;

    /**
     * 获取被永久拒绝的权限列表<br>
     *
     * @param activity    Activity
     * @param permissions 被检查的权限列表
     * @return 永久拒绝的权限列表
     * @see android.support.v4.app.ActivityCompat#shouldShowRequestPermissionRationale(Activity, String) 参考
     * @see ContextCompat#checkSelfPermission(Context, String) 参考
     */
    public static List getPermanentlyDeniedPermissions(final Activity activity, final String... permissions) {
        final List permanentlyDenied = new ArrayList<>();
        for (String permission : permissions) {
            // Both tests must hold: the permission is not granted now, and the system would not
            // show a rationale for it.
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                permanentlyDenied.add(permission);
            }
        }

        return permanentlyDenied;
    }

    /**
     * 获取没有被授予的权限列表
     *
     * @param context     Context
     * @param permissions 被检查的权限列表
     * @return 未被获取的权限列表
     */
    public static List getDeniedPermissions(final Context context, final String... permissions) {
        final List denied = new ArrayList<>();
        for (String permission : permissions) {
            // Any state other than granted counts as denied.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }

        return denied;
    }

    /**
     * 请求权限
     *
     * @param activity    Activity
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @see android.support.v4.app.ActivityCompat#requestPermissions(Activity, String[], int) 参考
     */
    public static void requestPermissions(final Activity activity, final int requestCode, final String... permissions) {
        // Only ungranted permissions are sent, and nothing is requested when that list is empty,
        // so no result callback follows in that case.
        final List permits = PermissionsUtil.getUngrantedPermissions(activity, permissions);
        if (!permits.isEmpty()) {
            PermissionsUtil.handlePermissionRequest(activity, requestCode, (String[]) permits.toArray(new String[permits.size()]), true);
        }
    }

    /**
     * 权限请求处理<br>
     *
     * @param activity       Activity
     * @param requestCode    请求码
     * @param permissions    权限列表
     * @param requestPermits 是否请求权限
     */
    public static void handlePermissionRequest(final Activity activity, int requestCode, String permissions[],
                                               boolean requestPermits) {
        // This branch runs after a result: it checks again which of the given permissions are
        // still missing instead of relying on the result array.
        if (!requestPermits) {
            final List deniedPermissions = PermissionsUtil.getUngrantedPermissions(activity, permissions);
            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                String title = activity.getString(R.string.unable_to_use_ime_title);
                String positiveBtnText = activity.getString(R.string.permission_setting);
                String negativeBtnText = activity.getString(R.string.permission_exit);
                // Labels are appended in list order, and only four permissions have one; for
                // example, denied RECORD_AUDIO and CAMERA produce just the record label.
                String permissionList = "";
                for (String permission : (List<String>) deniedPermissions) {
                    if (Manifest.permission.READ_CONTACTS.equals(permission)) {
                        permissionList += activity.getString(R.string.permission_contacts);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        permissionList += activity.getString(R.string.permission_storage);
                    } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                        permissionList += activity.getString(R.string.permission_record);
                    } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        permissionList += activity.getString(R.string.permission_phone);
                    }
                }
                // The collected labels fill the format argument of the message resource.
                String message = activity.getString(R.string.unable_to_use_ime_message, permissionList);
                Logger.logInfo(TAG, "showPermissionMessageDialog : " + message);
                // Both buttons use OpenSettingsListener, which acts only on the positive one;
                // AlertDialog buttons dismiss the dialog, so either choice ends with
                // FinishOnDismissListener finishing the activity.
                PermissionsUtil.showPermissionDialog(activity, title, message,
                        positiveBtnText, negativeBtnText,
                        new OpenSettingsListener(activity),
                        new FinishOnDismissListener(activity));
            } else {
                // Nothing is missing any more, so the host activity closes at once.
                activity.finish();
            }

        } else {
            Logger.logInfo(TAG, "ActivityComat  requestPermissions ");
            // The outcome is delivered to the activity's onRequestPermissionsResult with this
            // request code.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 提示弹窗
     *
     * @param activity           Activity
     * @param title              标题
     * @param message            提示消息
     * @param positiveBtnText    确认按钮文案
     * @param negativeBtnText    取消按钮文案
     * @param listener           按钮响应监听
     * @param dismissListener    弹窗隐藏监听
     */
    private static void showPermissionDialog(final Activity activity, final String title, final String message,
                                             final String positiveBtnText, final String negativeBtnText,
                                             final DialogInterface.OnClickListener listener,
                                             final DialogInterface.OnDismissListener dismissListener) {
        KeyEventResponser.getInstance().notifyKeyHint(0);
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveBtnText, listener)
                .setNegativeButton(negativeBtnText, listener)
                .setOnDismissListener(dismissListener).create().show();
    }

    /**
     * 获取未被获取的权限列表
     *
     * @param activity    Activity
     * @param permissions 被检查的权限列表
     * @return 未被获取的列表
     * @see android.support.v4.content.ContextCompat#checkSelfPermission(Context, String) 参考
     */
    public static List getUngrantedPermissions(final Activity activity, final String... permissions) {
        final List ungranted = new ArrayList<>();
        for (String permission : permissions) {
            // Same test as getDeniedPermissions, but always checked against the activity's
            // application context.
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                ungranted.add(permission);
            }
        }

        return ungranted;
    }

    /**
     * 是否所有权限均被获取<br>
     *
     * @param context     Context
     * @param permissions 被检查的权限列表
     * @return true表示所有权限获取 false表示存在未被获取的权限
     * @see android.support.v4.content.ContextCompat#checkSelfPermission(Context, String) 参考
     */
    public static boolean hasAllPermissions(final Context context, final String... permissions) {
        boolean hasAllPermissions = true;
        // At or below API 22, permissions are granted at install time, so the method returns true
        // without checking; an empty list also returns true.
        if (Build.VERSION.SDK_INT > LOLLIPOP_MR1) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasAllPermissions = false;
                    break;
                }
            }
        }

        return hasAllPermissions;
    }

    /**
     * 是否所有权限都被获取<br>
     * 判断权限回调
     *
     * @param grantResults 权限结果列表
     * @return true表示所有的权限都被授权 false表示存在被拒绝权限
     */
    public static boolean allGranted(final int[] grantResults) {
        // A null or empty array, as happens when a request is cancelled, counts as not granted;
        // otherwise one non-granted entry, for example {GRANTED, DENIED}, gives false.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 打开应用设置页面
     *
     * @param context     开启页面的应用上下文
     * @param packageName 需要设置应用的包名
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        // NEW_TASK lets this start from a non-activity context; setFlags replaces any flags
        // already on the intent.
        appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appSettingsIntent);
    }

}
