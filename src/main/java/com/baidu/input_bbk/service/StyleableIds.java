/*
 * Holds attribute-id arrays and the positions of attributes inside them. Each int[] lists ids in
 * ascending order. An index constant named Array_attrX, with X a hex id, is the position of that
 * id in Array, so an index only has meaning with its own array. Index constants for one array are
 * scattered through the class, so declaration order tells nothing about array order.
 */
package com.baidu.input_bbk.service;

/**
 * 样式属性数组及其下标，下标名中的十六进制数为该下标对应的属性id
 */
public final class StyleableIds {
    /**
     * These ScrollNumberPicker indices fill positions 1, 3, 5 and 7 of its ten-entry array; the
     * other six positions are declared further down.
     */
    public static final int ScrollNumberPicker_pickerBanner = 7;
    public static final int ScrollNumberPicker_pickerTextColor = 1;
    public static final int ScrollNumberPicker_scrollItemColor = 3;
    public static final int ScrollNumberPicker_selectedItemColor = 5;
    /**
     * Named positions inside the 44-entry VivoTheme array. VivoTheme_VigourVersionName and
     * Styleable7f010000_VigourVersionName are both 1, because Styleable7f010000 repeats the first
     * two VivoTheme ids, so both arrays hold the same id at position 1.
     */
    public static final int VivoTheme_VigourVersionName = 1;
    public static final int VivoTheme_btnArrow = 15;
    public static final int VivoTheme_dividerPreferenceStyle = 23;
    public static final int VivoTheme_explainPreferenceStyle = 22;
    public static final int VivoTheme_generalBackground = 27;
    public static final int VivoTheme_generalBackgroundExt = 28;
    public static final int VivoTheme_generalBackgroundTransparency = 29;
    public static final int VivoTheme_statusbarIconColor = 33;
    public static final int VivoTheme_tabSelectorStyle = 30;
    public static final int VivoTheme_textAppearanceNormalContentNull = 25;
    public static final int VivoTheme_textAppearancePreferenceCategory = 6;
    public static final int VivoTheme_textAppearancePreferenceCategoryExplain = 7;
    public static final int VivoTheme_textAppearancePreferenceSummary = 9;
    public static final int VivoTheme_textAppearancePreferenceTitle = 8;
    public static final int VivoTheme_textAppearanceSmallContentNull = 24;
    public static final int VivoTheme_titleBtnIconStyle = 31;
    public static final int VivoTheme_titleButtonStyle = 2;
    /**
     * Positions in Styleable7f010075, whose seven ids are consecutive; indices 4 and 5 are
     * declared further down, so together they cover 0 to 6.
     */
    public static final int Styleable7f010075_attr7f01007b = 6;
    public static final int Styleable7f010075_attr7f010077 = 2;
    public static final int Styleable7f010075_attr7f010076 = 1;
    public static final int Styleable7f010075_attr7f010078 = 3;
    public static final int Styleable7f010075_attr7f010075 = 0;
    /**
     * Styleable7f010049 has three consecutive ids, so index 0 is its first id and each higher
     * index is one id further.
     */
    public static final int Styleable7f010049_attr7f01004a = 1;
    public static final int Styleable7f010049_attr7f010049 = 0;
    public static final int Styleable7f010049_attr7f01004b = 2;
    public static final int Styleable7f010081_attr7f010082 = 1;
    public static final int Styleable7f010081_attr7f010081 = 0;
    public static final int Styleable7f01002e_attr7f010030 = 2;
    public static final int Styleable7f01002e_attr7f01002e = 0;
    public static final int Styleable7f01002e_attr7f01002f = 1;
    public static final int Styleable7f01002e_attr7f010031 = 3;
    public static final int Styleable7f01008f_android_attr01010140 = 0;
    public static final int Styleable7f01008f_attr7f010091 = 3;
    public static final int Styleable7f01008f_attr7f01008f = 1;
    public static final int Styleable7f01008f_attr7f010090 = 2;
    /**
     * Styleable7f010000 shares both of its ids with the first two VivoTheme entries, so
     * VivoTheme_attr7f010000 and Styleable7f010000_attr7f010000 are both 0, each valid with its
     * own array.
     */
    public static final int Styleable7f010000_VigourVersionName = 1;
    public static final int Styleable7f010000_attr7f010000 = 0;
    /**
     * The two ScrollNumberPicker positions left between the named odd ones, 4 and 6.
     */
    public static final int ScrollNumberPicker_attr7f010058 = 4;
    public static final int ScrollNumberPicker_attr7f01005a = 6;
    /**
     * Styleable7f010068 starts with the two android_attr ids at 0 and 1, has attr7f010068 at 2 and
     * attr7f01008c to attr7f01008e at 3 to 5. The same attr7f010068 id sits at 0 in SearchView, so
     * one attribute can have different indices in different arrays.
     */
    public static final int Styleable7f010068_android_attr010100d4 = 0;
    public static final int Styleable7f010068_android_attr01010140 = 1;
    public static final int Styleable7f010068_attr7f010068 = 2;
    public static final int Styleable7f010068_attr7f01008d = 4;
    public static final int Styleable7f010068_attr7f01008e = 5;
    public static final int Styleable7f010068_attr7f01008c = 3;
    /**
     * SearchView covers eight consecutive ids, attr7f010068 to attr7f01006f, at indices 0 to 7.
     */
    public static final int SearchView_attr7f01006d = 5;
    public static final int SearchView_attr7f01006a = 2;
    public static final int SearchView_attr7f01006c = 4;
    public static final int SearchView_attr7f01006b = 3;
    public static final int SearchView_attr7f01006e = 6;
    public static final int SearchView_attr7f010068 = 0;
    public static final int SearchView_attr7f010069 = 1;
    public static final int SearchView_attr7f01006f = 7;
    public static final int Styleable7f01007c_attr7f01007f = 3;
    public static final int Styleable7f01007c_attr7f01007c = 0;
    public static final int Styleable7f01007c_attr7f01007d = 1;
    public static final int Styleable7f01007c_attr7f01007e = 2;
    public static final int Styleable7f01007c_attr7f010080 = 4;
    /**
     * The last two Styleable7f010075 indices, declared apart from the rest of that block.
     */
    public static final int Styleable7f010075_attr7f01007a = 5;
    public static final int Styleable7f010075_attr7f010079 = 4;
    /**
     * The unnamed VivoTheme indices; together with the named ones above, they cover every position
     * from 0 to 43 exactly once.
     */
    public static final int VivoTheme_attr7f010003 = 3;
    public static final int VivoTheme_attr7f01002a = 42;
    public static final int VivoTheme_attr7f010025 = 37;
    public static final int VivoTheme_attr7f010029 = 41;
    public static final int VivoTheme_attr7f01000d = 13;
    public static final int VivoTheme_attr7f01000a = 10;
    public static final int VivoTheme_attr7f010004 = 4;
    public static final int VivoTheme_attr7f01001a = 26;
    public static final int VivoTheme_attr7f010020 = 32;
    public static final int VivoTheme_attr7f010026 = 38;
    public static final int Styleable7f01004c_attr7f01004f = 3;
    public static final int Styleable7f01004c_attr7f01004e = 2;
    public static final int Styleable7f01004c_attr7f01004c = 0;
    public static final int Styleable7f01004c_attr7f010050 = 4;
    public static final int Styleable7f01004c_attr7f010054 = 8;
    public static final int Styleable7f01004c_attr7f010051 = 5;
    public static final int Styleable7f01004c_attr7f010052 = 6;
    public static final int Styleable7f01004c_attr7f010053 = 7;
    public static final int Styleable7f01004c_attr7f01004d = 1;
    public static final int VivoTheme_attr7f010023 = 35;
    public static final int VivoTheme_attr7f010022 = 34;
    public static final int VivoTheme_attr7f010010 = 16;
    public static final int VivoTheme_attr7f01000b = 11;
    public static final int VivoTheme_attr7f010015 = 21;
    public static final int VivoTheme_attr7f010028 = 40;
    public static final int VivoTheme_attr7f010027 = 39;
    public static final int VivoTheme_attr7f01002b = 43;
    public static final int VivoTheme_attr7f01000c = 12;
    public static final int VivoTheme_attr7f010011 = 17;
    public static final int VivoTheme_attr7f010013 = 19;
    public static final int VivoTheme_attr7f010000 = 0;
    public static final int VivoTheme_attr7f010024 = 36;
    public static final int VivoTheme_attr7f01000e = 14;
    public static final int VivoTheme_attr7f010014 = 20;
    public static final int VivoTheme_attr7f010005 = 5;
    public static final int VivoTheme_attr7f010012 = 18;
    /**
     * Styleable7f010032 holds ten consecutive ids. Only indices 0, 1, 9 and 4 are declared here;
     * 2, 3 and 5 to 8 are declared further down.
     */
    public static final int Styleable7f010070_attr7f010070 = 0;
    public static final int Styleable7f010070_attr7f010071 = 1;
    public static final int Styleable7f010032_attr7f010032 = 0;
    public static final int Styleable7f010032_attr7f010033 = 1;
    public static final int Styleable7f010032_attr7f01003b = 9;
    public static final int Styleable7f010032_attr7f010036 = 4;
    public static final int Styleable7f01002c_attr7f01002d = 1;
    public static final int Styleable7f01002c_attr7f01002c = 0;
    public static final int Styleable7f01003c_attr7f01003d = 1;
    public static final int Styleable7f01003c_attr7f01003c = 0;
    public static final int Styleable7f01003c_attr7f010044 = 8;
    public static final int Styleable7f01003c_attr7f01003e = 2;
    public static final int Styleable7f01003c_attr7f01003f = 3;
    public static final int Styleable7f01003c_attr7f010040 = 4;
    public static final int Styleable7f01003c_attr7f010042 = 6;
    public static final int Styleable7f01003c_attr7f010047 = 11;
    public static final int Styleable7f01003c_attr7f010041 = 5;
    public static final int Styleable7f01003c_attr7f010043 = 7;
    public static final int Styleable7f01003c_attr7f010046 = 10;
    public static final int Styleable7f01003c_attr7f010045 = 9;
    public static final int Styleable7f01003c_attr7f010048 = 12;
    /**
     * PreferenceGroup holds five consecutive ids starting at attr7f01005e, at indices 0 to 4.
     */
    public static final int PreferenceGroup_attr7f010060 = 2;
    public static final int PreferenceGroup_attr7f01005f = 1;
    public static final int PreferenceGroup_attr7f010062 = 4;
    public static final int PreferenceGroup_attr7f01005e = 0;
    public static final int PreferenceGroup_attr7f010061 = 3;
    /**
     * Index 0 of ScrollNumberPicker is its android_attr id, which sorts first as the smallest
     * value; the app ids follow at 1 to 9.
     */
    public static final int ScrollNumberPicker_android_attr010100af = 0;
    public static final int ScrollNumberPicker_attr7f010056 = 2;
    public static final int ScrollNumberPicker_attr7f01005c = 8;
    public static final int ScrollNumberPicker_attr7f01005d = 9;
    public static final int Styleable7f010032_attr7f010035 = 3;
    public static final int Styleable7f010032_attr7f01003a = 8;
    public static final int Styleable7f010032_attr7f010034 = 2;
    public static final int Styleable7f010032_attr7f010037 = 5;
    public static final int Styleable7f010032_attr7f010038 = 6;
    public static final int Styleable7f010032_attr7f010039 = 7;
    public static final int Styleable7f010063_attr7f010063 = 0;
    public static final int Styleable7f010063_attr7f010064 = 1;
    public static final int Styleable7f010063_attr7f010067 = 4;
    public static final int Styleable7f010063_attr7f010065 = 2;
    public static final int Styleable7f010063_attr7f010066 = 3;
    public static final int Styleable7f010072_attr7f010072 = 0;
    public static final int Styleable7f010072_attr7f010074 = 2;
    public static final int Styleable7f010072_attr7f010073 = 1;
    public static final int Styleable7f010083_attr7f010089 = 6;
    public static final int Styleable7f010083_attr7f01008b = 8;
    public static final int Styleable7f010083_attr7f01008a = 7;
    public static final int Styleable7f010083_attr7f010085 = 2;
    public static final int Styleable7f010083_attr7f010086 = 3;
    public static final int Styleable7f010083_attr7f010087 = 4;
    public static final int Styleable7f010083_attr7f010088 = 5;
    public static final int Styleable7f010083_attr7f010084 = 1;
    public static final int Styleable7f010083_attr7f010083 = 0;

