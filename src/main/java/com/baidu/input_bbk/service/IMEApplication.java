/*
 * Starts the input method's process: records the application context for static access, raises the
 * main thread's priority, then initialises settings, symbols, security data and finally the skin,
 * in that order.
 */
package com.baidu.input_bbk.service;

import android.app.Application;
import android.content.Context;

import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.util.SymbolManager;
import com.vivo.security.JVQException;
import com.vivo.security.SecurityInitializer;
import com.vivo.skin.SkinManager;

public class IMEApplication extends Application {
    private final String DEBUG_MODE_KEY = "dev.vivo.ime.debugmode";
    private final String TAG = "IMEApplication";

    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    private void initSecurityModule() {
        SkinManager.getInstance().reloadSkin();
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so getContext is non-null for everything that runs after;
        // before onCreate it returns null.
        mContext = getApplicationContext();
        super.onCreate();

        // Lower numbers mean higher priority on Android's scale, so -2 puts this thread ahead of
        // the default 0.
        android.os.Process.setThreadPriority(-2);
        // init settings
        IMESettings.init(getApplicationContext());
        SymbolManager.getInstance().init();

        try {
            SecurityInitializer.initSecurityData(this);
        } catch (JVQException e) {
            e.printStackTrace();
        }
        initSecurityModule();
    }
}
