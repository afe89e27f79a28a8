/*
 * Holds the input method's keyboard geometry and multi-window state in static fields, along with
 * device and system-property checks. Screen size, status bar, scale and margins are set by
 * initScreenSize, setScreenSize, updateScale and the setters, and getters read them back.
 * updateFloatMode reads system settings or the docked-stack side and the editor extras to set
 * floatEnabled, multiWindowFreeform and floatMode. Those flags then decide how getKeyboardWidth,
 * getKeyboardX and getStackPosition compute their results. Keyboard positions are kept per stack
 * position in system settings, with a "MultiWindowPos" preferences file as fallback, and are read
 * back with margin offsets. All state is shared and static, so the setup calls must run before the
 * queries, or the queries see zero or stale values.
 */
package com.baidu.input_bbk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.IWindowManager;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;

import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.thread.HeavyworkThread;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static, so all callers share one set of geometry and mode values.
 */
public class KeyboardUtils {

    /**
     * Alpha values use the 0..255 channel range, and the default of 64 is about a quarter of
     * MAX_ALPHA.
     */
    public  static final int DEFAULT_ALPHA = 64;
    public  static final int MAX_ALPHA = 255;
    /**
     * Added to baseHeight by getTotalHeightBase and to the scaleY denominator in updateScale, and
     * set through setKeyboardHeightBase.
     */
    private static int extraHeight;
    /**
     * Unscaled keyboard size from setScreenSize; updateScale divides by these, so setScreenSize
     * has to run first.
     */
    private static int baseHeight;
    private static int baseWidth;
    /**
     * Last width computed by any getKeyboardWidth path or setKeyboardWidth; getKeyboardWidthValue
     * returns it without recomputing.
     */
    private static int keyboardWidth;
    /**
     * Keyboard height after vertical scaling, reset to baseHeight by setScreenSize and recomputed
     * by updateScale.
     */
    private static int keyboardY;
    /**
     * Pixel sizes written by initScreenSize, getScreenWidth, getDisplayWidth and getScreenHeight;
     * isLandscapeScreen and getKeyboardMaxWidth read whatever was written last.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static int statusBarHeight;
    private static int navBarHeight;
    /**
     * Lazily parsed cache for getRomVersion; null means not parsed yet.
     */
    private static Float romVersion = null;
    /**
     * Fraction of the base size that remains after a divider, 1.0 until updateScale runs.
     */
    private static float scaleX = 1.0f;
    private static float scaleY = 1.0f;
    /**
     * Keyboard width after horizontal scaling; several width paths fall back to it.
     */
    private static int keyboardX;
    private static int keyboardBase;
    /**
     * Set together by setMargins(y, x); getKeyboardLocation and saveKeyboardLocation apply marginX
     * to the y coordinate of stored locations.
     */
    private static int marginY = 0;
    private static int marginX = 0;
    private static int extraMargin = 0;
    /**
     * Apps handled as freeform, keyed so that isMultiWindowApp can look up a package name or
     * ALL_LAND_APPS_KEY; joinPackages joins its values.
     */
    private static LinkedHashMap appList = new LinkedHashMap<String, String>();
    /**
     * Keyboard width used in freeform mode, replaced through setFloatSize.
     */
    private static int floatSize = 1000;
    /**
     * Gap under the scaled keyboard, set by setKeyboardHeightBase, setKeyboardBottomGap or
     * updateScale.
     */
    private static int keyboardBottomGap;

    private static int[] location = new int[2];
    /**
     * System properties are read once when the class loads, so later changes to them are not seen
     * by these fields.
     */
    private static boolean multiWindowEnabled = SystemProperties.get("persist.vivo.multiwindow", "false").contains("true");
    private static String deviceModel = SystemProperties.get("ro.product.model.bbk");
    private static String edgeSuppress = SystemProperties.get("ro.build.edge_suppress.support");
    public static final String PROP_ROM_VERSION = SystemProperties
            .get("ro.vivo.rom.version", "unknown");
    private static String mPlatform  = SystemProperties.get("ro.vivo.product.platform", "unknown");
    private static String buildProduct = SystemProperties.get("ro.build.product", "unknown");
    private static String osBuildDisplayId = SystemProperties.get("ro.vivo.os.build.display.id", "unknown");

    protected static IWindowManager windowManagerService;

    /**
     * Stack positions used as the pos argument by saveExtract, saveKeyboardLocation,
     * getKeyboardLocation and isExtracted.
     */
    public static final int POS_TOP = 0;
    public static final int POS_BOTTOM = 1;
    public static final int POS_LEFT = 2;
    public static final int POS_RIGHT = 3;
    public static final int POS_FULL = 4;

    /**
     * System-setting keys for the saved x and y of each position; the same keys name the fallback
     * preference entries.
     */
    public static final String TOP_X_KEY = "vivo_input_method_top_x";
    public static final String TOP_Y_KEY = "vivo_input_method_top_y";
    public static final String BOTTOM_X_KEY = "vivo_input_method_bottom_x";
    public static final String BOTTOM_Y_KEY = "vivo_input_method_bottom_y";
    public static final String LEFT_X_KEY = "vivo_input_method_left_x";
    public static final String LEFT_Y_KEY = "vivo_input_method_left_y";
    public static final String RIGHT_X_KEY = "vivo_input_method_right_x";
    public static final String RIGHT_Y_KEY = "vivo_input_method_right_y";
    public static final String FULL_X_KEY = "vivo_input_method_full_x";
    public static final String FULL_Y_KEY = "vivo_input_method_full_y";

    /**
     * Last position resolved by either getStackPosition overload or getFloatPosition, read back by
     * getStackPositionValue.
     */
    private static int stackPosition;

    public static final int MSG_FLOAT_CHANGED = 10001;
    public static final int MSG_POSITION_CHANGED = 10002;

    /**
     * Written on every path of isMultiWindowApp; when true it overrides width, x and position with
     * freeform values.
     */
    private static boolean multiWindowFreeform;

    /**
     * Platform and model identifiers compared against the properties read at class load by the
     * device checks below.
     */
    private static final String PLATFORM_MSM8916_32 = "msm8916_32";
    private static final String MODEL_PD1503 = "PD1503";
    private static final String MODEL_PD1421V = "PD1421V";
    private static final String MODEL_PD1616 = "PD1616";
    private static final String MODEL_PD1624 = "PD1624";
    private static final String MODEL_PD1401CL = "PD1401CL";
    private static final String MODEL_PD1421F = "PD1421F";
    private static final String PLATFORM_QCOM8939 = "QCOM8939";
    private static final String PLATFORM_QCOM8976 = "QCOM8976";
    private static final String PLATFORM_QCOM8996 = "QCOM8996";
    private static final String PLATFORM_QCOM8953 = "QCOM8953";

