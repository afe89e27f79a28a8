/*
 * Declares id-named integer constants as static finals; two have descriptive names and the rest
 * are named id_ followed by their own hex value. All values start with 0x7f0b and are not declared
 * in value order. Being compile-time constants they are inlined where used, so a value change only
 * reaches code that is rebuilt.
 */
package com.baidu.input_bbk.service;

public final class IdRes {
    /**
     * email is 0x7f0b0039 and day is 0x7f0b0045; both fall between id_ values, for example
     * id_7f0b0038 and id_7f0b003a bracket email.
     */
    public static final int email = 0x7f0b0039;
    public static final int day = 0x7f0b0045;

    /**
     * Each id_ name repeats its value, so id_7f0b0013 equals 0x7f0b0013; the name carries nothing
     * else. These first nine cover 0x7f0b0012 to 0x7f0b001a in shuffled order.
     */
    public static final int id_7f0b0013 = 0x7f0b0013;
    public static final int id_7f0b001a = 0x7f0b001a;
    public static final int id_7f0b0012 = 0x7f0b0012;
    public static final int id_7f0b0016 = 0x7f0b0016;
    public static final int id_7f0b0017 = 0x7f0b0017;
    public static final int id_7f0b0019 = 0x7f0b0019;
    public static final int id_7f0b0014 = 0x7f0b0014;
    public static final int id_7f0b0015 = 0x7f0b0015;
    public static final int id_7f0b0018 = 0x7f0b0018;
    /**
     * The next nine cover 0x7f0b0000 to 0x7f0b0008, again out of order; id_7f0b0000 holds the
     * lowest value in the class.
     */
    public static final int id_7f0b0001 = 0x7f0b0001;
    public static final int id_7f0b0008 = 0x7f0b0008;
    public static final int id_7f0b0000 = 0x7f0b0000;
    public static final int id_7f0b0004 = 0x7f0b0004;
    public static final int id_7f0b0005 = 0x7f0b0005;
    public static final int id_7f0b0007 = 0x7f0b0007;
    public static final int id_7f0b0002 = 0x7f0b0002;
    public static final int id_7f0b0003 = 0x7f0b0003;
    public static final int id_7f0b0006 = 0x7f0b0006;
    public static final int id_7f0b000a = 0x7f0b000a;
    public static final int id_7f0b0011 = 0x7f0b0011;
    public static final int id_7f0b0009 = 0x7f0b0009;
    public static final int id_7f0b000d = 0x7f0b000d;
    public static final int id_7f0b000e = 0x7f0b000e;
    public static final int id_7f0b0010 = 0x7f0b0010;
    public static final int id_7f0b000b = 0x7f0b000b;
    public static final int id_7f0b000c = 0x7f0b000c;
    public static final int id_7f0b0034 = 0x7f0b0034;
    public static final int id_7f0b0035 = 0x7f0b0035;
    public static final int id_7f0b004c = 0x7f0b004c;
    public static final int id_7f0b0049 = 0x7f0b0049;
    public static final int id_7f0b0051 = 0x7f0b0051;
    public static final int id_7f0b004f = 0x7f0b004f;
    public static final int id_7f0b0036 = 0x7f0b0036;
    public static final int id_7f0b0037 = 0x7f0b0037;
    public static final int id_7f0b0050 = 0x7f0b0050;
    public static final int id_7f0b0038 = 0x7f0b0038;
    public static final int id_7f0b004e = 0x7f0b004e;
    public static final int id_7f0b0047 = 0x7f0b0047;
    public static final int id_7f0b0026 = 0x7f0b0026;
    public static final int id_7f0b0025 = 0x7f0b0025;
    /**
     * id_7f0b0052 holds the highest value in the class.
     */
    public static final int id_7f0b0052 = 0x7f0b0052;
    public static final int id_7f0b0022 = 0x7f0b0022;
    public static final int id_7f0b001d = 0x7f0b001d;
    public static final int id_7f0b0029 = 0x7f0b0029;
    public static final int id_7f0b002e = 0x7f0b002e;
    public static final int id_7f0b003e = 0x7f0b003e;
    public static final int id_7f0b003f = 0x7f0b003f;
    public static final int id_7f0b0040 = 0x7f0b0040;
    public static final int id_7f0b0041 = 0x7f0b0041;
    public static final int id_7f0b004a = 0x7f0b004a;
    public static final int id_7f0b004b = 0x7f0b004b;
    public static final int id_7f0b0042 = 0x7f0b0042;
    public static final int id_7f0b004d = 0x7f0b004d;
    public static final int id_7f0b0043 = 0x7f0b0043;
    public static final int id_7f0b0044 = 0x7f0b0044;
    public static final int id_7f0b000f = 0x7f0b000f;
    public static final int id_7f0b0020 = 0x7f0b0020;
    public static final int id_7f0b001b = 0x7f0b001b;
    public static final int id_7f0b0027 = 0x7f0b0027;
    public static final int id_7f0b002c = 0x7f0b002c;
    public static final int id_7f0b0023 = 0x7f0b0023;
    public static final int id_7f0b001e = 0x7f0b001e;
    public static final int id_7f0b002a = 0x7f0b002a;
    public static final int id_7f0b002f = 0x7f0b002f;
    public static final int id_7f0b0024 = 0x7f0b0024;
    public static final int id_7f0b001f = 0x7f0b001f;
    public static final int id_7f0b002b = 0x7f0b002b;
    public static final int id_7f0b0030 = 0x7f0b0030;
    public static final int id_7f0b0021 = 0x7f0b0021;
    public static final int id_7f0b001c = 0x7f0b001c;
    public static final int id_7f0b0028 = 0x7f0b0028;
    public static final int id_7f0b002d = 0x7f0b002d;
    public static final int id_7f0b003a = 0x7f0b003a;
    public static final int id_7f0b003b = 0x7f0b003b;
    public static final int id_7f0b0033 = 0x7f0b0033;
    public static final int id_7f0b0032 = 0x7f0b0032;
    public static final int id_7f0b0031 = 0x7f0b0031;
    public static final int id_7f0b003c = 0x7f0b003c;
    public static final int id_7f0b0046 = 0x7f0b0046;
    public static final int id_7f0b0048 = 0x7f0b0048;
    public static final int id_7f0b003d = 0x7f0b003d;
}
