package com.vivo.upgradelibrary;

/**
 * Flags a caller asks the upgrade helper to work with; by default they are merged with its
 * default flags.
 */
public class UpgradeConfigure {

    public int mFlags;
    public boolean mUseDefultFlags = true;

    public static UpgradeConfigure getConfigure(int flags) {
        UpgradeConfigure configure = new UpgradeConfigure();
        configure.mFlags = flags;
        return configure;
    }
}