    /**
     * Editor-extras key for a float array ordered left, top, right, bottom, used when focused
     * stack bounds are unavailable.
     */
    public static final String WINDOW_RECT_KEY = "vivo_window_rect";

    /**
     * Editor-extras int key; -1 means absent, and any other value enables floating in
     * updateMultiWindowForN.
     */
    public static final String DOCK_SIZE_KEY = "vivo_dock_size";

    /**
     * When this key is present in appList, isMultiWindowApp treats every app as freeform.
     */
    public static final String ALL_LAND_APPS_KEY = "vivo.support.all.land.apps";

    public static final String SEPARATOR = "#" ;

    public static final int NAV_LEFT = 0;
    public static final int NAV_RIGHT = 1;
    private static final String NAV_LANDSCAPE_KEY = "nav_bar_landscape_position";
    /**
     * Stays NAV_RIGHT until loadNavBarLandscapePos reads the secure setting.
     */
    private static int navBarLandscapePos = NAV_RIGHT;
    /**
     * Set once by the static initializer at the end of the class; stays false if the window
     * manager query fails.
     */
    private static boolean hasNavBar = false;

    private static final String NAV_GESTURE_KEY = "navigation_gesture_on";
    private static boolean navGestureOn;
    /**
     * Reports the value from the last loadNavGesture call, which is false before that first call.
     */
    public static boolean isNavGestureOn() {
        return navGestureOn;
    }

    /**
     * The flag is reset on each call, and it becomes true only when a nav bar exists and the
     * secure setting reads 0, which is also the default when the setting is absent.
     */
    public static void loadNavGesture(ContentResolver resolver) {
        navGestureOn = false;
        if (hasNavBar && Settings.Secure.getInt(resolver, NAV_GESTURE_KEY, 0) == 0) {
            navGestureOn = true;
        }
    }
    public static boolean hasNavigationBar2() {
        return hasNavBar;
    }
    public static int getNavBarLandscapePos() {
        return navBarLandscapePos;
    }

    /**
     * Falls back to NAV_RIGHT when the secure setting is missing.
     */
    public static void loadNavBarLandscapePos(ContentResolver resolver) {
        navBarLandscapePos = Settings.Secure.getInt(resolver, NAV_LANDSCAPE_KEY, NAV_RIGHT);
    }

    /**
     * Takes the docked-stack route on Android N and later and the "floatmode" setting route before
     * N. Either route sets floatEnabled, which picks floatMode in the branch below. Freeform wins
     * and gives 1, floating off gives 0, and landscape gives 3. Portrait gives 0 on N or later and
     * 2 before N. For example, a pre-N portrait device with floatmode 2 that is not dragging to
     * fullscreen ends at 2.
     */
    public static void updateFloatMode(Context context, EditorInfo attribute) {
        if (isAndroidNOrLater()) {
            updateMultiWindowForN(attribute);
        } else {
            updateFloatMode(context);
        }
        // The return value is ignored, because the call runs only to set multiWindowFreeform, and
        // that flag must be fresh before the branch below.
        isMultiWindowApp(attribute, context);
        if (multiWindowFreeform) {
            floatMode = 1;
        } else if (!floatEnabled) {
            floatMode = 0;
        } else {
            if (isLandscapeScreen()) {
                floatMode = 3;
            } else if (isAndroidNOrLater()) {
                floatMode = 0;
            } else {
                floatMode = 2;
            }
        }
        Logger.logInfo("KeyboardUtils", "updateFloatMode mFloatMode=" + floatMode);
    }

    /**
     * Stores one flag per position in "MultiWindowPos". An unknown pos still applies an empty
     * edit, and apply writes to disk asynchronously.
     */
    public static void saveExtract(Context context, boolean extract, int pos) {
        SharedPreferences prefs = context.getSharedPreferences("MultiWindowPos", 0);
        SharedPreferences.Editor editor = prefs.edit();
        switch (pos) {
            case KeyboardUtils.POS_TOP:
                editor.putBoolean("topExtract", extract);
                break;
            case KeyboardUtils.POS_BOTTOM:
                editor.putBoolean("bottomExtract",extract);
                break;
            case KeyboardUtils.POS_LEFT:
                editor.putBoolean("leftExtract", extract);
                break;
            case KeyboardUtils.POS_RIGHT:
                editor.putBoolean("rightExtract", extract);
                break;
            case KeyboardUtils.POS_FULL:
                editor.putBoolean("fullExtract", extract);
                break;
        }
        editor.apply();
    }

