/*
 * Holds a single constant whose name repeats its value, 0x7f070000.
 */
package com.baidu.input_bbk.service;

public final class DrawableRes {
    public static final int drawable_7f070000 = 0x7f070000;
}