    /**
     * The arrays follow, each sorted ascending, so the android_attr ids come before the larger app
     * ids. An index constant above is valid only for the array named in its prefix.
     */
    public static final int[] Styleable7f010070 = new int[] {2130772080, 2130772081};
    /**
     * Ten consecutive ids, so index 9 (attr7f01003b) selects the last value, 2130772027.
     */
    public static final int[] Styleable7f010032 = new int[] {2130772018, 2130772019, 2130772020, 2130772021, 2130772022,
            2130772023, 2130772024, 2130772025, 2130772026, 2130772027};
    public static final int[] Styleable7f010063 = new int[] {2130772067, 2130772068, 2130772069, 2130772070, 2130772071};
    public static final int[] Styleable7f010072 = new int[] {2130772082, 2130772083, 2130772084};
    public static final int[] Styleable7f010083 = new int[] {2130772099, 2130772100, 2130772101, 2130772102, 2130772103,
            2130772104, 2130772105, 2130772106, 2130772107};
    public static final int[] Styleable7f01002c = new int[] {2130772012, 2130772013};
    /**
     * Thirteen consecutive ids; the largest index declared for this array, 12, selects 2130772040.
     */
    public static final int[] Styleable7f01003c = new int[] {2130772028, 2130772029, 2130772030, 2130772031, 2130772032,
            2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040};
    public static final int[] PreferenceGroup = new int[] {2130772062, 2130772063, 2130772064, 2130772065, 2130772066};
    /**
     * 16842927 sits at index 0 for ScrollNumberPicker_android_attr010100af, then nine consecutive
     * ids from 2130772053 to 2130772061 sit at 1 to 9, so pickerTextColor (1) selects 2130772053.
     */
    public static final int[] ScrollNumberPicker = new int[] {16842927, 2130772053, 2130772054, 2130772055, 2130772056,
            2130772057, 2130772058, 2130772059, 2130772060, 2130772061};
    /**
     * 16842964 and 16843072 match the android_attr010100d4 and android_attr01010140 indices 0 and
     * 1; 2130772072 at index 2 is the same value as SearchView at index 0.
     */
    public static final int[] Styleable7f010068 = new int[] {16842964, 16843072, 2130772072, 2130772108, 2130772109,
            2130772110};
    public static final int[] SearchView = new int[] {2130772072, 2130772073, 2130772074, 2130772075, 2130772076,
            2130772077, 2130772078, 2130772079};
    public static final int[] Styleable7f01007c = new int[] {2130772092, 2130772093, 2130772094, 2130772095, 2130772096};
    public static final int[] Styleable7f010075 = new int[] {2130772085, 2130772086, 2130772087, 2130772088, 2130772089,
            2130772090, 2130772091};
    public static final int[] Styleable7f010049 = new int[] {2130772041, 2130772042, 2130772043};
    public static final int[] Styleable7f010081 = new int[] {2130772097, 2130772098};
    public static final int[] Styleable7f01002e = new int[] {2130772014, 2130772015, 2130772016, 2130772017};
    /**
     * 16843072 appears here at index 0 and in Styleable7f010068 at index 1, so the two
     * android_attr01010140 constants differ, 0 versus 1.
     */
    public static final int[] Styleable7f01008f = new int[] {16843072, 2130772111, 2130772112, 2130772113};
    public static final int[] Styleable7f010000 = new int[] {2130771968, 2130771969};
    /**
     * Nine consecutive ids; Styleable7f01004c_attr7f010054 at 8 selects the last one, 2130772052.
     */
    public static final int[] Styleable7f01004c = new int[] {2130772044, 2130772045, 2130772046, 2130772047, 2130772048,
            2130772049, 2130772050, 2130772051, 2130772052};
    /**
     * VivoTheme lists 44 consecutive ids from 2130771968 to 2130772011, so index i selects
     * 2130771968 plus i; for example, VivoTheme_btnArrow (15) selects 2130771983.
     */
    public static final int[] VivoTheme = new int[] {2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
            2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
            2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990,
            2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999,
            2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
            2130772009, 2130772010, 2130772011};
}
