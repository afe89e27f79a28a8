package com.bbk.appstore.download;

/**
 * Stand-in for the app store's native patch library: this machine has no bspatch, so patch
 * upgrades are never offered.
 */
public class BspatchApk {

    /**
     * @return whether the device can apply patch packages
     */
    public static boolean oM() {
        return false;
    }
}
