package com.vivo.upgradelibrary.sharedpreferences;

import android.content.Context;

/**
 * Hands out the upgrade library's preference files once init has given it a context.
 */
public class ModifySharedPreferencesManager {

    private static final ModifySharedPreferencesManager sInstance = new ModifySharedPreferencesManager();
    private Context mContext = null;

    public static ModifySharedPreferencesManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public ModifySharedPreferencesImpl get(String name) {
        if (mContext == null) {
            throw new IllegalStateException("ModifySharedPreferencesManager is not initialized");
        }
        return new ModifySharedPreferencesImpl(mContext.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void releaseManager() {
        mContext = null;
    }
}
