/*
 * Declares integer constants as static finals in a class with no methods; a few carry descriptive
 * names and the rest, from attr_7f010023 on, carry names that repeat their own value. Every value
 * starts with 0x7f01, and the order of declaration does not follow the values. Being compile-time
 * constants, they are copied into any code that uses them, so changing a value means rebuilding
 * that code too, and they can serve as switch case labels.
 */
package com.baidu.input_bbk.service;

public final class AttrRes {
	/**
	 * These three are not consecutive: 0x7f010002, then 0x7f010021 and 0x7f010020 in falling
	 * order.
	 */
	public static final int titleButtonStyle = 0x7f010002;
	public static final int statusbarIconColor = 0x7f010021;
	public static final int timePickerStyle = 0x7f010020;
	
    /**
     * generalBackgroundTransparency (0x7f01001d) sits next to generalBackground (0x7f01001b) and
     * generalBackgroundExt (0x7f01001c), which are declared further down.
     */
    public static final int generalBackgroundTransparency = 0x7f01001d;
    public static final int btnArrow = 0x7f01000f;
    
    /**
     * The four textAppearancePreference constants take the consecutive values 0x7f010006 to
     * 0x7f010009 in declaration order; the two constants after them jump to 0x7f01000d and
     * 0x7f010001.
     */
    public static final int textAppearancePreferenceCategory = 0x7f010006;
	public static final int textAppearancePreferenceCategoryExplain = 0x7f010007;
	public static final int textAppearancePreferenceTitle = 0x7f010008;
	public static final int textAppearancePreferenceSummary = 0x7f010009;
	public static final int searchViewStyle = 0x7f01000d;
	/**
	 * VigourVersionName, 0x7f010001, is the lowest named value; only attr_7f010000 is lower.
	 */
	public static final int VigourVersionName = 0x7f010001;
	public static final int dividerPreferenceStyle = 0x7f010017;
	public static final int explainPreferenceStyle = 0x7f010016;
	public static final int generalBackground = 0x7f01001b;
	public static final int generalBackgroundExt = 0x7f01001c;
	
	/**
	 * tabSelectorStyle (0x7f01001e) and titleBtnIconStyle (0x7f01001f) follow directly on the
	 * generalBackground values.
	 */
	public static final int tabSelectorStyle = 0x7f01001e;
	
    public static final int titleBtnIconStyle = 0x7f01001f;
	
	/**
	 * The Normal variant has the higher value, 0x7f010019, than the Small one, 0x7f010018, though
	 * it is declared first.
	 */
	public static final int textAppearanceNormalContentNull = 0x7f010019;
	public static final int textAppearanceSmallContentNull = 0x7f010018;
	

	public static final int scrollItemColor = 0x7f010057;
	
	public static final int singleChoiceItemLayout = 0x7f010053;
	
	public static final int pickerBanner = 0x7f01005b;
	
	/**
	 * layout, listLayout, multiChoiceItemLayout, singleChoiceItemLayout and listItemLayout fill
	 * 0x7f010050 to 0x7f010054 in that value order, which differs from the order declared here.
	 */
	public static final int layout = 0x7f010050;
	public static final int listLayout = 0x7f010051;
	public static final int listItemLayout = 0x7f010054;
	public static final int multiChoiceItemLayout = 0x7f010052;
	public static final int pickerTextColor = 0x7f010055;
	public static final int selectedItemColor = 0x7f010059;
	
	/**
	 * These seven named constants are scattered: checkMark 0x7f010063 and ltr 0x7f010067, then the
	 * padding group 0x7f01008f to 0x7f010091, dividerHeight 0x7f01008b and itemLayout 0x7f010085.
	 */
	public static final int checkMark = 0x7f010063;
	public static final int ltr = 0x7f010067;
	public static final int textPaddingInner = 0x7f01008f;
	public static final int textPaddingOuter = 0x7f010090;
	public static final int imagePaddingOuter = 0x7f010091;
	public static final int dividerHeight = 0x7f01008b;
	public static final int itemLayout = 0x7f010085;

