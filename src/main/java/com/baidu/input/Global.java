package com.baidu.input;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.baidu.input.pub.EmojiPicsManager;
import com.baidu.input.pub.FastInputManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Process-wide holder of the input engine: the core, its helpers, the client id for cloud requests
 * and the engine's files in the app's files directory.
 */
public final class Global {
    public static ImeCore core;
    public static FastInputManager mFastInputManager;
    public static EmojiPicsManager mEmojiPicsManager;
    /** Client id sent with cloud requests. */
    public static String cuid;
    /** Double-spell (26-key shuangpin) scheme file, installed from the assets. */
    public static String sp26FilePath;
    /** Data files the engine reads, copied from the assets into the files directory. */
    public static final String[] installFiles = {"ipt_stroke.txt", "sp26.ini"};
    /** The user's engine data in the files directory; "restore default words" deletes them. */
    public static final String[] iptFiles = {"ipt_us.txt", "ipt_en.txt", "ipt_phrase.txt", "ipt_contact.txt",
            "ipt_cell.txt"};

    private Global() {
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void loadResources(Context context) {
        sp26FilePath = new File(context.getFilesDir(), installFiles[1]).getPath();
        if (cuid == null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            cuid = id != null ? id : "";
        }
    }

    /**
     * Copies each engine data file from the assets unless the files directory already holds it.
     */
    public static void installFile(Context context) {
        for (String name : installFiles) {
            File target = new File(context.getFilesDir(), name);
            if (target.exists()) {
                continue;
            }
            target.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                target.delete();
            }
        }
    }
}
