/*
 * Holds integer layout constants. Their upper 16 bits are all 0x7f03, and their lower halves run
 * from 0x0000 to 0x003c. Most fields are named after their own value, and the last two carry
 * readable names. As compile-time constants they are copied into callers, so a changed value
 * reaches only recompiled code.
 */
package com.baidu.input_bbk.service;

public final class Layout {
    /**
     * The first seven lines (0x001b, 0x001f, 0x0020, 0x0021, 0x0026, 0x000f, 0x0012) are declared
     * ahead of the mostly ascending list that follows.
     */
    public static final int layout_7f03001b=0x7f03001b;
    public static final int layout_7f03001f=0x7f03001f;
    public static final int layout_7f030020=0x7f030020;
    public static final int layout_7f030021=0x7f030021;
    public static final int layout_7f030026=0x7f030026;
    public static final int layout_7f03000f=0x7f03000f;
    public static final int layout_7f030012=0x7f030012;
    /**
     * From 0x0003 to 0x001e the values ascend, skipping 0x000f, 0x0012 and 0x001b, which are
     * declared above.
     */
    public static final int layout_7f030003=0x7f030003;
    public static final int layout_7f030004=0x7f030004;
    public static final int layout_7f030005=0x7f030005;
    public static final int layout_7f030006=0x7f030006;
    public static final int layout_7f030007=0x7f030007;
    public static final int layout_7f030008=0x7f030008;
    public static final int layout_7f030009=0x7f030009;
    public static final int layout_7f03000a=0x7f03000a;
    public static final int layout_7f03000b=0x7f03000b;
    public static final int layout_7f03000c=0x7f03000c;
    public static final int layout_7f03000d=0x7f03000d;
    public static final int layout_7f03000e=0x7f03000e;
    public static final int layout_7f030010=0x7f030010;
    public static final int layout_7f030011=0x7f030011;
    public static final int layout_7f030013=0x7f030013;
    public static final int layout_7f030014=0x7f030014;
    public static final int layout_7f030015=0x7f030015;
    public static final int layout_7f030016=0x7f030016;
    public static final int layout_7f030017=0x7f030017;
    public static final int layout_7f030018=0x7f030018;
    public static final int layout_7f030019=0x7f030019;
    public static final int layout_7f03001a=0x7f03001a;
    public static final int layout_7f03001c=0x7f03001c;
    public static final int layout_7f03001d=0x7f03001d;
    public static final int layout_7f03001e=0x7f03001e;
    public static final int layout_7f030022=0x7f030022;
    /**
     * The lowest values, 0x0000 to 0x0002, come after 0x0022 rather than at the start.
     */
    public static final int layout_7f030000=0x7f030000;
    public static final int layout_7f030001=0x7f030001;
    public static final int layout_7f030002=0x7f030002;
    /**
     * The values ascend from 0x0023 to 0x0033, skipping 0x0026, which is declared near the top,
     * and then run from 0x0036 to 0x003c, the highest value.
     */
    public static final int layout_7f030023=0x7f030023;
    public static final int layout_7f030024=0x7f030024;
    public static final int layout_7f030025=0x7f030025;
    public static final int layout_7f030027=0x7f030027;
    public static final int layout_7f030028=0x7f030028;
    public static final int layout_7f030029=0x7f030029;
    public static final int layout_7f03002a=0x7f03002a;
    public static final int layout_7f03002b=0x7f03002b;
    public static final int layout_7f03002c=0x7f03002c;
    public static final int layout_7f03002d=0x7f03002d;
    public static final int layout_7f03002e=0x7f03002e;
    public static final int layout_7f03002f=0x7f03002f;
    public static final int layout_7f030030=0x7f030030;
    public static final int layout_7f030031=0x7f030031;
    public static final int layout_7f030032=0x7f030032;
    public static final int layout_7f030033=0x7f030033;
    public static final int layout_7f030036=0x7f030036;
    public static final int layout_7f030037=0x7f030037;
    public static final int layout_7f030038=0x7f030038;
    public static final int layout_7f030039=0x7f030039;
    public static final int layout_7f03003a=0x7f03003a;
    public static final int layout_7f03003b=0x7f03003b;
    public static final int layout_7f03003c=0x7f03003c;
    /**
     * The two readable names take 0x0034 and 0x0035, which fill the gap between layout_7f030033
     * and layout_7f030036.
     */
    public static final int vigour_select_dialog_item=0x7f030034;
    public static final int vigour_select_dialog_singlechoice=0x7f030035;
}