	/**
	 * Each attr_ constant's name is its own value written in hex, so attr_7f010023 is 0x7f010023;
	 * nothing else about its use can be read from the name, and finding a value read elsewhere
	 * means matching the suffix.
	 */
	public static final int attr_7f010023 = 0x7f010023;
	public static final int attr_7f010022 = 0x7f010022;
	public static final int attr_7f010070 = 0x7f010070;
	public static final int attr_7f010071 = 0x7f010071;
	public static final int attr_7f010010 = 0x7f010010;
	public static final int attr_7f01002d = 0x7f01002d;
	public static final int attr_7f01003d = 0x7f01003d;
	public static final int attr_7f01003c = 0x7f01003c;
	public static final int attr_7f010044 = 0x7f010044;
	public static final int attr_7f01003e = 0x7f01003e;
	public static final int attr_7f01003f = 0x7f01003f;
	public static final int attr_7f010040 = 0x7f010040;
	public static final int attr_7f010042 = 0x7f010042;
	public static final int attr_7f010047 = 0x7f010047;
	public static final int attr_7f010041 = 0x7f010041;
	public static final int attr_7f010043 = 0x7f010043;
	/**
	 * attr_7f010000 has the lowest value here, 0x7f010000; the highest, 0x7f010091, belongs to
	 * imagePaddingOuter.
	 */
	public static final int attr_7f010000 = 0x7f010000;
	public static final int attr_7f010086 = 0x7f010086;
	public static final int attr_7f010087 = 0x7f010087;
	public static final int attr_7f010088 = 0x7f010088;
	public static final int attr_7f010064 = 0x7f010064;
	public static final int attr_7f010024 = 0x7f010024;
	public static final int attr_7f01002c = 0x7f01002c;
	public static final int attr_7f01000e = 0x7f01000e;
	public static final int attr_7f010014 = 0x7f010014;
	public static final int attr_7f010005 = 0x7f010005;
	public static final int attr_7f010048 = 0x7f010048;
	public static final int attr_7f010012 = 0x7f010012;
	public static final int attr_7f010056 = 0x7f010056;
	public static final int attr_7f010060 = 0x7f010060;
	public static final int attr_7f01005f = 0x7f01005f;
	public static final int attr_7f010062 = 0x7f010062;
	public static final int attr_7f010003 = 0x7f010003;
	public static final int attr_7f01005e = 0x7f01005e;
	public static final int attr_7f010061 = 0x7f010061;
	public static final int attr_7f010065 = 0x7f010065;
	public static final int attr_7f01005c = 0x7f01005c;
	public static final int attr_7f01005d = 0x7f01005d;
	public static final int attr_7f010058 = 0x7f010058;
	public static final int attr_7f01002a = 0x7f01002a;
	public static final int attr_7f010068 = 0x7f010068;
	public static final int attr_7f01008d = 0x7f01008d;
	public static final int attr_7f010046 = 0x7f010046;
	public static final int attr_7f010045 = 0x7f010045;
	public static final int attr_7f01000b = 0x7f01000b;
	public static final int attr_7f01004f = 0x7f01004f;
	public static final int attr_7f01006d = 0x7f01006d;
	public static final int attr_7f01004e = 0x7f01004e;
	public static final int attr_7f01006a = 0x7f01006a;
	public static final int attr_7f010015 = 0x7f010015;
	public static final int attr_7f01006c = 0x7f01006c;
	public static final int attr_7f01006b = 0x7f01006b;
	public static final int attr_7f010028 = 0x7f010028;
	public static final int attr_7f010027 = 0x7f010027;
	public static final int attr_7f01004c = 0x7f01004c;
	public static final int attr_7f01002b = 0x7f01002b;
	public static final int attr_7f010089 = 0x7f010089;
	public static final int attr_7f01008a = 0x7f01008a;
	public static final int attr_7f01000c = 0x7f01000c;
	public static final int attr_7f01006e = 0x7f01006e;
	public static final int attr_7f01004a = 0x7f01004a;
	public static final int attr_7f010049 = 0x7f010049;
	public static final int attr_7f01004b = 0x7f01004b;
	public static final int attr_7f010072 = 0x7f010072;
	public static final int attr_7f010074 = 0x7f010074;
	public static final int attr_7f010011 = 0x7f010011;
	public static final int attr_7f010073 = 0x7f010073;
	public static final int attr_7f010013 = 0x7f010013;
	public static final int attr_7f010077 = 0x7f010077;
	public static final int attr_7f010076 = 0x7f010076;
	public static final int attr_7f010078 = 0x7f010078;
	public static final int attr_7f010075 = 0x7f010075;
	public static final int attr_7f010066 = 0x7f010066;
	public static final int attr_7f010084 = 0x7f010084;
	public static final int attr_7f010083 = 0x7f010083;
	public static final int attr_7f010032 = 0x7f010032;
	public static final int attr_7f010033 = 0x7f010033;
	public static final int attr_7f01003b = 0x7f01003b;
	public static final int attr_7f010036 = 0x7f010036;
	public static final int attr_7f010035 = 0x7f010035;
	public static final int attr_7f01003a = 0x7f01003a;
	public static final int attr_7f010034 = 0x7f010034;
	public static final int attr_7f010037 = 0x7f010037;
	public static final int attr_7f010038 = 0x7f010038;
	public static final int attr_7f010039 = 0x7f010039;
	public static final int attr_7f01008e = 0x7f01008e;
	public static final int attr_7f01008c = 0x7f01008c;
	public static final int attr_7f010069 = 0x7f010069;
	public static final int attr_7f01006f = 0x7f01006f;
	public static final int attr_7f010025 = 0x7f010025;
	public static final int attr_7f010029 = 0x7f010029;
	public static final int attr_7f01005a = 0x7f01005a;
	public static final int attr_7f01007f = 0x7f01007f;
	public static final int attr_7f01007c = 0x7f01007c;
	public static final int attr_7f01007d = 0x7f01007d;
	public static final int attr_7f01007e = 0x7f01007e;
	public static final int attr_7f010080 = 0x7f010080;
	public static final int attr_7f01000a = 0x7f01000a;
	public static final int attr_7f010004 = 0x7f010004;
	public static final int attr_7f01001a = 0x7f01001a;
	public static final int attr_7f010082 = 0x7f010082;
	public static final int attr_7f010081 = 0x7f010081;
	public static final int attr_7f01004d = 0x7f01004d;
	public static final int attr_7f010030 = 0x7f010030;
	public static final int attr_7f01002e = 0x7f01002e;
	public static final int attr_7f01002f = 0x7f01002f;
	public static final int attr_7f010031 = 0x7f010031;
	public static final int attr_7f010026 = 0x7f010026;
	public static final int attr_7f01007a = 0x7f01007a;
	public static final int attr_7f010079 = 0x7f010079;
	public static final int attr_7f01007b = 0x7f01007b;
}
