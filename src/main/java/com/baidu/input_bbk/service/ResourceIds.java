/*
 * Holds a flat table of int constants for other code to use as identifiers in place of literal
 * numbers; the class has no methods and no state that changes at run time. Each field is static,
 * final and set from a constant expression, so Java treats it as a compile-time constant and
 * copies its value into every class that reads it. A value edited here therefore does not reach
 * callers that were already compiled until they are recompiled too. The fields follow no order by
 * name or by value, so a neighbour in the source says nothing about a neighbour in value.
 */
package com.baidu.input_bbk.service;

/**
 * Declared final, so it cannot be subclassed; no constructor is declared, so Java supplies a
 * public no-argument one. An instance would carry no data, because every field is static.
 */
public final class ResourceIds
{
    /**
     * In names of the form dimen_7f09xxxx the suffix is the value written in hexadecimal:
     * 0x7f09007a is 0x7f090000 (2131296256) plus 0x7a (122), giving 2131296378. The suffix is
     * plain text, so a value changed here needs its name changed by hand to keep the two in step.
     */
    public static final int dimen_7f09007a = 2131296378;
    /**
     * Shows the missing order: 0x7f09001f (2131296287) is declared between 0x7a here and 0x75 on
     * the next line, far from both in value.
     */
    public static final int dimen_7f09001f = 2131296287;
    public static final int dimen_7f090075 = 2131296373;
    /**
     * The run 0x105 to 0x109 (2131296517 to 2131296521) is spread over five lines in the order
     * 0x107, 0x106, 0x109, 0x108, 0x105. A sorted search over these declarations would need to
     * sort them first.
     */
    public static final int dimen_7f090107 = 2131296519;
    public static final int dimen_7f090106 = 2131296518;
    public static final int dimen_7f090109 = 2131296521;
    public static final int dimen_7f090108 = 2131296520;
    public static final int dimen_7f090105 = 2131296517;
    public static final int dimen_7f09008a = 2131296394;
    public static final int dimen_7f090120 = 2131296544;
    public static final int dimen_7f090121 = 2131296545;
    public static final int dimen_7f090015 = 2131296277;
    public static final int dimen_7f090069 = 2131296361;
    public static final int dimen_7f090068 = 2131296360;
    public static final int dimen_7f09011e = 2131296542;
    /**
     * Value 0x7f090070 (2131296368) sits just above the gap that bottom_bar_height and
     * divider_height fill further down, at 0x6f and 0x6e.
     */
    public static final int dimen_7f090070 = 2131296368;
    public static final int dimen_7f090072 = 2131296370;
    public static final int dimen_7f090074 = 2131296372;
    public static final int dimen_7f090086 = 2131296390;
    public static final int dimen_7f090082 = 2131296386;
    public static final int dimen_7f090085 = 2131296389;
    public static final int dimen_7f09004b = 2131296331;
    public static final int dimen_7f0900fb = 2131296507;
    public static final int dimen_7f0900fd = 2131296509;
    public static final int dimen_7f0900fc = 2131296508;
    public static final int dimen_7f09002e = 2131296302;
    public static final int dimen_7f090118 = 2131296536;
    public static final int dimen_7f090117 = 2131296535;
    public static final int dimen_7f090100 = 2131296512;
    public static final int dimen_7f0900eb = 2131296491;
    public static final int dimen_7f09010e = 2131296526;
    public static final int dimen_7f09010c = 2131296524;
    public static final int dimen_7f09010b = 2131296523;
    public static final int dimen_7f09010d = 2131296525;
    public static final int dimen_7f090104 = 2131296516;
    public static final int dimen_7f090103 = 2131296515;
    public static final int dimen_7f090102 = 2131296514;
    public static final int dimen_7f09010a = 2131296522;
    public static final int dimen_7f090101 = 2131296513;
    public static final int dimen_7f0900ec = 2131296492;
    /**
     * Small offsets mix with larger ones here: 0x2b (43), then 0x0e (14) and 0x0d (13), then the
     * run 0x11 to 0x13 over the next lines.
     */
    public static final int dimen_7f09002b = 2131296299;
    public static final int dimen_7f09000e = 2131296270;
    public static final int dimen_7f09000d = 2131296269;
    public static final int dimen_7f090011 = 2131296273;
    public static final int dimen_7f090012 = 2131296274;
    public static final int dimen_7f090013 = 2131296275;
    public static final int dimen_7f09003c = 2131296316;
    public static final int dimen_7f090078 = 2131296376;
    public static final int dimen_7f090081 = 2131296385;
    public static final int dimen_7f090080 = 2131296384;
    public static final int dimen_7f090079 = 2131296377;
    /**
     * 0x124 is 292, so this field is 2131296256 plus 292, or 2131296548.
     */
    public static final int dimen_7f090124 = 2131296548;
    public static final int dimen_7f090125 = 2131296549;
    public static final int dimen_7f09009e = 2131296414;
    public static final int dimen_7f090090 = 2131296400;
    public static final int dimen_7f090091 = 2131296401;
    public static final int dimen_7f09011f = 2131296543;
    public static final int dimen_7f09007f = 2131296383;
    public static final int dimen_7f09007e = 2131296382;
    public static final int dimen_7f090031 = 2131296305;
    public static final int dimen_7f09001e = 2131296286;
    public static final int dimen_7f09008d = 2131296397;
    public static final int dimen_7f09008e = 2131296398;
    public static final int dimen_7f090003 = 2131296259;
    public static final int dimen_7f090030 = 2131296304;
    public static final int dimen_7f090041 = 2131296321;
    public static final int dimen_7f090014 = 2131296276;
    public static final int dimen_7f090002 = 2131296258;
    public static final int dimen_7f090022 = 2131296290;
    public static final int dimen_7f09004e = 2131296334;
    public static final int dimen_7f09002d = 2131296301;
    public static final int dimen_7f09002c = 2131296300;
    public static final int dimen_7f09004d = 2131296333;
    public static final int dimen_7f09001b = 2131296283;
    public static final int dimen_7f09003a = 2131296314;
    public static final int dimen_7f090036 = 2131296310;
    public static final int dimen_7f090073 = 2131296371;
    public static final int dimen_7f090051 = 2131296337;
    public static final int dimen_7f090052 = 2131296338;
    /**
     * The suffix 0x0000 makes this value equal to 0x7f090000 itself, 2131296256, the base the
     * other suffixed names are offsets from; dimen_7f090001 further down is 2131296257.
     */
    public static final int dimen_7f090000 = 2131296256;
    public static final int dimen_7f09000f = 2131296271;
    public static final int dimen_7f090010 = 2131296272;
    public static final int dimen_7f09006b = 2131296363;
    public static final int dimen_7f090035 = 2131296309;
    public static final int dimen_7f090110 = 2131296528;
    public static final int dimen_7f09010f = 2131296527;
    public static final int dimen_7f090111 = 2131296529;
    public static final int dimen_7f090071 = 2131296369;
    public static final int dimen_7f090055 = 2131296341;
    public static final int dimen_7f090056 = 2131296342;
    public static final int dimen_7f090065 = 2131296357;
    public static final int dimen_7f090020 = 2131296288;
    public static final int dimen_7f090028 = 2131296296;
    public static final int dimen_7f090025 = 2131296293;
    /**
     * 0xea is 234, and 2131296256 plus 234 gives 2131296490, which matches the value here.
     */
    public static final int dimen_7f0900ea = 2131296490;
    public static final int dimen_7f09009f = 2131296415;
    public static final int dimen_7f0900f1 = 2131296497;
    public static final int dimen_7f0900f0 = 2131296496;
    public static final int dimen_7f090024 = 2131296292;
    public static final int dimen_7f090046 = 2131296326;
    public static final int dimen_7f090038 = 2131296312;
    public static final int dimen_7f09003d = 2131296317;
    public static final int dimen_7f09003e = 2131296318;
    public static final int dimen_7f090045 = 2131296325;
    public static final int dimen_7f090037 = 2131296311;
    public static final int dimen_7f090039 = 2131296313;
    public static final int dimen_7f09003b = 2131296315;
    public static final int dimen_7f090047 = 2131296327;
    public static final int dimen_7f090042 = 2131296322;
    public static final int dimen_7f09006a = 2131296362;
    public static final int dimen_7f09006c = 2131296364;
    public static final int dimen_7f090043 = 2131296323;
    public static final int dimen_7f090044 = 2131296324;
    /**
     * Two neighbours declared in descending order, 0x09 (2131296265) before 0x08 (2131296264). Any
     * code that reads these as a range must not rely on declaration order.
     */
    public static final int dimen_7f090009 = 2131296265;
    public static final int dimen_7f090008 = 2131296264;
    public static final int dimen_7f090018 = 2131296280;
    public static final int dimen_7f090040 = 2131296320;
    public static final int dimen_7f09003f = 2131296319;
    public static final int dimen_7f090019 = 2131296281;
    public static final int dimen_7f09001a = 2131296282;
    public static final int dimen_7f09005a = 2131296346;
    public static final int dimen_7f090059 = 2131296345;
    public static final int dimen_7f090058 = 2131296344;
    public static final int dimen_7f090057 = 2131296343;
    public static final int dimen_7f090027 = 2131296295;
    public static final int dimen_7f090054 = 2131296340;
    public static final int dimen_7f090064 = 2131296356;
    public static final int dimen_7f09008c = 2131296396;
    public static final int dimen_7f09008b = 2131296395;
    public static final int dimen_7f0900e0 = 2131296480;
    public static final int dimen_7f0900df = 2131296479;
    public static final int dimen_7f090083 = 2131296387;
    public static final int dimen_7f090084 = 2131296388;
    public static final int dimen_7f0900f4 = 2131296500;
    public static final int dimen_7f090119 = 2131296537;
    public static final int dimen_7f090023 = 2131296291;
    public static final int dimen_7f090034 = 2131296308;
    public static final int dimen_7f090033 = 2131296307;
    public static final int dimen_7f090050 = 2131296336;
    public static final int dimen_7f09004f = 2131296335;
    public static final int dimen_7f0900e4 = 2131296484;
    /**
     * 0x7f09006d (2131296365) is the last 0x6x suffix in this list. The next two values,
     * 2131296366 and 2131296367, belong to divider_height and bottom_bar_height and not to a
     * suffixed name.
     */
    public static final int dimen_7f09006d = 2131296365;
    public static final int dimen_7f090001 = 2131296257;
    public static final int dimen_7f09004c = 2131296332;
    public static final int dimen_7f09011b = 2131296539;
    public static final int dimen_7f09011a = 2131296538;
    public static final int dimen_7f09001d = 2131296285;
    public static final int dimen_7f09005c = 2131296348;
    public static final int dimen_7f09005b = 2131296347;
    public static final int dimen_7f09005d = 2131296349;
    public static final int dimen_7f09005f = 2131296351;
    /**
     * 0xcb is 203, giving 2131296459. It stands alone in its region of the source, while its
     * neighbours 0xc9, 0xca and 0xcc appear elsewhere.
     */
    public static final int dimen_7f0900cb = 2131296459;
    public static final int dimen_7f090021 = 2131296289;
    public static final int dimen_7f090095 = 2131296405;
    public static final int dimen_7f09002a = 2131296298;
    public static final int dimen_7f090032 = 2131296306;
    public static final int dimen_7f090029 = 2131296297;
    public static final int dimen_7f090026 = 2131296294;
    public static final int dimen_7f09001c = 2131296284;
    public static final int dimen_7f0900a7 = 2131296423;
    public static final int dimen_7f090094 = 2131296404;
    public static final int dimen_7f0900ef = 2131296495;
    public static final int dimen_7f0900ed = 2131296493;
    public static final int dimen_7f0900ee = 2131296494;
    public static final int dimen_7f0900e8 = 2131296488;
    public static final int dimen_7f0900e9 = 2131296489;
    public static final int dimen_7f0900c9 = 2131296457;
    public static final int dimen_7f0900ca = 2131296458;
    public static final int dimen_7f090123 = 2131296547;
    public static final int dimen_7f090122 = 2131296546;
    public static final int dimen_7f09007d = 2131296381;
    public static final int dimen_7f09007c = 2131296380;
    /**
     * An ascending pair, 0x04 (2131296260) then 0x05 (2131296261). Compare the descending 0x09 and
     * 0x08 pair above.
     */
    public static final int dimen_7f090004 = 2131296260;
    public static final int dimen_7f090005 = 2131296261;
    public static final int dimen_7f0900db = 2131296475;
    public static final int dimen_7f09002f = 2131296303;
    public static final int dimen_7f090053 = 2131296339;
    public static final int dimen_7f0900fa = 2131296506;
    public static final int dimen_7f0900f9 = 2131296505;
    public static final int dimen_7f0900f5 = 2131296501;
    public static final int dimen_7f0900f6 = 2131296502;
    public static final int dimen_7f090007 = 2131296263;
    public static final int dimen_7f090006 = 2131296262;
    public static final int dimen_7f0900de = 2131296478;
    public static final int dimen_7f0900dd = 2131296477;
    public static final int dimen_7f0900dc = 2131296476;
    public static final int dimen_7f0900b2 = 2131296434;
    public static final int dimen_7f0900c5 = 2131296453;
    public static final int dimen_7f0900c6 = 2131296454;
    public static final int dimen_7f0900c4 = 2131296452;
    public static final int dimen_7f0900af = 2131296431;
    public static final int dimen_7f0900ae = 2131296430;
    public static final int dimen_7f0900ad = 2131296429;
    public static final int dimen_7f0900ac = 2131296428;
    /**
     * The 0xf2 value, 2131296498, is 242 above the base.
     */
    public static final int dimen_7f0900f2 = 2131296498;
    public static final int dimen_7f09009d = 2131296413;
    public static final int dimen_7f090112 = 2131296530;
    public static final int dimen_7f0900b0 = 2131296432;
    public static final int dimen_7f0900b1 = 2131296433;
    public static final int dimen_7f0900b3 = 2131296435;
    public static final int dimen_7f0900e1 = 2131296481;
    public static final int dimen_7f09009c = 2131296412;
    public static final int dimen_7f0900e2 = 2131296482;
    public static final int dimen_7f090063 = 2131296355;
    public static final int dimen_7f090062 = 2131296354;
    public static final int dimen_7f090067 = 2131296359;
    public static final int dimen_7f090066 = 2131296358;
    public static final int dimen_7f090061 = 2131296353;
    public static final int dimen_7f090060 = 2131296352;
    public static final int dimen_7f090016 = 2131296278;
    public static final int dimen_7f090017 = 2131296279;
    public static final int dimen_7f09004a = 2131296330;
    public static final int dimen_7f090049 = 2131296329;
    public static final int dimen_7f090048 = 2131296328;
    public static final int dimen_7f09000a = 2131296266;
    public static final int dimen_7f09000c = 2131296268;
    public static final int dimen_7f09000b = 2131296267;
    public static final int dimen_7f09005e = 2131296350;
    public static final int dimen_7f0900e5 = 2131296485;
    public static final int dimen_7f0900e6 = 2131296486;
    public static final int dimen_7f0900e7 = 2131296487;
    public static final int dimen_7f0900fe = 2131296510;
    public static final int dimen_7f0900ff = 2131296511;
    public static final int dimen_7f0900f3 = 2131296499;
    /**
     * The run 0x113 to 0x116 is listed as 0x116, 0x115, 0x113, 0x114, so its first and last lines
     * are not its lowest and highest values.
     */
    public static final int dimen_7f090116 = 2131296534;
    public static final int dimen_7f090115 = 2131296533;
    public static final int dimen_7f090113 = 2131296531;
    public static final int dimen_7f090114 = 2131296532;
    public static final int dimen_7f0900f7 = 2131296503;
    public static final int dimen_7f0900bb = 2131296443;
    public static final int dimen_7f0900a9 = 2131296425;
    public static final int dimen_7f0900a8 = 2131296424;
    public static final int dimen_7f0900b7 = 2131296439;
    public static final int dimen_7f0900ba = 2131296442;
    public static final int dimen_7f0900b9 = 2131296441;
    public static final int dimen_7f0900ab = 2131296427;
    public static final int dimen_7f0900b8 = 2131296440;
    public static final int dimen_7f0900aa = 2131296426;
    public static final int dimen_7f0900bf = 2131296447;
    public static final int dimen_7f0900c0 = 2131296448;
    public static final int dimen_7f0900c1 = 2131296449;
    public static final int dimen_7f0900be = 2131296446;
    public static final int dimen_7f090096 = 2131296406;
    public static final int dimen_7f0900c8 = 2131296456;
    /**
     * Seven lines cover 0xa0 to 0xa6 (2131296416 to 2131296422) in the order a0, a5, a1, a6, a3,
     * a2, a4. The run has no holes, but its declarations are scattered.
     */
    public static final int dimen_7f0900a0 = 2131296416;
    public static final int dimen_7f0900a5 = 2131296421;
    public static final int dimen_7f0900a1 = 2131296417;
    public static final int dimen_7f0900a6 = 2131296422;
    public static final int dimen_7f0900a3 = 2131296419;
    public static final int dimen_7f0900a2 = 2131296418;
    public static final int dimen_7f0900a4 = 2131296420;
    public static final int dimen_7f090093 = 2131296403;
    public static final int dimen_7f090092 = 2131296402;
    public static final int dimen_7f09008f = 2131296399;
    public static final int dimen_7f090097 = 2131296407;
    public static final int dimen_7f0900e3 = 2131296483;
    public static final int dimen_7f0900d4 = 2131296468;
    public static final int dimen_7f0900d5 = 2131296469;
    public static final int dimen_7f0900d3 = 2131296467;
    public static final int dimen_7f0900d6 = 2131296470;
    public static final int dimen_7f0900d2 = 2131296466;
    public static final int dimen_7f090089 = 2131296393;
    public static final int dimen_7f090088 = 2131296392;
    public static final int dimen_7f0900d8 = 2131296472;
    public static final int dimen_7f0900da = 2131296474;
    public static final int dimen_7f0900d9 = 2131296473;
    public static final int dimen_7f0900d7 = 2131296471;
    public static final int dimen_7f0900f8 = 2131296504;
    public static final int dimen_7f0900cd = 2131296461;
    public static final int dimen_7f0900cc = 2131296460;
    public static final int dimen_7f0900ce = 2131296462;
    public static final int dimen_7f0900d1 = 2131296465;
    public static final int dimen_7f0900cf = 2131296463;
    public static final int dimen_7f0900d0 = 2131296464;
    public static final int dimen_7f0900b4 = 2131296436;
    public static final int dimen_7f0900c7 = 2131296455;
    public static final int dimen_7f0900b6 = 2131296438;
    public static final int dimen_7f0900b5 = 2131296437;
    public static final int dimen_7f0900c3 = 2131296451;
    public static final int dimen_7f0900c2 = 2131296450;
    public static final int dimen_7f0900bc = 2131296444;
    /**
     * Suffixes above 0x125 start in this part of the list. 0x13e is 318, giving 2131296574.
     */
    public static final int dimen_7f09013e = 2131296574;
    public static final int dimen_7f09013d = 2131296573;
    public static final int dimen_7f090150 = 2131296592;
    public static final int dimen_7f090144 = 2131296580;
    /**
     * 0x159 is 345, so 2131296256 plus 345 gives 2131296601.
     */
    public static final int dimen_7f090159 = 2131296601;
    public static final int dimen_7f090145 = 2131296581;
    public static final int dimen_7f09015a = 2131296602;
    public static final int dimen_7f090140 = 2131296576;
    public static final int dimen_7f090156 = 2131296598;
    public static final int dimen_7f090149 = 2131296585;
    public static final int dimen_7f090128 = 2131296552;
    public static final int dimen_7f090135 = 2131296565;
    public static final int dimen_7f09013f = 2131296575;
    public static final int dimen_7f090130 = 2131296560;
    public static final int dimen_7f090134 = 2131296564;
    public static final int dimen_7f090139 = 2131296569;
    public static final int dimen_7f090137 = 2131296567;
    public static final int dimen_7f090136 = 2131296566;
    public static final int dimen_7f090138 = 2131296568;
    public static final int dimen_7f090132 = 2131296562;
    public static final int dimen_7f090133 = 2131296563;
    public static final int dimen_7f090131 = 2131296561;
    public static final int dimen_7f090129 = 2131296553;
    public static final int dimen_7f09012a = 2131296554;
    public static final int dimen_7f09013a = 2131296570;
    public static final int dimen_7f09012b = 2131296555;
    /**
     * A block of four, 0x9a, 0x99, 0x98, 0x9b (2131296410, 2131296409, 2131296408, 2131296411),
     * sits among the 0x12x to 0x15x values rather than beside the other 0x9x fields.
     */
    public static final int dimen_7f09009a = 2131296410;
    public static final int dimen_7f090099 = 2131296409;
    public static final int dimen_7f090098 = 2131296408;
    public static final int dimen_7f09009b = 2131296411;
    public static final int dimen_7f09012c = 2131296556;
    public static final int dimen_7f09014b = 2131296587;
    public static final int dimen_7f09014c = 2131296588;
    public static final int dimen_7f09014d = 2131296589;
    public static final int dimen_7f09014a = 2131296586;
    public static final int dimen_7f090147 = 2131296583;
    public static final int dimen_7f090148 = 2131296584;
    public static final int dimen_7f090141 = 2131296577;
    public static final int dimen_7f090158 = 2131296600;
    public static final int dimen_7f090143 = 2131296579;
    public static final int dimen_7f09013b = 2131296571;
    public static final int dimen_7f090154 = 2131296596;
    public static final int dimen_7f09013c = 2131296572;
    public static final int dimen_7f090155 = 2131296597;
    public static final int dimen_7f090153 = 2131296595;
    public static final int dimen_7f090152 = 2131296594;
    public static final int dimen_7f090151 = 2131296593;
    public static final int dimen_7f09014f = 2131296591;
    /**
     * 0x15b is 347 above the base, which gives 2131296603.
     */
    public static final int dimen_7f09015b = 2131296603;
    public static final int dimen_7f090146 = 2131296582;
    public static final int dimen_7f090142 = 2131296578;
    public static final int dimen_7f090157 = 2131296599;
    public static final int dimen_7f090126 = 2131296550;
    public static final int dimen_7f09014e = 2131296590;
    public static final int dimen_7f09012f = 2131296559;
    public static final int dimen_7f09012e = 2131296558;
    public static final int dimen_7f09012d = 2131296557;
    public static final int dimen_7f090127 = 2131296551;
    public static final int dimen_7f0900bd = 2131296445;
    /**
     * 0x11c (284) and 0x11d (285) close the suffixed names with 2131296540 and 2131296541. The
     * named fields that follow use the same 0x7f09 prefix.
     */
    public static final int dimen_7f09011c = 2131296540;
    public static final int dimen_7f09011d = 2131296541;
    /**
     * The descriptive names from here on do not carry their value in hexadecimal; this one is
     * 0x7f09006f. That falls in the gap between dimen_7f09006d and dimen_7f090070, so no suffixed
     * name shares it. Because these are compile-time constants, they may serve as switch case
     * labels, and two labels with the same value in one switch would fail to compile.
     */
    public static final int bottom_bar_height = 2131296367;
    /**
     * 2131296366 is 0x7f09006e, one below bottom_bar_height, though it is declared after it.
     */
    public static final int divider_height = 2131296366;
    /**
     * 2131296391 is 0x7f090087, which fills the gap between dimen_7f090086 (2131296390) and
     * dimen_7f090088 (2131296392).
     */
    public static final int preference_divider_height = 2131296391;
    /**
     * 2131296375 is 0x7f090077, and the right margin below is 0x7f090076. The pair sits between
     * dimen_7f090075 and dimen_7f090078.
     */
    public static final int preference_left_margin = 2131296375;
    /**
     * One below the left margin in value, though declared after it, a further case where
     * declaration order and numeric order differ.
     */
    public static final int preference_right_margin = 2131296374;
    /**
     * 2131296379 is 0x7f09007b, which lies between dimen_7f09007a (2131296378) and dimen_7f09007c
     * (2131296380). A new field added here would keep the naming pattern only if its suffixed name
     * matched its value in hexadecimal.
     */
    public static final int window_title_height = 2131296379;
}
