/*
 * Builds menu entries from an XML resource and maps the input method's current keyboard to a small
 * type number. loadMenuItems walks the parser's events and turns each item start tag into a
 * MenuItem, using three attribute readers, two of which fall back from a resource reference to the
 * literal attribute text. getKeyboardTypeIndex asks the shared InputMethodStateManager instance
 * for the current and base keyboards and returns one of the TYPE_ constants.
 */
package com.baidu.input_bbk.model.menu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 功能简述： 用于输入法的MenuItem加载
 */

public class MenuLoader {

    private static final String SRC_ATTR = "src";
    private static final String SRC_SELECTED_ATTR = "src_selected";
    private static final String TEXT_ATTR = "text";
    private static final String KEYBOARD_TYPE_ATTR = "keyboard_type";

    private static final String ITEM_LIST_TAG = "itemlist";
    private static final String ITEM_TAG = "item";

    private Context mContext;

    /**
     * Results of getKeyboardTypeIndex; TYPE_NONE is returned for any keyboard id the switch does
     * not list.
     */
    public final static int TYPE_NONE = 0;
    public final static int TYPE_PINYIN = 1;
    public final static int TYPE_HALF_HAND_WRITE = 2;
    public final static int TYPE_FULL_HAND_WRITE = 3;
    public final static int TYPE_STROKE = 4;

    public final static int TYPE_T9 = 5;
    public final static int TYPE_QWERTY = 6;
    public final static int TYPE_MMS_PHONE = 7;

    /**
     * Holds the parser's current event across turns of the loop in loadMenuItems.
     */
    private int eventType;
    boolean skipAdvance = false;
    InputMethodStateManager imeConfig;

    public MenuLoader(Context c) {
        imeConfig = InputMethodStateManager.getInstance();
        mContext = c;
    }

    /**
     * A resource id of 0 means the attribute is absent or not a reference, so the default is used;
     * for example a missing src gives 0.
     */
    private int readIntAttrOrDefault(XmlResourceParser parser, String name, int defaultValue) {
        int result = parser.getAttributeResourceValue(null, name, 0);
        if (result != 0) {
            return result;
        } else {
            return defaultValue;
        }
    }

    /**
     * Resolves a string reference through the context's resources, otherwise returns the raw
     * attribute text, which is null when the attribute is absent.
     */
    private String readStringAttr(XmlResourceParser parser, String name) {
        String result = "";
        int id = parser.getAttributeResourceValue(null, name, 0);
        if (id == 0) {
            result = parser.getAttributeValue(null, name);
        } else {
            result = mContext.getResources().getString(id);
        }
        return result;
    }

    /**
     * Returns the referenced resource id if there is one; otherwise the literal value must be a
     * decimal integer, so keyboard_type="5" yields 5.
     */
    private int readIntAttr(XmlResourceParser parser, String name) {
        int id = parser.getAttributeResourceValue(null, name, 0);
        if (id == 0) {
            id = Integer.valueOf(parser.getAttributeValue(null, name));
        }
        return id;
    }

    /**
     * Returns items in document order; with no context it returns an empty list, and a parse or
     * read error prints the trace and returns the items gathered so far.
     */
    public List loadMenuItems(int resId) {
        List list = new ArrayList();
        if (mContext == null) {
            return list;
        }

        Resources r = mContext.getResources();
        XmlResourceParser parser = r.getXml(resId);
        try {
            eventType = parser.next();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                skipAdvance = false;
                switch (eventType) {
                    // Only start tags matter here; end tags, text and other events just advance
                    // the parser.
                    case XmlResourceParser.START_TAG:
                        String name = parser.getName();
                        if (ITEM_LIST_TAG.compareTo(name) == 0) {
                        } else if (ITEM_TAG.compareTo(name) == 0) {
                            MenuItem keyboardItem = new MenuItem();
                            keyboardItem.setIcon(readIntAttrOrDefault(parser, SRC_ATTR, 0));
                            keyboardItem.setSelectedIcon(readIntAttrOrDefault(parser,
                                    SRC_SELECTED_ATTR, 0));
                            keyboardItem.setText(readStringAttr(parser, TEXT_ATTR));
                            keyboardItem.setKeyboardType(readIntAttr(parser, KEYBOARD_TYPE_ATTR));
                            list.add(keyboardItem);
                        }
                        break;
                }
                if (!skipAdvance)
                    eventType = parser.next();
            }
            parser.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    public int getKeyboardTypeIndex() {
        int typeIndex = 0;
        int typeId = imeConfig.getCurrentSkb();
        // For the switch view and the number keyboard the base keyboard decides the result, so a
        // current switch view over the English T9 base keyboard gives TYPE_T9 (5).
        if (typeId == R.id.switch_view || typeId == R.xml.skb_num) {
            typeId = imeConfig.getBaseSkb();
        }

        switch (typeId) {
            case R.xml.skb_pinyin_qwerty:
                typeIndex = TYPE_PINYIN;
                break;

            case R.id.half_hand_write_container:
                typeIndex = TYPE_HALF_HAND_WRITE;
                break;

            case R.id.full_hand_write_container:
                typeIndex = TYPE_FULL_HAND_WRITE;
                break;

            case R.xml.skb_stroke:
                typeIndex = TYPE_STROKE;
                break;

            case R.xml.skb_en_t9:
                typeIndex = TYPE_T9;
                break;

            case R.xml.skb_mms_phone:
                typeIndex = TYPE_MMS_PHONE;
                break;

            // Four keyboard ids share TYPE_QWERTY, so the index cannot tell them apart.
            case R.xml.skb_en_qwerty:
            case R.xml.skb_uri:
            case R.xml.skb_text_password:
            case R.xml.skb_email:
                typeIndex = TYPE_QWERTY;
                break;

            default:
                break;
        }

        return typeIndex;
    }

}