    /**
     * Changes the caller's array in place, because values[1] gets the margin offset added before
     * it is stored. For example, y 300 with marginX 20, an extracted position and extraMargin 40
     * is saved as 360. getKeyboardLocation subtracts the same 60 and returns 300.
     */
    public static void saveKeyboardLocation(Context context, float[] values, int pos) {
        Log.i("KeyboardUtils", "setCurrentKeyboardLocation x="+values[0]+" y="+values[1]+" pos="+pos) ;
        if (!isMultiWindowFreeform()) {
            // The offset is added before the switch, so both storage routes save the adjusted y.
            values[1] += getMarginX() + (isExtracted(context,pos) ? getExtraMargin() : 0) ;
        }
        SharedPreferences prefs = context.getSharedPreferences("MultiWindowPos", 0);
        SharedPreferences.Editor editor = prefs.edit();
        ContentResolver resolver = context.getContentResolver();
        switch (pos) {
            case KeyboardUtils.POS_TOP:
                // Writing system settings can throw when the app lacks permission, and the catch
                // then moves the pair into the "MultiWindowPos" preferences.
                try {
                    android.provider.Settings.System.putFloat(resolver, TOP_X_KEY, values[0]);
                    android.provider.Settings.System.putFloat(resolver, TOP_Y_KEY, values[1]);
                } catch (Exception e) {
                    Logger.logError("KeyboardUtils", "setCurrentKeyboardLocation Settings error, Change to Preferences");
                    editor.putFloat(TOP_X_KEY, values[0]);
                    editor.putFloat(TOP_Y_KEY, values[1]);
                    editor.apply();
                }
                break;
            case KeyboardUtils.POS_BOTTOM:
                try {
                    android.provider.Settings.System.putFloat(resolver, BOTTOM_X_KEY, values[0]);
                    android.provider.Settings.System.putFloat(resolver, BOTTOM_Y_KEY, values[1]);
                } catch (Exception e) {
                    Logger.logError("KeyboardUtils", "setCurrentKeyboardLocation Settings error, Change to Preferences");
                    editor.putFloat(BOTTOM_X_KEY, values[0]);
                    editor.putFloat(BOTTOM_Y_KEY, values[1]);
                    editor.apply();
                }

                break;
            case KeyboardUtils.POS_LEFT:
                try {
                    android.provider.Settings.System.putFloat(resolver, LEFT_X_KEY, values[0]);
                    android.provider.Settings.System.putFloat(resolver, LEFT_Y_KEY, values[1]);
                } catch (Exception e) {
                    Logger.logError("KeyboardUtils", "setCurrentKeyboardLocation Settings error, Change to Preferences");
                    editor.putFloat(LEFT_X_KEY, values[0]);
                    editor.putFloat(LEFT_Y_KEY, values[1]);
                    editor.apply();
                }
                break;
            case KeyboardUtils.POS_RIGHT:
                try {
                    android.provider.Settings.System.putFloat(resolver, RIGHT_X_KEY, values[0]);
                    android.provider.Settings.System.putFloat(resolver, RIGHT_Y_KEY, values[1]);
                } catch (Exception e) {
                    Logger.logError("KeyboardUtils", "setCurrentKeyboardLocation Settings error, Change to Preferences");
                    editor.putFloat(RIGHT_X_KEY, values[0]);
                    editor.putFloat(RIGHT_Y_KEY, values[1]);
                    editor.apply();
                }
                break;
            case KeyboardUtils.POS_FULL:
                // The full position is kept only in the default shared preferences, never in
                // system settings, and a failure is just logged.
                try{
                    SharedPreferences.Editor defEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    defEditor.putFloat(FULL_X_KEY, values[0]);
                    defEditor.putFloat(FULL_Y_KEY, values[1]);
                    defEditor.apply();
                } catch (Exception e) {
                    Logger.logError("KeyboardUtils", "setCurrentKeyboardLocation error:"+e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the whole map reference instead of copying entries into the current map.
     */
    public static void setAppList(LinkedHashMap value) {
        synchronized (appList) {
            appList = value;
        }
    }

    /**
     * The checks run in a fixed order. A null attribute, the KEYBOARDHIDDEN_YES attached state, a
     * non-game keyboard or portrait make it false. Next, the freeform system setting at 1 makes it
     * true for any package. An empty package name then gives false, and only after that is the app
     * list consulted. Each return also stores the result in multiWindowFreeform.
     */
    public static boolean isMultiWindowApp(EditorInfo attribute, Context context) {
        if (attribute == null ||
                InputMethodStateManager.getKeyboardAttachedState() == Configuration.KEYBOARDHIDDEN_YES ||
                !IMESettings.isGameKeyboard() ||
                !isLandscapeScreen()) {
            multiWindowFreeform = false;
            return false;
        }

        if (context != null &&
                android.provider.Settings.System.getInt(context.getContentResolver(),
                "smartmultiwindow_freeform", 0) == 1) {
            multiWindowFreeform = true;
            return true;
        }

        String currentApp = attribute.packageName;
        if (TextUtils.isEmpty(currentApp)) {
            multiWindowFreeform = false;
            return false;
        }
        Logger.logInfo("KeyboardUtils", "current app is : " + currentApp);
        synchronized(appList) {
            // The all-apps key is checked before the package name, so it matches even when the
            // current package is not listed.
            if(appList.size() > 0 && appList.containsKey(ALL_LAND_APPS_KEY)){
                multiWindowFreeform = true;
                return true;
            } else if (appList.size() > 0 && appList.containsKey(currentApp)) {
                multiWindowFreeform = true;
                return true;
            }
        }
        multiWindowFreeform = false;
        return false;
    }

    /**
     * Pre-N width comes from the divider position. A left stack uses the divider itself, and a
     * right stack uses the remainder, so a 1920 screen with the divider at 800 gives 1120. With no
     * stack the width is keyboardX when it is at least 0, otherwise the full screen width.
     */
    private static int computeKeyboardWidth(Context context) {
        int pos = getMiddlePosition(context);
        // A divider reading of 0 or less is replaced by half the screen width, unless the keyboard
        // is freeform or the screen width is unknown.
        if (pos <= 0 && !isMultiWindowFreeform() && getKeyboardMaxWidth() > 0) {
            pos = getKeyboardMaxWidth() / 2;
        }
        // Each call reads the setting again, and the result is also left in stackPosition.
        if (getStackPosition(context) == KeyboardUtils.POS_LEFT) {
            keyboardWidth = pos;
        } else if (getStackPosition(context) == KeyboardUtils.POS_RIGHT) {
            keyboardWidth = getKeyboardMaxWidth() - pos;
        } else if (getKeyboardX() >= 0) {
            keyboardWidth = getKeyboardX();
        } else {
            keyboardWidth = getKeyboardMaxWidth();
        }
        return keyboardWidth;
    }

    /**
     * True when the drag-to-fullscreen setting is 0 or 1 or the current app mode is 0. Missing
     * settings and swallowed exceptions keep the -1 defaults, which give false.
     */
    public static boolean isDragToFullscreen(Context context) {
        if (context == null) {
            return false;
        }
        ContentResolver resolver = null;
        int dockDragSize = -1;
        int currentAppMode = -1;
        try {
            resolver = context.getContentResolver();
            if (resolver == null) {
                return false;
            }
            dockDragSize = android.provider.Settings.System.getInt(resolver, "smartmultiwindow_drag_to_fullscreen", -1);
            currentAppMode = android.provider.Settings.System.getInt(resolver, "vivo_smartmulitwindow_current_app_mode", -1);
        } catch (Exception e) {
        }
        if (dockDragSize == 0 || dockDragSize == 1 || currentAppMode == 0) {
            return true;
        }
        return false;
    }

    /**
     * A stack_position of 0 maps to POS_RIGHT in landscape and POS_TOP in portrait, and 1 maps to
     * POS_LEFT or POS_BOTTOM. Any other value, including the -1 default, returns the stackPosition
     * already stored.
     */
    private static int getStackPosition(Context context) {
        if (context == null) {
            stackPosition = -1;
            return stackPosition;
        }
        ContentResolver resolver = null;
        int pos = -1;
        try {
            resolver = context.getContentResolver();
            if (resolver == null) {
                stackPosition = -1;
                return stackPosition;
            }
            pos = android.provider.Settings.System.getInt(resolver, "stack_position", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pos == 0) {
            if (isLandscapeScreen()) {
                stackPosition = POS_RIGHT;
            } else {
                stackPosition = POS_TOP;
            }
        } else if (pos == 1) {
            if (isLandscapeScreen()) {
                stackPosition = POS_LEFT;
            } else {
                stackPosition = POS_BOTTOM;
            }
        }
        return stackPosition;
    }
    /**
     * Set by the pre-N updateFloatMode or by updateMultiWindowForN; read when choosing floatMode,
     * by getFloatPosition and by getMiddleOffset.
     */
    private static boolean floatEnabled;
    /**
     * Floating is enabled only when the "floatmode" setting is 2 and isDragToFullscreen is false.
     * An exception while reading keeps pos at 0, which leaves floating disabled.
     */
    private static void updateFloatMode(Context context) {
        if (context == null) {
            floatEnabled = false;
            return;
        }
        ContentResolver resolver = null;
        int pos = 0;
        try {
            resolver = context.getContentResolver();
            if (resolver == null) {
                floatEnabled = false;
            }
            pos = android.provider.Settings.System.getInt(resolver, "floatmode", 0);
        } catch (Exception e) {
        }
        if (pos == 2 && !isDragToFullscreen(context)) {
            floatEnabled = true;
        } else {
            floatEnabled = false;
        }
    }

    /**
     * Returns 0 on devices without a nav bar. Otherwise it caches the framework
     * navigation_bar_height dimension after the first positive lookup. A device with a permanent
     * menu key stores 0, so the lookup is repeated on each call.
     */
    public static int getNavBarHeight(Context context) {
        int height = 0;
        if (hasNavBar) {
            if (navBarHeight > 0) {
                height = navBarHeight;
            } else {
                boolean hasMenu = ViewConfiguration.get(context).hasPermanentMenuKey();
                int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen",
                        "android");
                if (resId > 0 && !hasMenu) {
                    navBarHeight = context.getResources().getDimensionPixelSize(resId);
                } else {
                    navBarHeight = 0;
                }
                height = navBarHeight;
            }
        }
        return height;
    }

    //调用这个方法来刷新最新数据
    public static void postRefresh(Context context) {
        //把刷新动作交给子线程来处理
        HeavyworkThread.getHandler().post(new KeywordLoader(context));
    }

    public KeyboardUtils() {
    }

    /**
     * Resets keyboardX and keyboardY to the base size, so the scale starts at 1 until updateScale
     * runs.
     */
    public static void setScreenSize(int width, int height) {
        keyboardY = height;
        baseHeight = height;
        keyboardX = width;
        baseWidth = width;
    }

    /**
     * Shrinks the keyboard by the divider amounts. For example, baseWidth 1080 with leftDivide 270
     * gives scaleX 0.75 and keyboardX 810. baseHeight 600 with extraHeight 100 and bottomDivide
     * 140 gives scaleY 0.8, keyboardY 480 and a bottom gap of 700 - 480 - 140 = 80.
     */
    public static void updateScale(int leftDivide, int bottomDivide) {
        scaleX = 1 - (float) leftDivide / baseWidth;
        keyboardX = (int) (scaleX * baseWidth);
        // The divide is taken out of the height including extraHeight, but only baseHeight is
        // scaled, and the leftover goes into keyboardBottomGap.
        scaleY = 1 - (float) bottomDivide / (baseHeight + extraHeight);
        keyboardY = (int) (scaleY * baseHeight);
        keyboardBottomGap = baseHeight + extraHeight - keyboardY - bottomDivide ;
    }

    /**
     * Parameters come in y, x order.
     */
    public static void setMargins(int y, int x) {
        marginY = y;
        marginX = x;
    }
    /**
     * Converts configuration dp to pixels with dpi / 160 in integer math, so 360 dp at 480 dpi
     * becomes 1080.
     */
    public static void initScreenSize(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        screenWidth = context.getResources().getConfiguration().screenWidthDp * densityDpi
                / 160;
        screenHeight = context.getResources().getConfiguration().screenHeightDp * densityDpi
                / 160;
    }

    /**
     * Reads the framework's internal status_bar_height resource id by reflection. Any failure
     * leaves the stored height at 0.
     */
    public static void initStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        KeyboardUtils.statusBarHeight = statusBarHeight;
    }

    /**
     * Joins the distinct map values in insertion order and drops the trailing separator. For
     * example, values x, y, x with "#" give "x#y". An empty map gives "", because the negative
     * length falls back to the empty result's own length. A null separator joins with nothing
     * between values.
     */
    public static String joinPackages(String sep) {
        if (sep == null) {
            sep = "";
        }
        String result = "";
        ArrayList list = new ArrayList();
        synchronized(appList) {
            Iterator it = appList.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String temp = (String) appList.get(key);
                if (!list.contains(temp)) {
                    result = result + temp + sep;
                }
                list.add(temp);
            }
        }
        int len = result.length() - sep.length();
        return TextUtils.substring(result, 0, len >= 0 ? len : result.length());
    }

    /**
     * Uses the configuration orientation, unlike isLandscapeScreen, which compares the cached
     * pixel sizes.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Recomputes and caches the width each call. It falls back to the display metrics when the
     * configuration width is 0 or less.
     */
    public static int getScreenWidth(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().densityDpi * context
                .getResources().getConfiguration().screenWidthDp / 160;
        if (screenWidth <= 0) {
            screenWidth = getDisplayWidth(context);
        }
        return screenWidth;
    }

    /**
     * Also overwrites the cached screenWidth as a side effect.
     */
    public static int getDisplayWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        return screenWidth;
    }

    /**
     * Recomputes and caches the height, with no fallback when the configuration height is 0.
     */
    public static int getScreenHeight(Context context) {
        screenHeight = context.getResources().getDisplayMetrics().densityDpi * context
                .getResources().getConfiguration().screenHeightDp / 160;
        return screenHeight;
    }

    /**
     * Depends on the cached sizes from an earlier size call, and returns 270 when either one is
     * 540.
     */
    public static int getDensityDpi(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (screenHeight == 540 || screenWidth == 540) {
            densityDpi = 270;
        }
        return densityDpi;
    }

    /**
     * Computes inches from the initial display size divided by the x and y dpi. For example, 1080
     * and 1920 at 400 dpi give sqrt(2.7² + 4.8²) ≈ 5.5. If the window service call fails, the size
     * stays 0 by 0 and the result is 0.
     */
    public static double getScreenDiagonal(Context context) {
        Point rotatedSize = new Point();
        IWindowManager wms = IWindowManager.Stub.asInterface(ServiceManager.checkService(Context.WINDOW_SERVICE));
        try {
            wms.getInitialDisplaySize(Display.DEFAULT_DISPLAY, rotatedSize);
        } catch (Exception e) {
            // ignore silently
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double x = Math.pow(rotatedSize.x / dm.xdpi, 2);
        double y = Math.pow(rotatedSize.y / dm.ydpi, 2);

        return Math.sqrt(x + y);
    }

    /**
     * Returns 0 in freeform. Otherwise the start value is half the screen width, and the float
     * setting "smartmultiwindow_middle_position" replaces it when readable, truncated to int. The
     * result is also cached in middlePosition for getMiddleOffset.
     */
    public static int getMiddlePosition(Context context) {
        if (isMultiWindowFreeform())
            return 0;

        middlePosition = getKeyboardMaxWidth() / 2;

        if (context == null) {
            return middlePosition;
        }

        ContentResolver resolver = null;
        try {
            resolver = context.getContentResolver();
            if (resolver == null) {
                return middlePosition;
            }
            middlePosition = (int) android.provider.Settings.System.getFloat(resolver,"smartmultiwindow_middle_position", middlePosition);
        } catch (Exception e) {
        }

        return middlePosition;
    }
    /**
     * Also written by getFloatX, so it holds whichever of the two ran last.
     */
    private static int middlePosition;

    /**
     * Freeform uses floatSize, Android N and later use the focused stack width, and earlier
     * versions use the divider-based width.
     */
    public static int getKeyboardWidth(Context context, EditorInfo input) {
        if (isMultiWindowFreeform()) {
            keyboardWidth = getFloatSize();
            return keyboardWidth;
        }

        if (isAndroidNOrLater()) {
            return getFloatWidth(input);
        } else {
            return computeKeyboardWidth(context);
        }
    }

    /**
     * A null view counts as fullscreen. For a real view, a visible frame whose top is 0 counts as
     * not fullscreen, and any other top counts as fullscreen.
     */
    public static boolean isFullScreen(View view) {
        boolean fullscreen = true;
        if (view != null) {
            final Rect rootViewBounds = new Rect();
            view.getRootView().getWindowVisibleDisplayFrame(rootViewBounds);
            if (rootViewBounds.top == 0) {
                fullscreen = false;
            }
        }
        return fullscreen;
    }

    /**
     * Calls getScale each time, and getScale queries the window manager service on every call.
     */
    public static float getScaledDimen(Context context, int id) {
        return context.getResources().getDimension(id) * getScale();
    }

    /**
     * Gives 0 in freeform, the stack's left edge on Android N and later, and the divider position
     * before N.
     */
    public static int getKeyboardX(Context context, EditorInfo input) {
        if (isMultiWindowFreeform()) {
            return 0;
        }

        return isAndroidNOrLater() ? getFloatX(input) : getMiddlePosition(context);
    }

    /**
     * Freeform always resolves to POS_FULL and stores it. Otherwise the position comes from the
     * stack bounds on N or later, or from the stack_position setting before N.
     */
    public static int getStackPosition(Context context, EditorInfo input) {
        if (isMultiWindowFreeform()) {
            stackPosition = POS_FULL;
            return stackPosition;
        }

        return isAndroidNOrLater() ? getFloatPosition(input) : getStackPosition(context);
    }

    /**
     * Reads the saved position for pos, applies defaults when nothing is saved, then either clamps
     * to the screen in freeform or removes the margin offset that saveKeyboardLocation added. An
     * unknown pos starts from 0, 0.
     */
    public static float[] getKeyboardLocation(Context context, int pos) {
        float[] values = new float[2];
        SharedPreferences prefs = context.getSharedPreferences("MultiWindowPos", 0);
        ContentResolver resolver = context.getContentResolver();
        switch (pos) {
            case KeyboardUtils.POS_TOP:
                try {
                    values[0] = android.provider.Settings.System.getFloat(resolver, TOP_X_KEY, -1f);
                    values[1] = android.provider.Settings.System.getFloat(resolver, TOP_Y_KEY, -1f);
                    // -1 marks an unset setting, but only x is tested. A saved x of exactly -1
                    // therefore also sends both values to the preference fallback.
                    if(values[0] == -1f){
                        values[0] = prefs.getFloat(TOP_X_KEY, 0);
                        // Top and bottom default to a y of total screen height minus total
                        // keyboard height; left and right default to total height minus
                        // getKeyboardTop.
                        values[1] = prefs.getFloat(TOP_Y_KEY, getTotalScreenHeight() - getTotalHeightBase());
                    }
                } catch (Exception e) {
                    Logger.logError("KeyboardUtils", "getCurrentKeyboardLocation error:"+e);
                }
                break;
            case KeyboardUtils.POS_BOTTOM:
                try {
                    values[0] = android.provider.Settings.System.getFloat(resolver, BOTTOM_X_KEY, -1f);
                    values[1] = android.provider.Settings.System.getFloat(resolver, BOTTOM_Y_KEY, -1f);
                    if(values[0] == -1f){
                        values[0] = prefs.getFloat(BOTTOM_X_KEY,0);
                        values[1] = prefs.getFloat(BOTTOM_Y_KEY, getTotalScreenHeight() - getTotalHeightBase());
                    }
                } catch (Exception e) {
                    Logger.logError("KeyboardUtils", "getCurrentKeyboardLocation error:"+e);
                }
                break;
            case KeyboardUtils.POS_LEFT:
                try {
                    values[0] = android.provider.Settings.System.getFloat(resolver, LEFT_X_KEY, -1f);
                    values[1] = android.provider.Settings.System.getFloat(resolver, LEFT_Y_KEY, -1f);
                    if(values[0] == -1f){
                        values[0] = prefs.getFloat(LEFT_X_KEY,0);
                        values[1] = prefs.getFloat(LEFT_Y_KEY, getTotalScreenHeight()-getKeyboardTop());
                    }
                } catch (Exception e) {
                    Logger.logError("KeyboardUtils", "getCurrentKeyboardLocation error:"+e);
                }
                break;
            case KeyboardUtils.POS_RIGHT:
                try {
                    values[0] = android.provider.Settings.System.getFloat(resolver, RIGHT_X_KEY, -1f);
                    values[1] = android.provider.Settings.System.getFloat(resolver, RIGHT_Y_KEY, -1f);
                    if(values[0] == -1f){
                        values[0] = prefs.getFloat(RIGHT_X_KEY,getKeyboardMaxWidth()-getKeyboardX());
                        values[1] = prefs.getFloat(RIGHT_Y_KEY, getTotalScreenHeight()-getKeyboardTop());
                    }
                } catch (Exception e) {
                    Logger.logError("KeyboardUtils", "getCurrentKeyboardLocation error:"+e);
                }
                break;
            case KeyboardUtils.POS_FULL:
                try{
                    SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // The default x centers the keyboard using integer division, so width 1000 on
                    // a 1920 screen gives 460.
                    values[0] = defPrefs.getFloat(FULL_X_KEY,(getKeyboardMaxWidth()-getKeyboardWidthValue())/2);
                    values[1] = defPrefs.getFloat(FULL_Y_KEY, getTotalScreenHeight()-getKeyboardTop()-getMarginX()-getExtraMargin());
                }catch (Exception e) {
                    Logger.logError("KeyboardUtils", "getCurrentKeyboardLocation error:"+e);
                    values[0] = (getKeyboardMaxWidth()-getKeyboardWidthValue())/2;
                    values[1] = 0;
                }
                break;
            default:
                values[0] = 0;
                values[1] = 0;
                break;
        }
        // Keeps the freeform keyboard on screen by limiting x to 0..max width minus keyboard
        // width. y is limited to 0..total height minus keyboardY and the bottom gap, so 2000, 480
        // and 80 cap y at 1440. The upper bound is applied last, so it wins when it is negative.
        if (isMultiWindowFreeform()) {
            if (values[0] < 0) {
                values[0] = 0;
            }
            if (values[1] < 0) {
                values[1] = 0;
            }
            if (values[0] > getKeyboardMaxWidth() - getKeyboardWidthValue()) {
                values[0] = getKeyboardMaxWidth() - getKeyboardWidthValue();
            }
            if (values[1] > getTotalScreenHeight() - getKeyboardY() - getKeyboardBottomGap()) {
                values[1] = getTotalScreenHeight() - getKeyboardY() - getKeyboardBottomGap();
            }
        } else {
            // Removes the offset that saveKeyboardLocation added, then caps y at the total height
            // minus both margins.
            values[1] -= (getMarginX()
                    + (isExtracted(context,pos) ? getExtraMargin() : 0));
            if (values[1] > getTotalScreenHeight() - getMarginX() - getExtraMargin()) {
                values[1] = getTotalScreenHeight() - getMarginX() - getExtraMargin();
            }
        }

        Logger.logError("KeyboardUtils", "getCurrentKeyboardLocation x="+values[0]+" y="+values[1]+" pos="+pos) ;
        return values;
    }

    /**
     * Also resets the bottom gap to the same value; a later updateScale recomputes the gap.
     */
    public static void setKeyboardHeightBase(int extra) {
        extraHeight = extra;
        keyboardBottomGap = extra;
    }

    public static void setKeyboardBottomGap(int gap) {
        keyboardBottomGap = gap;
    }

    public static void setKeyboardBase(int base) {
        KeyboardUtils.keyboardBase = base;
    }

    public static void setExtraMargin(int margin) {
        KeyboardUtils.extraMargin = margin;
    }

    public static void setFloatSize(int size) {
        floatSize = size;
    }

    public static void setKeyboardWidth(int width) {
        keyboardWidth = width;
    }

    /**
     * Defaults to false for the top position and true for the others, so a never-saved bottom,
     * left, right or full position counts as extracted. An unknown pos gives false.
     */
    public static boolean isExtracted(Context context, int pos) {
        boolean extracted = false;
        SharedPreferences pref = context.getSharedPreferences("MultiWindowPos", 0);
        switch(pos) {
            case KeyboardUtils.POS_TOP:
                extracted = pref.getBoolean("topExtract", false);
                break;
            case KeyboardUtils.POS_BOTTOM:
                extracted = pref.getBoolean("bottomExtract", true);
                break;
            case KeyboardUtils.POS_LEFT:
                extracted = pref.getBoolean("leftExtract", true);
                break;
            case KeyboardUtils.POS_RIGHT:
                extracted = pref.getBoolean("rightExtract", true);
                break;
            case KeyboardUtils.POS_FULL:
                extracted = pref.getBoolean("fullExtract", true);
                break;
            default:
                break;
        }
        return extracted;
    }

    /**
     * The docked side comes from ReflectionUtils. DOCKED_INVALID defers to the editor extras,
     * where any dock size other than -1 enables floating. DOCKED_NONE disables floating, and any
     * real side enables it. The return value always matches floatEnabled.
     */
    private static boolean updateMultiWindowForN(EditorInfo attribute) {
        int dockSide = ReflectionUtils.getDockedStackSide();
        Logger.logInfo("KeyboardUtils", "ReflectionUtils.getDockSide : " + dockSide);
        if (dockSide == DOCKED_INVALID) {
            if (attribute == null || attribute.extras == null) {
                floatEnabled = false;
                return false;
            }
            int dockSize = attribute.extras.getInt(DOCK_SIZE_KEY, -1);
            Logger.logInfo("KeyboardUtils", "updateMultiWindowForN : " + dockSize);
            if (dockSize != -1) {
                floatEnabled = true;
                return true;
            }
            floatEnabled = false;
            return false;
        } else if (dockSide == DOCKED_NONE) {
            floatEnabled = false;
            return false;
        } else {
            floatEnabled = true;
            return true;
        }
    }

    /**
     * Prefers the focused stack bounds and falls back to the window rect in the editor extras. The
     * width is right minus left, so left 0 and right 960 give 960. It falls back to keyboardX when
     * no rect exists or the width is 0 or less.
     */
    private static int getFloatWidth(EditorInfo attribute) {
        float[] floatRect = null;
        Rect rect = null;
        rect = ReflectionUtils.getFocusedStackBounds();
        if (rect != null) {
            floatRect = new float[4];
            floatRect[0] = rect.left;
            floatRect[1] = rect.top;
            floatRect[2] = rect.right;
            floatRect[3] = rect.bottom;
        } else {
            if (attribute != null && attribute.extras != null) {
                floatRect = attribute.extras.getFloatArray(WINDOW_RECT_KEY);
            }
        }

        if (floatRect == null) {
            keyboardWidth = getKeyboardX();
        } else {
            keyboardWidth = (int) (floatRect[2] - floatRect[0]);
            if (keyboardWidth <= 0) {
                keyboardWidth = getKeyboardX();
            }
        }
        return keyboardWidth;
    }

    /**
     * Parses once and then returns the cache. A value with an underscore uses the part after the
     * first "_", so "rom_3.0" gives 3.0, and any other value is parsed whole. A parse failure or
     * "unknown" gives 1.0. A display id containing "2.5.1" forces 2.6 no matter what was parsed.
     */
    public static float getRomVersion() {
        if (romVersion != null) {
            return romVersion;
        }

        String v = PROP_ROM_VERSION;

        if (v != null && !v.equals("unknown")) {
            String[] s = v.split("_");

            try {
                if (s != null && s.length >= 2) {
                    romVersion = Float.valueOf(s[1]);
                } else {
                    romVersion = Float.valueOf(v);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (romVersion == null) {
            romVersion = 1.0f;
        } else if (romVersion == 2.5f && osBuildDisplayId.contains("2.5.1")) {
            romVersion = 2.6f;
        }

        if (osBuildDisplayId.contains("2.5.1")) {
            romVersion = 2.6f;
        }
        return romVersion;
    }

    /**
     * Returns current base display width over initial width, so 1080 over 1440 gives 0.75. Any
     * failure in the service call returns 1.0.
     */
    public static float getScale() {
        Point init = new Point();
        Point now = new Point();
        IWindowManager wms = IWindowManager.Stub.asInterface(ServiceManager.checkService(Context.WINDOW_SERVICE));

        try {
            wms.getInitialDisplaySize(Display.DEFAULT_DISPLAY, init);
            wms.getBaseDisplaySize(Display.DEFAULT_DISPLAY, now);
        } catch (Exception e) {
            return 1.0f; // ignore silently
        }

        return (float) now.x / (float) init.x;
    }

    /**
     * Compared against ReflectionUtils.getDockedStackSide in updateMultiWindowForN.
     */
    public static final int DOCKED_INVALID = -2;
    public static final int DOCKED_NONE = -1;

    /**
     * Uses the same two rect sources as getFloatWidth but returns the left edge, or 0 when no rect
     * exists. The result also replaces middlePosition.
     */
    private static int getFloatX(EditorInfo attribute) {
        float[] floatRect = null;
        Rect rect = null;

        rect = ReflectionUtils.getFocusedStackBounds();
        if (rect != null) {
            floatRect = new float[4];
            floatRect[0] = rect.left;
            floatRect[1] = rect.top;
            floatRect[2] = rect.right;
            floatRect[3] = rect.bottom;
        } else {
            if (attribute != null && attribute.extras != null) {
                floatRect = attribute.extras.getFloatArray(WINDOW_RECT_KEY);
            }
        }

        if (floatRect == null) {
            middlePosition = 0;
        } else {
            middlePosition = (int) floatRect[0];
        }
        return middlePosition;
    }

    /**
     * Returns -1 and leaves stackPosition alone when floating is disabled. In landscape, a left
     * edge of 0 means POS_LEFT and anything else POS_RIGHT. In portrait, a bottom edge of 0 means
     * POS_BOTTOM and anything else POS_TOP. With no rect at all, both edges stay 0.
     */
    private static int getFloatPosition(EditorInfo attribute) {
        int position = -1;
        if (floatEnabled) {
            stackPosition = -1;
            Rect rect = null;
            rect = ReflectionUtils.getFocusedStackBounds();
            float floatRect[] = null;
            float pos1 = 0;
            float pos2 = 0;
            if (rect != null) {
                floatRect = new float[4];
                floatRect[0] = rect.left;
                floatRect[1] = rect.top;
                floatRect[2] = rect.right;
                floatRect[3] = rect.bottom;
                pos1 = floatRect[0];
                pos2 = floatRect[3];
            } else {
                if (attribute != null && attribute.extras != null) {
                    floatRect = attribute.extras.getFloatArray(WINDOW_RECT_KEY);
                    // the extras may lack the window rect
                    if (floatRect != null) {
                        pos1 = floatRect[0];
                        pos2 = floatRect[3];
                    }
                }
            }

            if (isLandscapeScreen()) {
                if (pos1 == 0) {
                    stackPosition = POS_LEFT;
                } else {
                    stackPosition = POS_RIGHT;
                }
            } else {
                if (pos2 == 0) {
                    stackPosition = POS_BOTTOM;
                } else {
                    stackPosition = POS_TOP;
                }
            }
            position = stackPosition;
        }
        return position;
    }


    public static int getKeyboardY() {
        return keyboardY;
    }

    public static int getBaseHeight() {
        return baseHeight;
    }

    public static int getBaseWidth() {
        return baseWidth;
    }

    public static int getKeyboardBottomGap() {
        return keyboardBottomGap;
    }

    public static int getExtraHeight() {
        return extraHeight;
    }

    /**
     * The screen-bottom offset of the keyboard's top edge, the scaled height plus the gap under
     * it, for example 480 + 80 = 560.
     */
    public static int getKeyboardTop() {
        return keyboardBottomGap + keyboardY;
    }

    /**
     * Full unscaled keyboard height including the extra part.
     */
    public static int getTotalHeightBase() {
        return extraHeight + baseHeight;
    }




    public static float getScaleX() {
        return scaleX;
    }

    public static float getScaleY() {
        return scaleY;
    }



    /**
     * Integer division, so 481 gives 120.
     */
    public static int getKeyboardYQuarter() {
        return keyboardY / 4;
    }

    /**
     * Uses the cached pixel sizes, so a square screen or one never measured (0 by 0) counts as
     * portrait.
     */
    public static boolean isLandscapeScreen() {
        return screenHeight < screenWidth;
    }

    /**
     * The full cached screen width, not the scaled keyboardX.
     */
    public static int getKeyboardMaxWidth() {
        return screenWidth;
    }

    /** The keyboard's width when not floating, in portrait: the screen's short side. */
    public static int getDefaultWidth() {
        return Math.min(screenWidth, screenHeight);
    }

    public static int getScreenHeightPx() {
        return screenHeight;
    }



    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static boolean isCtcc() {
        String opEntry = getOpEntry();
        // True when the operator entry contains the tag, or when it contains "FULL" and the
        // net-lock property contains the tag. Both properties are read on every call.
        if (opEntry.contains("CTCC") || (opEntry.contains("FULL") && getNetLock().contains("CTCC"))) {
            return true;
        }

        return false;
    }

    public static boolean isCmcc() {
        String opEntry = getOpEntry();
        if (opEntry.contains("CMCC") || (opEntry.contains("FULL") && getNetLock().contains("CMCC"))) {
            return true;
        }

        return false;
    }

    private static String getOpEntry() {
        return SystemProperties.get("ro.vivo.op.entry", "");
    }

    private static String getNetLock() {
        return SystemProperties.get("persist.vivo.netlock", "");
    }

    public static int getTotalScreenHeight() {
        return screenHeight + statusBarHeight;
    }

    public static int getKeyboardBase() {
        return keyboardBase;
    }

    public static int getMarginY() {
        return marginY;
    }

    public static int getMarginX() {
        return marginX;
    }

    public static int getExtraMargin() {
        return extraMargin;
    }

    public static boolean isSpecialModel() {
        return TextUtils.equals("1", edgeSuppress) ||
                deviceModel.contains("PD1602") ||
                deviceModel.contains("PD1603") ||
                deviceModel.contains("PD1522") ||
                deviceModel.contains("PD1516");
    }

    public static boolean isMsm8916Device() {
        // The build product, PD1503 and platform checks need exact matches, while the other models
        // match as substrings of the model property.
        return PLATFORM_MSM8916_32.equals(buildProduct) || deviceModel.contains(MODEL_PD1421V) || deviceModel.contains(MODEL_PD1421F)
                || deviceModel.contains(MODEL_PD1401CL) || MODEL_PD1503.equals(deviceModel) || PLATFORM_QCOM8939.equals(mPlatform);
    }

    public static boolean isQcom8976() {
        return PLATFORM_QCOM8976.equals(mPlatform);
    }

    public static int getKeyboardX() {
        return keyboardX;
    }

    public static boolean isQcom8996() {
        return PLATFORM_QCOM8996.equals(mPlatform);
    }

    public static boolean isQcom8953() {
        return PLATFORM_QCOM8953.equals(mPlatform);
    }

    /**
     * floatMode is 0, 1, 2 or 3 after updateFloatMode, and these checks read it without
     * recomputing.
     */
    public static boolean isFloatActive() {
        return floatMode != 0;
    }

    public static boolean isFloatMode2() {
        return floatMode == 2;
    }

    public static boolean isFloatMode3() {
        return floatMode == 3;
    }

    public static boolean isOldFloatRom() {
        // Calls getRomVersion, which parses and caches the version on first use.
        return floatMode == 3 && getRomVersion() <= 2.5f;
    }

    public static boolean isFloatModeThreeOrOne() {
        return floatMode == 3 || floatMode == 1;
    }

    public static int getFloatMode(){
        return floatMode;
    }

    public static int getKeyboardWidthValue() {
        return keyboardWidth;
    }

    /**
     * Returns the last cached middlePosition only when floating is enabled outside freeform, and 0
     * otherwise.
     */
    public static int getMiddleOffset() {
        if (!isMultiWindowFreeform() && floatEnabled) {
            return middlePosition;
        }
        return 0;
    }

    public static int getStackPositionValue() {
        return stackPosition;
    }

    /**
     * API 24 is Android N, and API 23 is Marshmallow.
     */
    public static boolean isAndroidNOrLater() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean isBelowMarshmallow() {
        return Build.VERSION.SDK_INT < 23;
    }

    public static int getFloatSize() {
        return floatSize;
    }

    private static int getRemainingWidth() {
        return getKeyboardMaxWidth() - getFloatSize();
    }

    public static boolean isMultiWindowFreeform() {
        return multiWindowFreeform;
    }

    /**
     * Returns the live map itself, so callers see later replacements only by calling again.
     */
    public static LinkedHashMap getAppList() {
        synchronized(appList) {
            return appList;
        }
    }

    public static boolean isSuperPowerSave() {
        return "on".equals(SystemProperties.get("sys.super_power_save", "off"));
    }

    /**
     * Shared map handed out by reference from getListenerCache.
     */
    private static ConcurrentHashMap listenerCache = new ConcurrentHashMap<String, String>();

    public static ConcurrentHashMap getListenerCache() {
        return listenerCache;
    }
    public static final int DOCK_CODE_24 = 24;
    public static final int DOCK_CODE_23 = 23;
    private static final int DOCK_TOP = 0;
    private static final int DOCK_BOTTOM = 1;
    private static final int DOCK_LEFT = 2;
    private static final int DOCK_RIGHT = 3;
    /**
     * These setting keys repeat the literal strings used by the methods above.
     */
    public static final String FLOAT_MODE_KEY = "floatmode";
    public static final String DRAG_FULLSCREEN_KEY = "smartmultiwindow_drag_to_fullscreen";
    public static final String CURRENT_APP_MODE_KEY = "vivo_smartmulitwindow_current_app_mode";
    public static final String FREEFORM_KEY = "smartmultiwindow_freeform";
    public static final int FLOAT_NONE = -1;
    public static final String STACK_POSITION_KEY = "stack_position";
    public static final int FLOAT_MODE_ONE = 1;
    public static final int FLOAT_MODE_TWO = 2;
    public static final int FLOAT_MODE_THREE = 3;
    public static final int FLOAT_MODE_FOUR = 4;

    /**
     * 0 means no floating, 1 freeform, 2 pre-N portrait floating and 3 landscape floating, as
     * assigned in updateFloatMode.
     */
    private static int floatMode;

    /**
     * Read once at class load; -1 means the property is absent.
     */
    private static int defaultSougouIme = SystemProperties.getInt("persist.vivo.default_sougou_ime", -1);
    public static boolean isDefaultSougou() {
        if (defaultSougouIme == -1) {
            return false;
        }
        if (defaultSougouIme == 1) {
            return true;
        }
        return false;
    }

    /**
     * True when the upgrade library has downloaded this app's package, so the broken engine can be
     * installed again from it.
     */
    public static boolean isInstallReady() {
        // Looks for a file named after the package of the generated R class plus ".apk" in the
        // upgrade library's download path.
        return new java.io.File(com.vivo.upgradelibrary.UpgradeModleConfig.DOWNLOAD_FILE_PATH
                + com.baidu.input_bbk.service.R.class.getPackage().getName() + ".apk").exists();
    }

    static {
        // Queries the window manager once when the class loads. Any failure keeps hasNavBar false,
        // which makes getNavBarHeight return 0 and loadNavGesture leave the flag false.
        try {
            IWindowManager windowManager = WindowManagerGlobal.getWindowManagerService();
            hasNavBar = windowManager.hasNavigationBar(Display.DEFAULT_DISPLAY);
        } catch (Exception e) {
        }
    }
}
