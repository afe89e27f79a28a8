package com.vivo.upgradelibrary.utils;

import android.os.SystemProperties;

public class RomVersionUtils {

    /**
     * Read once, at class load. A missing property reads as "", giving false.
     */
    public static final boolean IS_REAL_ROM_3 = SystemProperties.get("ro.vivo.rom.version", "").startsWith("rom_3");
}
