package com.baidu.input_bbk.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

import com.baidu.input_bbk.model.KeyStyle;
import com.baidu.input_bbk.model.Keyboard;
import com.baidu.input_bbk.model.KeyboardStyle;
import com.baidu.input_bbk.model.ResourceCache;
import com.baidu.input_bbk.model.SoftKey;
import com.vivo.skin.SkinManager;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the soft keyboards (R.xml.skb_*) and the key styles they name into the model.
 * <p>
 * Keyboard: {@code <keyboard style="@xml/.." key_width [symbol_list]>}, then {@code <row>}s (a quarter
 * of the height each) holding {@code <key code [label] [sub_label] [sub_label_upper] [width] [gap]
 * [height] [style] [preview] [selectable] [long_press_code] [symbol_list_size]/>}. Rows stack from
 * the top and keys follow each other from the left, each after its gap; sizes are fractions of the
 * keyboard's size.
 * <p>
 * Style: {@code <key_style>} entries, indexed 0, 1, 2... in order ({@code bg bg_pressed color
 * text_size small_text_size normal_text_size lower_text_size lower_sub_size normal_alpha
 * pressed_alpha}, sizes in dp), and {@code <key_icon code icon icon_pressed/>} for the keys' icons
 * ({@code icon_pressed} is drawn while the key is on, e.g. shift with caps on).
 */
public class KeyboardLoader {

    private final Context context;

    private final float density;

    public KeyboardLoader(Context ctx) {
        context = ctx;
        density = ctx.getResources().getDisplayMetrics().density;
    }

    public Keyboard loadKeyboard(int xmlId, int width, int height) {
        XmlResourceParser p = context.getResources().getXml(xmlId);
        Keyboard keyboard = null;
        KeyboardStyle style = null;
        float rowTop = 0, rowHeight = 0.25f, keyWidth = 0.1f;
        float top = 0, left = 0;
        try {
            for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = p.getName();
                if ("keyboard".equals(tag)) {
                    style = ResourceCache.getInstance().getPopup(
                            p.getAttributeResourceValue(null, "style", 0), context);
                    keyboard = new Keyboard(xmlId, style, width, height);
                    keyboard.setSymbolList(bool(p, "symbol_list", false));
                    keyWidth = num(p, "key_width", keyWidth);
                } else if ("row".equals(tag) && keyboard != null) {
                    top = rowTop;
                    rowTop += rowHeight;
                    left = 0;
                    keyboard.addRow(top);
                } else if ("key".equals(tag) && keyboard != null) {
                    int code = (int) num(p, "code", 0);
                    SoftKey key = new SoftKey();
                    key.setKey(code, text(p, "label"), bool(p, "preview", false), false,
                            bool(p, "selectable", true), false);
                    key.setSubLabels(text(p, "sub_label"), text(p, "sub_label_upper"));
                    left += num(p, "gap", 0);
                    float right = left + num(p, "width", keyWidth);
                    key.setRatios(left, top, right, top + num(p, "height", rowHeight));
                    left = right;
                    int index = (int) num(p, "style", 0);
                    key.setStyle(style.getStyle(index), style.getIcon(code), style.getIconDown(code), index);
                    key.setIconPopup(style.getIconDown(code));
                    key.setLongPress((int) num(p, "long_press_code", code), ViewConfiguration.getLongPressTimeout());
                    key.setSymbolListSize((int) num(p, "symbol_list_size", 0));
                    keyboard.addKey(key);
                }
            }
        } catch (Exception e) {
            Logger.logError("KeyboardLoader", "bad keyboard " + xmlId + ": " + e);
            return null;
        } finally {
            p.close();
        }
        return keyboard;
    }

    public KeyboardStyle loadKeyboardStyle(int xmlId) {
        if (xmlId == 0) {
            return null;
        }
        XmlResourceParser p = context.getResources().getXml(xmlId);
        KeyboardStyle style = new KeyboardStyle(xmlId);
        int index = 0;
        try {
            for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = p.getName();
                if ("key_style".equals(tag)) {
                    KeyStyle ks = style.addIcon(index++, drawable(p, "bg"), drawable(p, "bg_pressed"));
                    ks.setColorAndOffset(color(p, "color"), 0, 0);
                    ks.setTextSize(dp(p, "text_size", 16));
                    ks.setTextMetrics(dp(p, "small_text_size", 12), dp(p, "normal_text_size", 16), 0, 0,
                            (int) num(p, "normal_alpha", 255), (int) num(p, "pressed_alpha", 255));
                    // lower_text_size sizes single lower-case letters, lower_sub_size the lower-case
                    // second label; 0 keeps the normal sizes
                    ks.setIconOffset(dp(p, "lower_text_size", 0), dp(p, "lower_sub_size", 0));
                    style.addStyle(ks);
                } else if ("key_icon".equals(tag)) {
                    style.addIcon2((int) num(p, "code", 0), drawable(p, "icon"),
                            drawable(p, "icon_pressed"));
                }
            }
        } catch (Exception e) {
            Logger.logError("KeyboardLoader", "bad key style " + xmlId + ": " + e);
            return null;
        } finally {
            p.close();
        }
        return style;
    }

    private static float num(XmlResourceParser p, String name, float def) {
        String v = p.getAttributeValue(null, name);
        return v == null ? def : Float.parseFloat(v);
    }

    private static boolean bool(XmlResourceParser p, String name, boolean def) {
        String v = p.getAttributeValue(null, name);
        return v == null ? def : Boolean.parseBoolean(v);
    }

    /** A literal, or the string a reference names. */
    private String text(XmlResourceParser p, String name) {
        int id = p.getAttributeResourceValue(null, name, 0);
        return id != 0 ? context.getString(id) : p.getAttributeValue(null, name);
    }

    private int dp(XmlResourceParser p, String name, int def) {
        return (int) (num(p, name, def) * density + 0.5f);
    }

    private int color(XmlResourceParser p, String name) {
        int id = p.getAttributeResourceValue(null, name, 0);
        if (id != 0) {
            return SkinManager.getInstance().getColor(id);
        }
        String v = p.getAttributeValue(null, name);
        return v == null ? Color.BLACK : Color.parseColor(v);
    }

    private static Drawable drawable(XmlResourceParser p, String name) {
        int id = p.getAttributeResourceValue(null, name, 0);
        return id == 0 ? null : SkinManager.getInstance().getDrawable(id);
    }
}
