/*
 * Shows toasts through one shared Toast object, so a new message replaces the text and duration of
 * the current toast instead of queueing another.
 */
package com.baidu.input_bbk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Toast toast;

	public static void showResToast(Context context, int resId, int durationTime) {
		// The first caller's context creates the shared toast; later calls use their context only
		// to resolve the string.
		if (toast == null) {
			toast = Toast.makeText(context, resId, durationTime);
		} else {
			toast.setText(context.getString(resId));
			toast.setDuration(durationTime);
		}
		toast.show();
	}

	public static void showTextToast(Context context, String str, int durationTime) {
		if (toast == null) {
			toast = Toast.makeText(context, str, durationTime);
		} else {
			toast.setText(str);
			toast.setDuration(durationTime);
		}
		toast.show();
	}

	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
