/*
 * Declares animation-named integer constants as compile-time static finals, so code using them
 * gets the values inlined and must be rebuilt if a value changes.
 */
package com.baidu.input_bbk.service;

public final class AnimRes {
    /**
     * Named constants and the anim_ ones are interleaved in ascending value order, each value
     * starting with 0x7f04.
     */
    public static final int activity_close_enter = 0x7f040000;
    public static final int activity_close_exit = 0x7f040001;
    public static final int activity_open_enter = 0x7f040002;
    public static final int activity_open_exit = 0x7f040003;
    /**
     * Each anim_ constant's name repeats its own value, so anim_7f040004 equals 0x7f040004; the
     * name says nothing more.
     */
    public static final int anim_7f040004 = 0x7f040004;
    public static final int anim_7f040005 = 0x7f040005;
    public static final int anim_7f040006 = 0x7f040006;
    public static final int anim_7f040007 = 0x7f040007;
    public static final int anim_7f040008 = 0x7f040008;
    public static final int anim_7f040009 = 0x7f040009;
    public static final int input_method_enter = 0x7f04000a;
    public static final int anim_7f04000b = 0x7f04000b;
    public static final int input_method_exit = 0x7f04000c;
    public static final int anim_7f04000d = 0x7f04000d;
    public static final int anim_7f04000e = 0x7f04000e;
    public static final int anim_7f04000f = 0x7f04000f;
    public static final int anim_7f040010 = 0x7f040010;
    /**
     * The four task_ constants take the consecutive values 0x7f040011 to 0x7f040014, close pair
     * first.
     */
    public static final int task_close_enter = 0x7f040011;
    public static final int task_close_exit = 0x7f040012;
    public static final int task_open_enter = 0x7f040013;
    public static final int task_open_exit = 0x7f040014;
    public static final int anim_7f040015 = 0x7f040015;
    public static final int anim_7f040016 = 0x7f040016;
    public static final int anim_7f040017 = 0x7f040017;
    public static final int anim_7f040018 = 0x7f040018;
    public static final int anim_7f040019 = 0x7f040019;
    public static final int anim_7f04001a = 0x7f04001a;
    public static final int anim_7f04001b = 0x7f04001b;
}
