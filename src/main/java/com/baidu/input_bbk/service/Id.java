/*
 * Holds integer identifiers as public static final int constants. Every value has the upper 16
 * bits 0x7f0c, and only the lower 16 bits tell the values apart, from 0x0000 up to 0x0116. Most
 * fields are named after their own hex value, so a name and its number must change together, while
 * the last group carries readable words instead. These are constant variables, so Java copies each
 * value into the calling code at compile time, and a value changed here reaches only code that is
 * recompiled against this class.
 */
package com.baidu.input_bbk.service;

/**
 * Final, with no instance fields or methods of its own, so it serves only as a namespace that
 * callers read through static references such as Id.back.
 */
public final class Id {
    /**
     * Declaration order is not numeric order: 0x7f0c00ea comes first while 0x7f0c0000 sits much
     * further down, so no code may assume that neighbouring lines hold neighbouring values.
     */
    public static final int id_7f0c00ea=0x7f0c00ea;
    public static final int id_7f0c00e1=0x7f0c00e1;
    public static final int id_7f0c00ec=0x7f0c00ec;
    public static final int id_7f0c00d7=0x7f0c00d7;
    /**
     * Because each field is a constant expression, it can be used as a case label in a switch, and
     * two fields with the same value could not both label cases in one switch.
     */
    public static final int id_7f0c003f=0x7f0c003f;
    public static final int id_7f0c0043=0x7f0c0043;
    public static final int id_7f0c0046=0x7f0c0046;
    public static final int id_7f0c0045=0x7f0c0045;
    public static final int id_7f0c00f9=0x7f0c00f9;
    public static final int id_7f0c0104=0x7f0c0104;
    public static final int id_7f0c010b=0x7f0c010b;
    public static final int id_7f0c00d6=0x7f0c00d6;
    public static final int id_7f0c0025=0x7f0c0025;
    public static final int id_7f0c0022=0x7f0c0022;
    public static final int id_7f0c00eb=0x7f0c00eb;
    public static final int id_7f0c00ed=0x7f0c00ed;
    public static final int id_7f0c00e4=0x7f0c00e4;
    public static final int id_7f0c00e5=0x7f0c00e5;
    public static final int id_7f0c00e2=0x7f0c00e2;
    public static final int id_7f0c00e9=0x7f0c00e9;
    public static final int id_7f0c00e8=0x7f0c00e8;
    public static final int id_7f0c00e0=0x7f0c00e0;
    public static final int id_7f0c00e3=0x7f0c00e3;
    public static final int id_7f0c00e6=0x7f0c00e6;
    public static final int id_7f0c00e7=0x7f0c00e7;
    public static final int id_7f0c0024=0x7f0c0024;
    public static final int id_7f0c00bc=0x7f0c00bc;
    public static final int id_7f0c00bb=0x7f0c00bb;
    public static final int id_7f0c00ba=0x7f0c00ba;
    /**
     * This is the lowest value in the class: 0x7f0c0000 is 2131492864 in decimal. The top byte
     * 0x7f is below 0x80, so every value here is a positive int, and sign or range checks treat
     * them as ordinary positive numbers.
     */
    public static final int id_7f0c0000=0x7f0c0000;
    /**
     * Lines from id_7f0c0000 to id_7f0c0004 form one of the few runs where adjacent lines differ
     * by exactly one.
     */
    public static final int id_7f0c0001=0x7f0c0001;
    public static final int id_7f0c0002=0x7f0c0002;
    public static final int id_7f0c0003=0x7f0c0003;
    public static final int id_7f0c0004=0x7f0c0004;
    public static final int id_7f0c0021=0x7f0c0021;
    public static final int id_7f0c00b5=0x7f0c00b5;
    public static final int id_7f0c00b4=0x7f0c00b4;
    public static final int id_7f0c00b3=0x7f0c00b3;
    public static final int id_7f0c00ee=0x7f0c00ee;
    public static final int id_7f0c0038=0x7f0c0038;
    public static final int id_7f0c0031=0x7f0c0031;
    public static final int id_7f0c00b8=0x7f0c00b8;
    public static final int id_7f0c00c9=0x7f0c00c9;
    public static final int id_7f0c00c6=0x7f0c00c6;
    public static final int id_7f0c00c8=0x7f0c00c8;
    public static final int id_7f0c00ca=0x7f0c00ca;
    public static final int id_7f0c00c5=0x7f0c00c5;
    public static final int id_7f0c00c7=0x7f0c00c7;
    public static final int id_7f0c0032=0x7f0c0032;
    public static final int id_7f0c001f=0x7f0c001f;
    public static final int id_7f0c0020=0x7f0c0020;
    public static final int id_7f0c0026=0x7f0c0026;
    public static final int id_7f0c0027=0x7f0c0027;
    public static final int id_7f0c0030=0x7f0c0030;
    public static final int id_7f0c001a=0x7f0c001a;
    public static final int id_7f0c0035=0x7f0c0035;
    public static final int id_7f0c0034=0x7f0c0034;
    public static final int id_7f0c0033=0x7f0c0033;
    public static final int id_7f0c00ac=0x7f0c00ac;
    public static final int id_7f0c00ae=0x7f0c00ae;
    public static final int id_7f0c00ad=0x7f0c00ad;
    public static final int id_7f0c00b0=0x7f0c00b0;
    public static final int id_7f0c00af=0x7f0c00af;
    public static final int id_7f0c00b1=0x7f0c00b1;
    public static final int id_7f0c0055=0x7f0c0055;
    public static final int id_7f0c00b2=0x7f0c00b2;
    public static final int id_7f0c003d=0x7f0c003d;
    public static final int id_7f0c001e=0x7f0c001e;
    public static final int id_7f0c00d1=0x7f0c00d1;
    public static final int id_7f0c00d2=0x7f0c00d2;
    public static final int id_7f0c00d0=0x7f0c00d0;
    public static final int id_7f0c0019=0x7f0c0019;
    public static final int id_7f0c00d3=0x7f0c00d3;
    public static final int id_7f0c00b7=0x7f0c00b7;
    /**
     * The run continues here with 0x7f0c0005 to 0x7f0c0007, which are declared far below
     * 0x7f0c0004 rather than next to it.
     */
    public static final int id_7f0c0005=0x7f0c0005;
    public static final int id_7f0c0006=0x7f0c0006;
    public static final int id_7f0c0007=0x7f0c0007;
    public static final int id_7f0c00de=0x7f0c00de;
    public static final int id_7f0c00dd=0x7f0c00dd;
    public static final int id_7f0c00db=0x7f0c00db;
    public static final int id_7f0c00da=0x7f0c00da;
    public static final int id_7f0c00df=0x7f0c00df;
    public static final int id_7f0c00d9=0x7f0c00d9;
    public static final int id_7f0c00d8=0x7f0c00d8;
    public static final int id_7f0c00dc=0x7f0c00dc;
    public static final int id_7f0c0023=0x7f0c0023;
    public static final int id_7f0c002b=0x7f0c002b;
    public static final int id_7f0c00ce=0x7f0c00ce;
    public static final int id_7f0c0039=0x7f0c0039;
    public static final int id_7f0c0037=0x7f0c0037;
    public static final int id_7f0c0036=0x7f0c0036;
    public static final int id_7f0c005a=0x7f0c005a;
    public static final int id_7f0c0057=0x7f0c0057;
    /**
     * The values 0x006f, 0x0071, 0x0072 and 0x0070 are declared out of order. Lookups and switches
     * match on the value, so reordering these lines changes nothing at run time.
     */
    public static final int id_7f0c006f=0x7f0c006f;
    public static final int id_7f0c0071=0x7f0c0071;
    public static final int id_7f0c0072=0x7f0c0072;
    public static final int id_7f0c0070=0x7f0c0070;
    public static final int id_7f0c00d5=0x7f0c00d5;
    public static final int id_7f0c00d4=0x7f0c00d4;
    public static final int id_7f0c00bd=0x7f0c00bd;
    public static final int id_7f0c00be=0x7f0c00be;
    public static final int id_7f0c00c1=0x7f0c00c1;
    public static final int id_7f0c00c0=0x7f0c00c0;
    public static final int id_7f0c00bf=0x7f0c00bf;
    public static final int id_7f0c0053=0x7f0c0053;
    public static final int id_7f0c0054=0x7f0c0054;
    public static final int id_7f0c0073=0x7f0c0073;
    public static final int id_7f0c0084=0x7f0c0084;
    public static final int id_7f0c0085=0x7f0c0085;
    public static final int id_7f0c00aa=0x7f0c00aa;
    public static final int id_7f0c00ab=0x7f0c00ab;
    public static final int id_7f0c0086=0x7f0c0086;
    public static final int id_7f0c008a=0x7f0c008a;
    public static final int id_7f0c0093=0x7f0c0093;
    public static final int id_7f0c0089=0x7f0c0089;
    public static final int id_7f0c0092=0x7f0c0092;
    public static final int id_7f0c008c=0x7f0c008c;
    /**
     * The same kind of shuffle happens here: 0x0060, 0x0063, 0x0064, 0x0061, 0x0062. The lower
     * half alone decides which resource a caller gets.
     */
    public static final int id_7f0c0060=0x7f0c0060;
    public static final int id_7f0c0063=0x7f0c0063;
    public static final int id_7f0c0064=0x7f0c0064;
    public static final int id_7f0c0061=0x7f0c0061;
    public static final int id_7f0c0062=0x7f0c0062;
    public static final int id_7f0c0056=0x7f0c0056;
    public static final int id_7f0c0065=0x7f0c0065;
    public static final int id_7f0c00b9=0x7f0c00b9;
    public static final int id_7f0c006d=0x7f0c006d;
    public static final int id_7f0c0066=0x7f0c0066;
    public static final int id_7f0c0068=0x7f0c0068;
    public static final int id_7f0c006a=0x7f0c006a;
    public static final int id_7f0c0069=0x7f0c0069;
    public static final int id_7f0c0067=0x7f0c0067;
    public static final int id_7f0c00c2=0x7f0c00c2;
    public static final int id_7f0c00c3=0x7f0c00c3;
    public static final int id_7f0c006b=0x7f0c006b;
    public static final int id_7f0c006e=0x7f0c006e;
    public static final int id_7f0c006c=0x7f0c006c;
    public static final int id_7f0c0059=0x7f0c0059;
    public static final int id_7f0c005d=0x7f0c005d;
    public static final int id_7f0c005b=0x7f0c005b;
    public static final int id_7f0c005f=0x7f0c005f;
    public static final int id_7f0c005e=0x7f0c005e;
    public static final int id_7f0c0058=0x7f0c0058;
    public static final int id_7f0c005c=0x7f0c005c;
    public static final int id_7f0c0096=0x7f0c0096;
    public static final int id_7f0c0097=0x7f0c0097;
    public static final int id_7f0c00a5=0x7f0c00a5;
    public static final int id_7f0c00a4=0x7f0c00a4;
    public static final int id_7f0c00a6=0x7f0c00a6;
    public static final int id_7f0c00a7=0x7f0c00a7;
    public static final int id_7f0c00a3=0x7f0c00a3;
    public static final int id_7f0c009b=0x7f0c009b;
    public static final int id_7f0c009c=0x7f0c009c;
    public static final int id_7f0c009a=0x7f0c009a;
    public static final int id_7f0c0098=0x7f0c0098;
    public static final int id_7f0c0099=0x7f0c0099;
    public static final int id_7f0c0095=0x7f0c0095;
    public static final int id_7f0c009f=0x7f0c009f;
    public static final int id_7f0c00a0=0x7f0c00a0;
    public static final int id_7f0c00a1=0x7f0c00a1;
    public static final int id_7f0c00a2=0x7f0c00a2;
    public static final int id_7f0c009d=0x7f0c009d;
    public static final int id_7f0c009e=0x7f0c009e;
    public static final int id_7f0c0082=0x7f0c0082;
    public static final int id_7f0c0008=0x7f0c0008;
    public static final int id_7f0c0052=0x7f0c0052;
    public static final int id_7f0c002c=0x7f0c002c;
    public static final int id_7f0c0028=0x7f0c0028;
    public static final int id_7f0c0014=0x7f0c0014;
    public static final int id_7f0c0015=0x7f0c0015;
    public static final int id_7f0c008d=0x7f0c008d;
    public static final int id_7f0c0088=0x7f0c0088;
    public static final int id_7f0c008b=0x7f0c008b;
    public static final int id_7f0c008e=0x7f0c008e;
    public static final int id_7f0c008f=0x7f0c008f;
    public static final int id_7f0c0090=0x7f0c0090;
    public static final int id_7f0c0091=0x7f0c0091;
    public static final int id_7f0c0087=0x7f0c0087;
    public static final int id_7f0c00a9=0x7f0c00a9;
    public static final int id_7f0c00a8=0x7f0c00a8;
    public static final int id_7f0c0074=0x7f0c0074;
    public static final int id_7f0c0075=0x7f0c0075;
    public static final int id_7f0c0076=0x7f0c0076;
    public static final int id_7f0c0083=0x7f0c0083;
    public static final int id_7f0c0077=0x7f0c0077;
    public static final int id_7f0c0079=0x7f0c0079;
    public static final int id_7f0c007a=0x7f0c007a;
    public static final int id_7f0c007b=0x7f0c007b;
    public static final int id_7f0c007c=0x7f0c007c;
    public static final int id_7f0c0078=0x7f0c0078;
    public static final int id_7f0c0081=0x7f0c0081;
    public static final int id_7f0c007f=0x7f0c007f;
    public static final int id_7f0c0080=0x7f0c0080;
    public static final int id_7f0c007e=0x7f0c007e;
    public static final int id_7f0c007d=0x7f0c007d;
    public static final int id_7f0c0094=0x7f0c0094;
    /**
     * The lower half jumps from 0x00ff to 0x0110 and back to 0x00fe on consecutive lines, which
     * shows that grouping by line says nothing about numeric closeness.
     */
    public static final int id_7f0c00ff=0x7f0c00ff;
    public static final int id_7f0c0110=0x7f0c0110;
    public static final int id_7f0c00fe=0x7f0c00fe;
    public static final int id_7f0c0109=0x7f0c0109;
    public static final int id_7f0c0108=0x7f0c0108;
    public static final int id_7f0c0107=0x7f0c0107;
    public static final int id_7f0c0106=0x7f0c0106;
    public static final int id_7f0c0103=0x7f0c0103;
    public static final int id_7f0c0105=0x7f0c0105;
    public static final int id_7f0c0102=0x7f0c0102;
    public static final int id_7f0c00fa=0x7f0c00fa;
    public static final int id_7f0c010f=0x7f0c010f;
    public static final int id_7f0c010c=0x7f0c010c;
    public static final int id_7f0c010a=0x7f0c010a;
    public static final int id_7f0c00fb=0x7f0c00fb;
    public static final int id_7f0c00f6=0x7f0c00f6;
    public static final int id_7f0c0115=0x7f0c0115;
    public static final int id_7f0c0114=0x7f0c0114;
    public static final int id_7f0c0101=0x7f0c0101;
    public static final int id_7f0c0100=0x7f0c0100;
    public static final int id_7f0c010d=0x7f0c010d;
    public static final int id_7f0c010e=0x7f0c010e;
    public static final int id_7f0c00f8=0x7f0c00f8;
    public static final int id_7f0c00f7=0x7f0c00f7;
    public static final int id_7f0c0113=0x7f0c0113;
    public static final int id_7f0c0112=0x7f0c0112;
    public static final int id_7f0c0029=0x7f0c0029;
    public static final int id_7f0c0012=0x7f0c0012;
    public static final int id_7f0c002f=0x7f0c002f;
    public static final int id_7f0c002e=0x7f0c002e;
    public static final int id_7f0c0009=0x7f0c0009;
    public static final int id_7f0c0013=0x7f0c0013;
    public static final int id_7f0c000a=0x7f0c000a;
    public static final int id_7f0c000b=0x7f0c000b;
    public static final int id_7f0c000c=0x7f0c000c;
    public static final int id_7f0c000d=0x7f0c000d;
    public static final int id_7f0c000e=0x7f0c000e;
    public static final int id_7f0c0016=0x7f0c0016;
    public static final int id_7f0c0011=0x7f0c0011;
    public static final int id_7f0c000f=0x7f0c000f;
    public static final int id_7f0c0010=0x7f0c0010;
    public static final int id_7f0c0017=0x7f0c0017;
    public static final int id_7f0c00b6=0x7f0c00b6;
    public static final int id_7f0c00cc=0x7f0c00cc;
    public static final int id_7f0c00cb=0x7f0c00cb;
    public static final int id_7f0c00cd=0x7f0c00cd;
    /**
     * The highest value in the class is 0x7f0c0116, whose lower half is 278 in decimal, so every
     * lower half here fits between 0 and 278.
     */
    public static final int id_7f0c0116=0x7f0c0116;
    public static final int id_7f0c00f5=0x7f0c00f5;
    public static final int id_7f0c00f4=0x7f0c00f4;
    public static final int id_7f0c00f1=0x7f0c00f1;
    public static final int id_7f0c00ef=0x7f0c00ef;
    public static final int id_7f0c00f0=0x7f0c00f0;
    public static final int id_7f0c0111=0x7f0c0111;
    public static final int id_7f0c00f3=0x7f0c00f3;
    public static final int id_7f0c00f2=0x7f0c00f2;
    public static final int id_7f0c00fd=0x7f0c00fd;
    public static final int id_7f0c00fc=0x7f0c00fc;
    /**
     * The lower halves 0x0040 to 0x0051 appear only in this closing block of hex-named fields,
     * still out of numeric order.
     */
    public static final int id_7f0c0042=0x7f0c0042;
    public static final int id_7f0c0040=0x7f0c0040;
    public static final int id_7f0c0041=0x7f0c0041;
    public static final int id_7f0c0051=0x7f0c0051;
    public static final int id_7f0c0049=0x7f0c0049;
    public static final int id_7f0c004a=0x7f0c004a;
    public static final int id_7f0c004c=0x7f0c004c;
    public static final int id_7f0c004e=0x7f0c004e;
    public static final int id_7f0c004b=0x7f0c004b;
    public static final int id_7f0c004f=0x7f0c004f;
    public static final int id_7f0c004d=0x7f0c004d;
    public static final int id_7f0c0050=0x7f0c0050;
    public static final int id_7f0c0047=0x7f0c0047;
    public static final int id_7f0c0044=0x7f0c0044;
    public static final int id_7f0c0048=0x7f0c0048;
    public static final int id_7f0c00cf=0x7f0c00cf;
    public static final int id_7f0c0018=0x7f0c0018;
    public static final int id_7f0c003e=0x7f0c003e;
    /**
     * back is 0x7f0c002a, which fills the gap between id_7f0c0029 and id_7f0c002b. No hex-named
     * field above carries this value, and that holds for each readable-named field in this group.
     */
    public static final int back=0x7f0c002a;
    /**
     * cancel is 0x7f0c002d, which sits between id_7f0c002c and id_7f0c002e.
     */
    public static final int cancel=0x7f0c002d;
    /**
     * date is 0x7f0c001c, month is 0x7f0c001b and week is 0x7f0c001d. These three adjacent values
     * are declared on non-adjacent lines and fall between id_7f0c001a and id_7f0c001e.
     */
    public static final int date=0x7f0c001c;
    /**
     * delete is 0x7f0c003c, pause is 0x7f0c003a and wait is 0x7f0c003b. All three fill the gap
     * between id_7f0c0039 and id_7f0c003d.
     */
    public static final int delete=0x7f0c003c;
    /**
     * ime_action_done is 0x7f0c00c4, which falls between id_7f0c00c3 and id_7f0c00c5.
     */
    public static final int ime_action_done=0x7f0c00c4;
    public static final int month=0x7f0c001b;
    public static final int pause=0x7f0c003a;
    /**
     * A static field named wait does not clash with the inherited Object.wait(), because Java
     * keeps fields and methods in separate namespaces. wait without parentheses reads this int,
     * while wait() still names the method.
     */
    public static final int wait=0x7f0c003b;
    public static final int week=0x7f0c001d;
}
