/*
 * Parses an XML response string into a Result. parseXml walks the document with a pull parser and
 * files elements into a map keyed by tag name, with one ResultEntry per name and one item per
 * occurrence. parseResult builds a ContentResult for supported types, or a DefaultResult
 * otherwise, and lets it read its fields from that map. Nesting is flattened, and each item keeps
 * its tag path.
 */
package com.vivo.result;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ResultParser {
    protected static void addEntry(HashMap entries, String tagName, String text, String[] attributeNames, String[] attributeValues, List tagPath) {
        // Returns without storing anything for a null map or an empty tag name, or when the
        // element has neither text nor attributes; whitespace-only text still counts as text.
        if (entries == null || tagName == null || tagName.length() <= 0 || (text == null || text.length() <= 0) && (attributeNames == null || attributeNames.length <= 0)) {
            return;
        }
        ResultEntry entry = null;
        if (entries.containsKey(tagName)) {
            entry = (ResultEntry) entries.get(tagName);
        }

        if (entry == null) {
            entry = new ResultEntry();
        }

        entry.addItem(text, attributeNames, attributeValues, tagPath);
        // Putting an existing entry back is harmless, and a newly created entry needs it.
        entries.put(tagName, entry);
    }

    /**
     * Flattens the XML into a tag name to ResultEntry map.
     */
    protected static HashMap parseXml(String content) {
        HashMap entries = new HashMap();
        ArrayList tagStack = new ArrayList();
        XmlPullParser parser = Xml.newPullParser();
        String[] attributeNames = null;
        String[] attributeValues = null;
        // These hold the state of the most recent start tag until the next end tag reads them.
        String tagName = "";
        String text = null;

        try {
            parser.setInput(new StringReader(content));

            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                    default:
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // Text is reset at every start tag, so only text after the last start tag
                        // reaches the end tag.
                        text = null;
                        if (parser.getAttributeCount() > 0) {
                            attributeNames = new String[parser.getAttributeCount()];
                            attributeValues = new String[parser.getAttributeCount()];

                            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                                attributeNames[i] = parser.getAttributeName(i);
                                attributeValues[i] = parser.getAttributeValue(i);
                            }
                        } else {
                            attributeNames = null;
                            attributeValues = null;
                        }

                        tagStack.add(tagName);
                        break;
                    case XmlPullParser.END_TAG:
                        // The stack still contains the closing tag, so each item's path ends with
                        // its own name.
                        addEntry(entries, tagName, text, attributeNames, attributeValues, tagStack);
                        if (tagStack.size() > 0) {
                            tagStack.remove(tagStack.size() - 1);
                        }

                        text = null;
                        attributeValues = null;
                        attributeNames = attributeValues;
                        // An element that contains child elements is not stored at its own end
                        // tag, because the child's end tag has already set tagName to null; <a
                        // x="1"><b>t</b></a> stores only b.
                        tagName = null;
                        break;
                    case XmlPullParser.TEXT:
                        // Only the last text event before an end tag is kept.
                        text = parser.getText();
                }
            }
        } catch (Exception e) {
            // malformed input: keep what has been parsed so far
        }

        return entries;
    }

    public static Result parseResult(String content, String type) {
        HashMap list = parseXml(content);
        // A null or unsupported type falls through to DefaultResult.
        if (ContentResult.isSupportedType(type)) {
            ContentResult contentResult;
            contentResult = new ContentResult();
            contentResult.parseCommon(list);
            contentResult.populate(list);
            return contentResult;
        } else {
            DefaultResult defaultResult = new DefaultResult();
            defaultResult.parseCommon(list);
            return defaultResult;
        }
    }
}
