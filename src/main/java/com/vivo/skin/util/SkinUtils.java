package com.vivo.skin.util;

import android.content.Context;

import java.io.File;

/**
 * Remembers the path of the skin archive in use (default: files/DarkTheme.skin).
 */
public class SkinUtils {
    private static final String PREFS = "skin_info";
    private static final String KEY_SKIN_PATH = "skin_path";

    public static String getSavedSkinPath(Context context) {
        String def = new File(context.getFilesDir(), "DarkTheme.skin").getAbsolutePath();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SKIN_PATH, def);
    }

    public static void saveSkinPath(Context context, String path) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SKIN_PATH, path).apply();
    }

    /** No skin can be loaded while the saved archive is missing. */
    public static boolean isSkinDisabled(Context context) {
        return !new File(getSavedSkinPath(context)).isFile();
    }
}
