/*
 * Holds thirty int constants whose values run consecutively from 2131034112 to 2131034141, one
 * step per field in declaration order. Each value is the decimal form of the hex number in its
 * field name, so a field can be found from an id printed in hex, and the other way round.
 */
package com.baidu.input_bbk.service;

/**
 * 资源ID常量，字段名中的十六进制数即为资源id
 */
public final class ResourceIds2 {
    /**
     * For example, res7f050000 is 0x7f050000, which is 2131034112; res7f05001d adds 0x1d, that is
     * 29, giving 2131034141.
     */
    public static final int res7f050000 = 2131034112;
    public static final int res7f050001 = 2131034113;
    public static final int res7f050002 = 2131034114;
    public static final int res7f050003 = 2131034115;
    public static final int res7f050004 = 2131034116;
    public static final int res7f050005 = 2131034117;
    public static final int res7f050006 = 2131034118;
    public static final int res7f050007 = 2131034119;
    public static final int res7f050008 = 2131034120;
    public static final int res7f050009 = 2131034121;
    public static final int res7f05000a = 2131034122;
    public static final int res7f05000b = 2131034123;
    public static final int res7f05000c = 2131034124;
    public static final int res7f05000d = 2131034125;
    public static final int res7f05000e = 2131034126;
    public static final int res7f05000f = 2131034127;
    public static final int res7f050010 = 2131034128;
    public static final int res7f050011 = 2131034129;
    public static final int res7f050012 = 2131034130;
    public static final int res7f050013 = 2131034131;
    public static final int res7f050014 = 2131034132;
    public static final int res7f050015 = 2131034133;
    public static final int res7f050016 = 2131034134;
    public static final int res7f050017 = 2131034135;
    public static final int res7f050018 = 2131034136;
    public static final int res7f050019 = 2131034137;
    public static final int res7f05001a = 2131034138;
    public static final int res7f05001b = 2131034139;
    public static final int res7f05001c = 2131034140;
    public static final int res7f05001d = 2131034141;
}
