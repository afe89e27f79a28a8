/*
 * Static helpers that reach hidden Android framework fields, methods and internal resource ids
 * through reflection. Most helpers catch every exception, log it and return a fallback such as
 * null, 0, -1, -2 or the caller's default, so callers must check for those values rather than
 * expect a throw. getInternalResId underlies the typed getInternal*Res wrappers, and
 * getObjectMethod is shared by the system property readers. getFocusedStackBounds combines the
 * stack id and divider helpers to work out the focused window area in split screen.
 */
package com.baidu.input_bbk.util;

import android.graphics.Rect;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.baidu.input_bbk.service.IMEApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ReflectionUtils {
	private static final String TAG = "ReflectionUnit";

	/**
	 * Reads PreferenceManager's private mPreferenceScreen field directly, returning null if the
	 * field cannot be read.
	 */
	public static PreferenceScreen getPreferenceScreen(PreferenceManager preferenceManager) {
		PreferenceScreen screen = null;
		try {
			Class clazzPreferenceManager = Class.forName("android.preference.PreferenceManager");
			Field field = clazzPreferenceManager.getDeclaredField("mPreferenceScreen");
			field.setAccessible(true);
			screen = (PreferenceScreen) field.get(preferenceManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screen;
	}

	/**
	 * Invokes Preference's non-public performClick(PreferenceScreen), as if the user had tapped
	 * the preference; failures are only printed.
	 */
	public static void performPreferenceClick(Preference pref, PreferenceScreen screen) {
		try {
			Class clazzPreference = Class.forName("android.preference.Preference");
			Method method = clazzPreference.getDeclaredMethod("performClick", PreferenceScreen.class);
			method.setAccessible(true);
			method.invoke(pref, screen);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the first registered internal-insets listener. It finds that listener by
	 * reading the observer's mOnComputeInternalInsetsListeners holder and calling its getArray
	 * method. With no listeners registered, nothing is removed.
	 */
	public static void removeInsetsListener(ViewTreeObserver viewTreeObserver) {
		if (viewTreeObserver != null) {
			try {
				Class<?> clazzViewTreeObserver = Class.forName("android.view.ViewTreeObserver");

				// The field is looked up on the observer's runtime class, while the remove method
				// is looked up on ViewTreeObserver itself.
				Field field = viewTreeObserver.getClass().getDeclaredField(
						"mOnComputeInternalInsetsListeners");
				field.setAccessible(true);
				Object copyOnWriteArray = field.get(viewTreeObserver);
				Class<?> clazzCopyOnWriteArray = copyOnWriteArray.getClass();
				Method getter = clazzCopyOnWriteArray.getDeclaredMethod("getArray");
				getter.setAccessible(true);
				ArrayList<Object> listeners = (ArrayList<Object>) getter
						.invoke(copyOnWriteArray);
				Class clazzOnComputeInternalInsetsListener = Class
						.forName("android.view.ViewTreeObserver$OnComputeInternalInsetsListener");
				Class<?>[] paramsTypes = { clazzOnComputeInternalInsetsListener };
				if (listeners != null && listeners.size() > 0) {
					Method removeInsetListener = clazzViewTreeObserver.getDeclaredMethod(
							"removeOnComputeInternalInsetsListener", paramsTypes);
					removeInsetListener.invoke(viewTreeObserver, listeners.get(0));
				}
				// This message is logged even when the list was empty and nothing was removed.
				Logger.logInfo("ReflectionUnit", "removeOnComputeInternalInsetsListener success");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each of these wrappers names one nested class of com.android.internal.R, and an unknown
	 * resource name yields 0.
	 */
	public static int getInternalIdRes(String resName) {
		return getInternalResId("com.android.internal.R$id", resName);
	}

	public static int getInternalLayoutRes(String resName) {
		return getInternalResId("com.android.internal.R$layout", resName);
	}

	public static int getInternalDrawableRes(String resName) {
		return getInternalResId("com.android.internal.R$drawable", resName);
	}

	public static int getInternalDimenRes(String resName) {
		return getInternalResId("com.android.internal.R$dimen", resName);
	}

	public static int getInternalStyleableRes(String resName) {
		return getInternalResId("com.android.internal.R$styleable", resName);
	}

	/**
	 * Styleable arrays are int[] fields, so this returns the array itself, or null on failure,
	 * instead of an int id.
	 */
	public static int[] getInternalStyleableArray(String resName) {
		int[] result = null;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$styleable");
			Object instance = clazz.newInstance();
			result = (int[]) clazz.getField(resName).get(instance);
		} catch (Exception e) {
			Log.w("ll", "getInternalStyleableResId", e);
		}
		return result;
	}

	public static int getInternalAttrRes(String resName) {
		return getInternalResId("com.android.internal.R$attr", resName);
	}

	public static int getInternalStyleRes(String resName) {
		return getInternalResId("com.android.internal.R$style", resName);
	}

	/**
	 * Calls the hidden SystemProperties.getInt and returns the caller's default if reflection
	 * fails.
	 */
	public static int getIntSystemProperty(String key, int defaultValue) {
		int prop = defaultValue;
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");

			Method getInt = getObjectMethod(systemProperties, "getInt", new Class[] { String.class,
					int.class });
			prop = (Integer) getInt.invoke(null, key, defaultValue);
		} catch (Exception e) {
			Log.w("ReflectionUnit", "getIntSystemProperties exception, e = " + e);
		}

		return prop;
	}

	/**
	 * Finds a method declared on clazz itself, not an inherited one, and makes it accessible;
	 * NoSuchMethodException propagates to the caller.
	 */
	public static Method getObjectMethod(Class clazz, String methodName, Class... parameterTypes)
			throws NoSuchMethodException {
		Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
		method.setAccessible(true);
		return method;
	}

	public static String getSystemProperties(String key) {
		return getSystemProperties(key, "");
	}

	public static String getSystemProperties(String key, String def) {
		String value = def;
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");

			Method get = getObjectMethod(systemProperties, "get",
					new Class[] { String.class, String.class });

			value = (String) get.invoke(null, key, def);

		} catch (Exception e) {
			Log.w("ReflectionUnit", "getSystemProperties exception, e = " + e);
		}

		return value;
	}

	public static boolean getBooleanSystemProperty(String key, boolean defaultValue) {
		boolean prop = defaultValue;
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");

			Method getBoolean = getObjectMethod(systemProperties, "getBoolean", new Class[] {
					String.class, boolean.class });
			prop = (Boolean) getBoolean.invoke(null, key, defaultValue);
		} catch (Exception e) {
			Log.w("ReflectionUnit", "getBooleanSystemProperties exception, e = " + e);
		}

		return prop;
	}

	/**
	 * Creates an instance of the class and reads the named public int field. Any failure,
	 * including a missing class or field, is logged and yields 0.
	 */
	public static int getInternalResId(String classPath, String resName) {
		int result = 0;
		try {
			Class<?> clazz = Class.forName(classPath);
			Object instance = clazz.newInstance();
			Field field = clazz.getField(resName);
			result = field.getInt(instance);
		} catch (Exception e) {
			Log.w(TAG, "getField Error : className = " + classPath + "; resName = " + resName, e);
		}
		return result;
	}

	/**
	 * Returns the bounds of the focused activity stack, read through the hidden
	 * ActivityManagerNative service and StackInfo.bounds. Null is returned if a step fails before
	 * the bounds are read.
	 */
	public static Rect getFocusedStackBounds() {
		Rect rect = null;
		try {
			Class cls_ams = Class.forName("android.app.ActivityManagerNative");
			Method method = cls_ams.getDeclaredMethod("getDefault");
			Object ams = method.invoke(cls_ams);
			Method getFocusedStackId = ams.getClass().getDeclaredMethod("getFocusedStackId");
			int focusedStackId = (Integer) getFocusedStackId.invoke(ams);

			int dockedStackId = getDockedStackId();
			int fullScreenStackId = getFullscreenStackId();

			Class[] paramTypes = new Class[] {
				int.class
			};
			Method getStackInfo = ams.getClass().getDeclaredMethod("getStackInfo", paramTypes);
			Object stackInfo = getStackInfo.invoke(ams, focusedStackId);
			Class cls = Class.forName("android.app.ActivityManager$StackInfo");
			Field bounds = cls.getField("bounds");
			rect = (Rect) bounds.get(stackInfo);
			// When the focused stack is the fullscreen one starting at x 0 and a docked stack id
			// is known, the left edge moves past the docked stack. For example, a docked right
			// edge of 540 and an offset of 10 move left to 550.
			if (focusedStackId == fullScreenStackId && rect.left == 0) {
				// An id above -1 means the StackId constant was found.
				if (dockedStackId > -1) {
					Object dockedStackinfo = getStackInfo.invoke(ams, dockedStackId);
					Rect dockedRect = (Rect) bounds.get(dockedStackinfo);
					rect.left = dockedRect.right + getDockedDividerOffset();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rect;
	}

	/**
	 * Divider thickness minus twice its inset, both read from internal dimension resources; for
	 * example, a thickness of 48 and insets of 19 give 10.
	 */
	private static int getDockedDividerOffset() {
		return IMEApplication.getContext().getResources()
				.getDimensionPixelOffset(getInternalDimenRes("docked_stack_divider_thickness"))
				- IMEApplication.getContext().getResources()
						.getDimensionPixelOffset(getInternalDimenRes("docked_stack_divider_insets"))
				* 2;
	}
	
	/**
	 * Reads the static constant from ActivityManager.StackId; -1 means the class or field is not
	 * available.
	 */
	public static int getFullscreenStackId() {
		int fullscreenId = -1;
		try {
			Class stackId = Class.forName("android.app.ActivityManager$StackId");
			Field fullscreenStackId = stackId.getField("FULLSCREEN_WORKSPACE_STACK_ID");
			fullscreenId = (Integer) fullscreenStackId.get(stackId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fullscreenId;
	}

	/**
	 * As with the fullscreen id, -1 means the DOCKED_STACK_ID constant could not be read.
	 */
	public static int getDockedStackId() {
		int dockedStackId = -1;
		try {
			Class stackId = Class.forName("android.app.ActivityManager$StackId");
			Field dockedStackField = stackId.getField("DOCKED_STACK_ID");
			dockedStackId = (Integer) dockedStackField.get(stackId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dockedStackId;
	}

	/**
	 * Asks the window manager service for the docked stack side and returns -2 when the call
	 * fails.
	 */
	public static int getDockedStackSide() {
		int res = -2;
		try {
			Class cls_wm = Class.forName("android.view.WindowManagerGlobal");
			Method getWmService = cls_wm.getDeclaredMethod("getWindowManagerService");
			Object wms = getWmService.invoke(cls_wm);
			Method getDockedStackSide = wms.getClass().getDeclaredMethod("getDockedStackSide");
			res = (Integer) getDockedStackSide.invoke(wms);
		} catch (Exception e) {
			e.printStackTrace();
			Log.w(TAG, "Failed to get dock side: " + e);
		}
		return res;
	}

	/**
	 * Sets the ASREngine class's isEnableUpzipSO field to false through reflection; failures are
	 * only printed.
	 */
	public static void disableAsrUnzip() {
		try {
			Class<?> asrEngineClass;
			asrEngineClass = Class.forName("com.baidu.speech.core.ASREngine");
			Field field = asrEngineClass.getDeclaredField("isEnableUpzipSO");
			field.setAccessible(true);
			field.set(asrEngineClass.getConstructors(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a public static field by passing null as the receiver. It returns null on any failure,
	 * so a null result cannot be told apart from a field that holds null.
	 */
	public static Object getStaticFieldValue(String classPath, String resName) {
		Object result = null;
		try {
			Class<?> clazz = Class.forName(classPath);
			Field field = clazz.getField(resName);
			result = field.get(null);
		} catch (Exception e) {
			Log.w(TAG, "getField Error : className = " + classPath + "; resName = " + resName, e);
		}
		return result;
	}
}
