/*
 * Holds integer constants for themes, text appearances, widgets and other styles, and every value
 * has the upper 16 bits 0x7f0d, with lower halves from 0x0000 to 0x009c. Readable names come
 * first, followed by fields named after their own hex value. All of them are compile-time
 * constants that Java copies into callers, so a changed value reaches only recompiled code.
 */
package com.baidu.input_bbk.service;

/**
 * Final, with no instance members, so callers only read its static fields, as in
 * KeyboardOverlay.Theme_Vigour_Dark.
 */
public final class KeyboardOverlay {
    /**
     * The value 0x7f0d000d falls between style_7f0d000c and style_7f0d000e.
     */
    public static final int Animation_InputMethod=0x7f0d000d;
    /**
     * Each text appearance and its inverse differ by exactly 3 here: Large is 0x0062 and
     * Large_Inverse is 0x0065. Medium (0x0063 to 0x0066) and Small (0x0064 to 0x0067) follow the
     * same offset.
     */
    public static final int TextAppearance_Vigour_Large=0x7f0d0062;
    public static final int TextAppearance_Vigour_Large_Inverse=0x7f0d0065;
    public static final int TextAppearance_Vigour_Medium=0x7f0d0063;
    public static final int TextAppearance_Vigour_Medium_Inverse=0x7f0d0066;
    public static final int TextAppearance_Vigour_Small=0x7f0d0064;
    public static final int TextAppearance_Vigour_Small_Inverse=0x7f0d0067;
    /**
     * Dark is 0x7f0d0098, one above Light at 0x7f0d0097. The value 0x0099 in between belongs to
     * style_7f0d0099.
     */
    public static final int Theme_Vigour_Dark=0x7f0d0098;
    public static final int Theme_Vigour_Light=0x7f0d0097;
    /**
     * Dialog, Dialog_Alert and Dialog_Alert_Slide hold the consecutive values 0x009a, 0x009b and
     * 0x009c, and 0x009c is the highest value in the class.
     */
    public static final int Theme_Vigour_Light_Dialog=0x7f0d009a;
    public static final int Theme_Vigour_Light_Dialog_Alert=0x7f0d009b;
    public static final int Theme_Vigour_Light_Dialog_Alert_Slide=0x7f0d009c;
    /**
     * Here Dark is 0x0019 and Light is 0x0018, so in this pair Dark is the higher value.
     */
    public static final int Vigour_TitleBtnIcon_Internet_Dark=0x7f0d0019;
    public static final int Vigour_TitleBtnIcon_Internet_Light=0x7f0d0018;
    /**
     * TitleButton has only a Light variant in this class, at 0x001f.
     */
    public static final int Vigour_TitleButton_Light=0x7f0d001f;
    /**
     * WindowTitle Dark is 0x0025 and Light is 0x0024.
     */
    public static final int Vigour_WindowTitle_Dark=0x7f0d0025;
    public static final int Vigour_WindowTitle_Light=0x7f0d0024;
    /**
     * Button (0x007c and 0x007b) and CheckBox (0x008b and 0x008a) pair Dark one above Light.
     */
    public static final int Widget_Vigour_Button_Dark=0x7f0d007c;
    public static final int Widget_Vigour_Button_Light=0x7f0d007b;
    public static final int Widget_Vigour_CheckBox_Dark=0x7f0d008b;
    public static final int Widget_Vigour_CheckBox_Light=0x7f0d008a;
    /**
     * Dark and Light have no fixed offset. DropDownItem is 0x0073 against 0x0033, a gap of 0x40,
     * ListView is 0x006e against 0x003a, and RadioButton is 0x003d against 0x003c. A Dark value
     * therefore cannot be computed from its Light one and must be read from its own field.
     */
    public static final int Widget_Vigour_DropDownItem_Dark=0x7f0d0073;
    public static final int Widget_Vigour_DropDownItem_Light=0x7f0d0033;
    public static final int Widget_Vigour_ExpandableListView_Dark=0x7f0d0071;
    public static final int Widget_Vigour_ExpandableListView_Light=0x7f0d0035;
    public static final int Widget_Vigour_ListPopupWindow_Dark=0x7f0d0070;
    public static final int Widget_Vigour_ListPopupWindow_Light=0x7f0d0039;
    public static final int Widget_Vigour_ListView_Dark=0x7f0d006e;
    public static final int Widget_Vigour_ListView_Light=0x7f0d003a;
    public static final int Widget_Vigour_RadioButton_Dark=0x7f0d003d;
    public static final int Widget_Vigour_RadioButton_Light=0x7f0d003c;
    /**
     * The value 0x7f0d0008 sits between style_7f0d0007 and style_7f0d0009.
     */
    public static final int WindowTitleBackground=0x7f0d0008;
    /**
     * From here on, names repeat their own value, and order is not numeric: 0x0095 is declared
     * before 0x000e.
     */
    public static final int style_7f0d0095=0x7f0d0095;
    public static final int style_7f0d000e=0x7f0d000e;
    public static final int style_7f0d000f=0x7f0d000f;
    /**
     * The lowest value in the class is 0x7f0d0000, which is 2131558400 in decimal. It is positive
     * like every value here, because the top byte is 0x7f.
     */
    public static final int style_7f0d0000=0x7f0d0000;
    public static final int style_7f0d0001=0x7f0d0001;
    public static final int style_7f0d008d=0x7f0d008d;
    public static final int style_7f0d0002=0x7f0d0002;
    public static final int style_7f0d0005=0x7f0d0005;
    public static final int style_7f0d0009=0x7f0d0009;
    public static final int style_7f0d000a=0x7f0d000a;
    public static final int style_7f0d0010=0x7f0d0010;
    /**
     * The triple 0x0050, 0x0052, 0x0051 is declared with its last two values swapped. The same (x,
     * x+2, x+1) order recurs below, for example 0x0041, 0x0043, 0x0042 and 0x0074, 0x0076, 0x0075.
     * Only the values matter to callers.
     */
    public static final int style_7f0d0050=0x7f0d0050;
    public static final int style_7f0d0052=0x7f0d0052;
    public static final int style_7f0d0051=0x7f0d0051;
    public static final int style_7f0d004d=0x7f0d004d;
    public static final int style_7f0d004e=0x7f0d004e;
    public static final int style_7f0d004f=0x7f0d004f;
    public static final int style_7f0d0012=0x7f0d0012;
    public static final int style_7f0d0059=0x7f0d0059;
    public static final int style_7f0d005a=0x7f0d005a;
    public static final int style_7f0d005b=0x7f0d005b;
    public static final int style_7f0d0011=0x7f0d0011;
    public static final int style_7f0d0047=0x7f0d0047;
    public static final int style_7f0d0048=0x7f0d0048;
    public static final int style_7f0d0049=0x7f0d0049;
    public static final int style_7f0d004a=0x7f0d004a;
    public static final int style_7f0d002a=0x7f0d002a;
    public static final int style_7f0d0090=0x7f0d0090;
    public static final int style_7f0d0091=0x7f0d0091;
    public static final int style_7f0d0041=0x7f0d0041;
    public static final int style_7f0d0043=0x7f0d0043;
    public static final int style_7f0d0042=0x7f0d0042;
    public static final int style_7f0d003e=0x7f0d003e;
    public static final int style_7f0d0040=0x7f0d0040;
    public static final int style_7f0d003f=0x7f0d003f;
    public static final int style_7f0d0081=0x7f0d0081;
    public static final int style_7f0d0083=0x7f0d0083;
    public static final int style_7f0d0082=0x7f0d0082;
    public static final int style_7f0d0027=0x7f0d0027;
    public static final int style_7f0d0029=0x7f0d0029;
    public static final int style_7f0d0028=0x7f0d0028;
    public static final int style_7f0d0004=0x7f0d0004;
    public static final int style_7f0d0096=0x7f0d0096;
    public static final int style_7f0d0099=0x7f0d0099;
    public static final int style_7f0d0006=0x7f0d0006;
    public static final int style_7f0d0007=0x7f0d0007;
    public static final int style_7f0d0013=0x7f0d0013;
    /**
     * This is another swapped triple, 0x0074, 0x0076, 0x0075, followed directly by 0x0077, 0x0079,
     * 0x0078.
     */
    public static final int style_7f0d0074=0x7f0d0074;
    public static final int style_7f0d0076=0x7f0d0076;
    public static final int style_7f0d0075=0x7f0d0075;
    public static final int style_7f0d0077=0x7f0d0077;
    public static final int style_7f0d0079=0x7f0d0079;
    public static final int style_7f0d0078=0x7f0d0078;
    public static final int style_7f0d0056=0x7f0d0056;
    public static final int style_7f0d0058=0x7f0d0058;
    public static final int style_7f0d004b=0x7f0d004b;
    public static final int style_7f0d004c=0x7f0d004c;
    public static final int style_7f0d002b=0x7f0d002b;
    public static final int style_7f0d0026=0x7f0d0026;
    public static final int style_7f0d007e=0x7f0d007e;
    public static final int style_7f0d0080=0x7f0d0080;
    public static final int style_7f0d007f=0x7f0d007f;
    public static final int style_7f0d002d=0x7f0d002d;
    public static final int style_7f0d0084=0x7f0d0084;
    public static final int style_7f0d0085=0x7f0d0085;
    public static final int style_7f0d006b=0x7f0d006b;
    public static final int style_7f0d006d=0x7f0d006d;
    public static final int style_7f0d006c=0x7f0d006c;
    public static final int style_7f0d002c=0x7f0d002c;
    public static final int style_7f0d0086=0x7f0d0086;
    public static final int style_7f0d0088=0x7f0d0088;
    public static final int style_7f0d0087=0x7f0d0087;
    public static final int style_7f0d0068=0x7f0d0068;
    public static final int style_7f0d0069=0x7f0d0069;
    public static final int style_7f0d006a=0x7f0d006a;
    public static final int style_7f0d0053=0x7f0d0053;
    public static final int style_7f0d0055=0x7f0d0055;
    public static final int style_7f0d005c=0x7f0d005c;
    public static final int style_7f0d005e=0x7f0d005e;
    public static final int style_7f0d005d=0x7f0d005d;
    public static final int style_7f0d0054=0x7f0d0054;
    public static final int style_7f0d0061=0x7f0d0061;
    public static final int style_7f0d0060=0x7f0d0060;
    public static final int style_7f0d0038=0x7f0d0038;
    public static final int style_7f0d002f=0x7f0d002f;
    public static final int style_7f0d0030=0x7f0d0030;
    public static final int style_7f0d006f=0x7f0d006f;
    public static final int style_7f0d0031=0x7f0d0031;
    public static final int style_7f0d0092=0x7f0d0092;
    public static final int style_7f0d003b=0x7f0d003b;
    public static final int style_7f0d0094=0x7f0d0094;
    public static final int style_7f0d0093=0x7f0d0093;
    public static final int style_7f0d007d=0x7f0d007d;
    /**
     * The swapped triple 0x001b, 0x001d, 0x001c sits between the readable 0x0019 and 0x001f fields
     * declared above.
     */
    public static final int style_7f0d001b=0x7f0d001b;
    public static final int style_7f0d001d=0x7f0d001d;
    public static final int style_7f0d001c=0x7f0d001c;
    public static final int style_7f0d0003=0x7f0d0003;
    public static final int style_7f0d000b=0x7f0d000b;
    public static final int style_7f0d000c=0x7f0d000c;
    public static final int style_7f0d0057=0x7f0d0057;
    public static final int style_7f0d0044=0x7f0d0044;
    public static final int style_7f0d0046=0x7f0d0046;
    public static final int style_7f0d0045=0x7f0d0045;
    public static final int style_7f0d0014=0x7f0d0014;
    public static final int style_7f0d0016=0x7f0d0016;
    public static final int style_7f0d0017=0x7f0d0017;
    public static final int style_7f0d0015=0x7f0d0015;
    public static final int style_7f0d001e=0x7f0d001e;
    public static final int style_7f0d0023=0x7f0d0023;
    public static final int style_7f0d008e=0x7f0d008e;
    public static final int style_7f0d008f=0x7f0d008f;
    public static final int style_7f0d0020=0x7f0d0020;
    public static final int style_7f0d0022=0x7f0d0022;
    public static final int style_7f0d0021=0x7f0d0021;
    public static final int style_7f0d001a=0x7f0d001a;
    public static final int style_7f0d002e=0x7f0d002e;
    public static final int style_7f0d007a=0x7f0d007a;
    public static final int style_7f0d008c=0x7f0d008c;
    public static final int style_7f0d0089=0x7f0d0089;
    public static final int style_7f0d0032=0x7f0d0032;
    public static final int style_7f0d0034=0x7f0d0034;
    public static final int style_7f0d0036=0x7f0d0036;
    public static final int style_7f0d0072=0x7f0d0072;
    public static final int style_7f0d0037=0x7f0d0037;
    /**
     * The last field, 0x7f0d005f, fills the gap between style_7f0d005e and style_7f0d0060.
     */
    public static final int style_7f0d005f=0x7f0d005f;
}
