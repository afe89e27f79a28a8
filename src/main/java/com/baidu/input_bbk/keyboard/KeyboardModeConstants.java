/*
 * Four named integer mode constants, valued 1 through 4, shared across the package.
 */
package com.baidu.input_bbk.keyboard;

public final class KeyboardModeConstants {

    public static final int MODE_FOUR = 4;
    public static final int MODE_ONE = 1;
    public static final int MODE_THREE = 3;
    public static final int MODE_TWO = 2;

}
