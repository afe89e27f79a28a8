package com.vivo.upgradelibrary.upmode;

/**
 * Holds the state of the dialog's "no more reminders" box.
 */
public class UpgradeModeManager {

    static boolean sCheckBoxState = false;

    public static void setCheckBoxState(boolean checked) {
        sCheckBoxState = checked;
    }
}
