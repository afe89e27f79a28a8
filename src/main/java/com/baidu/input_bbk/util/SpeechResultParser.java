/*
 * Turns a speech recognition JSON result into plain text by joining the first candidate word of
 * each segment.
 */
package com.baidu.input_bbk.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechResultParser {
    /**
     * Expects an object whose "ws" array holds items, each with a "cw" array of objects carrying
     * "w"; only cw[0] of each item is used. Any parse or missing-key exception is printed and the
     * text joined so far is returned, so bad input gives a partial or empty string.
     */
    public static String parseRecognitionText( String jsonString ) {
        StringBuffer buffer = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(jsonString);

            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONObject wsItem = words.getJSONObject(i);
                JSONArray items = wsItem.getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                buffer.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }
}
