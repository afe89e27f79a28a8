/*
 * Result for the "wfst" type: on top of the common fields, it takes the text of the first content
 * element as its content. contentText starts as "" here, so getContent returns an empty string
 * rather than the raw text when no content tag exists.
 */
package com.vivo.result;

import android.text.TextUtils;

import java.util.HashMap;

public class ContentResult extends Result {
    protected static final String KEY_CONTENT = "content";
    private static final String[] SUPPORTED_TYPES = {"wfst"};

    protected String contentText = "";

    public ContentResult() {
        this.moduleType = MODULE_TYPE.CONTENT;
    }

    @Override
    public void populate(HashMap list) {
        if (list.containsKey(KEY_CONTENT)) {
            ResultEntry value = (ResultEntry) list.get(KEY_CONTENT);
            if (value != null) {
                ResultItem item = value.getFirstItem();
                if (item != null) {
                    this.contentText = item.getValue();
                }
            }
        }
    }

    /**
     * A null or empty type is never supported, and the match is exact and case-sensitive.
     */
    public static boolean isSupportedType(String type) {
        if (type != null && type.length() > 0) {
            for (String support : SUPPORTED_TYPES) {
                if (TextUtils.equals(support, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getContent() {
        return this.contentText;
    }
}
