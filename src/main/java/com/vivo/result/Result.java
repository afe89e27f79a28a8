/*
 * Base of parsed results; it reads the tag-name to ResultEntry map built by ResultParser.parseXml.
 * parseCommon fills status, raw text, tip and description from the first item of each tag, then
 * calls the subclass's populate for its own fields. getFirstValue, collectValues and getAttribute
 * read single or repeated tags out of the same map. Each treats a missing key or a null entry as
 * absent.
 */
package com.vivo.result;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class Result {
    private static final String TAG = "InputMethod:Result";

    protected static final String KEY_STATUS = "status";
    protected static final String VALUE_SUCCESS = "success";
    protected static final String KEY_RAW_TEXT = "rawtext";
    protected static final String KEY_DESC = "desc";
    protected static final String KEY_TIP = "tip";

    /**
     * These defaults hold until parseCommon finds the matching tag: not successful, no description
     * or raw text, and an empty tip.
     */
    protected boolean success = false;
    protected String desc = null;
    protected String rawText = null;
    protected String contentText = null;
    protected String tip = "";

    /**
     * Each subclass constructor sets this value.
     */
    protected MODULE_TYPE moduleType;

    public enum MODULE_TYPE {
        CONTENT,
        DEFAULT
    }

    /**
     * Repeated tags are read only from their first item.
     */
    public void parseCommon(HashMap map) {
        if (map.containsKey(KEY_STATUS)) {
            ResultEntry statusEntry = (ResultEntry) map.get(KEY_STATUS);
            if (statusEntry != null) {
                ResultItem statusItem = statusEntry.getFirstItem();
                if (statusItem != null) {
                    // Success needs the exact text "success"; "Success" gives false, and a status
                    // tag with only attributes has a null value and also gives false.
                    this.success = VALUE_SUCCESS.equals(statusItem.getValue());
                }
            }
        }

        if (map.containsKey(KEY_RAW_TEXT)) {
            ResultEntry rawTextEntry = (ResultEntry) map.get(KEY_RAW_TEXT);
            if (rawTextEntry != null) {
                ResultItem rawTextItem = rawTextEntry.getFirstItem();
                if (rawTextItem != null) {
                    this.rawText = rawTextItem.getValue();
                }
            }
        }

        if (map.containsKey(KEY_TIP)) {
            ResultEntry tipEntry = (ResultEntry) map.get(KEY_TIP);
            if (tipEntry != null) {
                ResultItem tipItem = tipEntry.getFirstItem();
                if (tipItem != null) {
                    this.tip = tipItem.getValue();
                }
            }
        }

        if (map.containsKey(KEY_DESC)) {
            ResultEntry descEntry = (ResultEntry) map.get(KEY_DESC);
            if (descEntry != null) {
                ResultItem descItem = descEntry.getFirstItem();
                if (descItem != null) {
                    this.desc = descItem.getValue();
                }
            }
        }

        // populate runs last, after the shared fields are set, and receives the same map.
        this.populate(map);
    }

    public abstract void populate(HashMap map);

    /**
     * A TYPE_SINGLE entry yields its lone item and a multiple entry yields the first in its list;
     * for <w>a</w><w>b</w> the result is "a". A null map, a missing tag or an item without text
     * yields null.
     */
    public String getFirstValue(String attribute, HashMap list) {
        if (list == null) {
            return null;
        } else {
            if (list.containsKey(attribute)) {
                ResultEntry entry = (ResultEntry) list.get(attribute);
                if (entry != null) {
                    if (entry.getType() == ResultEntry.TYPE_SINGLE) {
                        ResultItem item = entry.getFirstItem();
                        if (item != null) {
                            return item.getValue();
                        }
                    } else {
                        List itemList = entry.getItems();
                        if (itemList != null && itemList.size() > 0) {
                            return ((ResultItem) itemList.get(0)).getValue();
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Appends every value of the tag in document order and returns the same list; for
     * <w>a</w><w>b</w> it adds "a", then "b". A null map or list returns null, and a missing tag
     * leaves the list unchanged; items that had only attributes add null.
     */
    public List collectValues(String attribute, HashMap list, List values) {
        if (list != null && values != null) {
            if (list.containsKey(attribute)) {
                ResultEntry entry = (ResultEntry) list.get(attribute);
                if (entry != null) {
                    if (entry.getType() == ResultEntry.TYPE_SINGLE) {
                        ResultItem item = entry.getFirstItem();
                        if (item != null) {
                            values.add(item.getValue());
                        }
                    } else {
                        List itemList = entry.getItems();
                        if (itemList != null && itemList.size() > 0) {
                            for (int i = 0; i < itemList.size(); ++i) {
                                values.add(((ResultItem) itemList.get(i)).getValue());
                            }
                        }
                    }
                }
            }
            return values;
        } else {
            return null;
        }
    }

    /**
     * Works like the list version but fills a set, so <w>a</w><w>a</w> adds a single "a".
     */
    public HashSet collectValues(String attribute, HashMap list, HashSet values) {
        if (list != null && values != null) {
            if (list.containsKey(attribute)) {
                ResultEntry entry = (ResultEntry) list.get(attribute);
                if (entry != null) {
                    if (entry.getType() == ResultEntry.TYPE_SINGLE) {
                        ResultItem item = entry.getFirstItem();
                        if (item != null) {
                            values.add(item.getValue());
                        }
                    } else {
                        List itemList = entry.getItems();
                        if (itemList != null && itemList.size() > 0) {
                            for (int i = 0; i < itemList.size(); ++i) {
                                values.add(((ResultItem) itemList.get(i)).getValue());
                            }
                        }
                    }
                }
            }
            return values;
        } else {
            return null;
        }
    }

    /**
     * Reads XML attribute attributeName from the first item of tag attribute. For <status
     * code="0">…</status>, getAttribute("status", "code", map) gives "0". A null map throws
     * NullPointerException.
     */
    public String getAttribute(String attribute, String attributeName, HashMap list) {
        if (list.containsKey(attribute)) {
            ResultEntry entry = (ResultEntry) list.get(attribute);
            HashMap attributes;
            if (entry != null) {
                if (entry.getType() == ResultEntry.TYPE_SINGLE) {
                    ResultItem item = entry.getFirstItem();
                    if (item != null) {
                        attributes = item.getAttributes();
                    } else {
                        attributes = null;
                    }
                } else {
                    List itemList = entry.getItems();
                    if (itemList != null && itemList.size() > 0) {
                        attributes = ((ResultItem) itemList.get(0)).getAttributes();
                    } else {
                        attributes = null;
                    }
                }
            } else {
                attributes = null;
            }

            if (attributes != null) {
                // Attribute names are exact HashMap keys; an item stored without attributes has a
                // null map and gives null.
                return attributes.containsKey(attributeName) ? (String) attributes.get(attributeName) : null;
            }
        }

        return null;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getRawText() {
        return this.rawText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    /**
     * Falls back to rawText only while contentText is null; ContentResult overrides this method to
     * return its own field.
     */
    public String getContent() {
        return this.contentText != null ? this.contentText : this.rawText;
    }

    public String getDesc() {
        return this.desc;
    }

    public MODULE_TYPE getModuleType() {
        return this.moduleType;
    }

    public String getTip() {
        return this.tip;
    }
}
