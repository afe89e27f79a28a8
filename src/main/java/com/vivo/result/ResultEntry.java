/*
 * Collects every item parsed for one tag name. The first item is stored alone as TYPE_SINGLE; the
 * second creates a list holding both items and switches the type to TYPE_MULTIPLE, and later items
 * are appended. Callers must check getType, because getItems is null for a single entry.
 */
package com.vivo.result;

import java.util.ArrayList;
import java.util.List;

public class ResultEntry {
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_MULTIPLE = 1;
    private ResultItem singleItem = null;
    private List multipleItems = null;
    private int type = TYPE_SINGLE;

    public ResultEntry() {
    }

    public void addItem(String value, String[] attribute, String[] attributeValue, List effect) {
        ResultItem item = new ResultItem(value, attribute, attributeValue, effect);
        if (this.singleItem == null) {
            this.singleItem = item;
        } else if (this.multipleItems == null) {
            this.multipleItems = new ArrayList();
            this.multipleItems.add(this.singleItem);
            this.multipleItems.add(item);
            // Once the type is TYPE_MULTIPLE, singleItem is no longer read; the list holds every
            // item, including the first.
            this.type = TYPE_MULTIPLE;
        } else {
            this.multipleItems.add(item);
        }

    }

    public int getType() {
        return this.type;
    }

    public ResultItem getFirstItem() {
        // An entry with no items added is still TYPE_SINGLE and returns null here.
        return this.type == TYPE_SINGLE ? this.singleItem : (this.multipleItems != null ? (ResultItem) this.multipleItems.get(0) : null);
    }

    public List getItems() {
        return this.multipleItems;
    }
}
