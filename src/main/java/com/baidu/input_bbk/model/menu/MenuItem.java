/*
 * Holds one menu entry: a label, two icon values for the normal and selected look, and a keyboard
 * type, each set and read back through plain accessors with no checks.
 */
package com.baidu.input_bbk.model.menu;

/**
 * 
 * 功能简述：
 * 
 * 填充MenuItem的数据部分
 */
public class MenuItem {

    /**
     * Starts empty, though setText can replace it with null.
     */
    private String mText = "";
    private int mIcon;
    private int selectedIcon;
    private int keyboardType;

    public void setText(String text) {
        mText = text;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setSelectedIcon(int icon) {
        selectedIcon = icon;
    }

    public void setKeyboardType(int type) {
        keyboardType = type;
    }

    public String getText() {
        return mText;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getKeyboardType() {
        return keyboardType;
    }
}
