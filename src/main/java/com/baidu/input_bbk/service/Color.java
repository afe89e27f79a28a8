/*
 * Holds two integer color constants, 0x7f060000 and 0x7f060001, inlined into callers.
 */
package com.baidu.input_bbk.service;

public final class Color {
    public static final int color_7f060000=0x7f060000;
    public static final int color_7f060001=0x7f060001;
}
