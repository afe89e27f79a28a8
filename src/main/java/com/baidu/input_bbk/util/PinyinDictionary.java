package com.baidu.input_bbk.util;

import android.icu.text.Transliterator;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pinyin of Han characters from ICU's Han-Latin transliterator, without tone marks, with u-umlaut
 * written as "v". A text is cut into tokens: each Han character with a reading becomes a PINYIN
 * token, runs of ASCII letters and digits LATIN tokens, everything else UNKNOWN tokens.
 */
public class PinyinDictionary {
    private static PinyinDictionary sInstance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin");
    private final HashMap<Character, String> cache = new HashMap<Character, String>();

    private PinyinDictionary() {
    }

    public static synchronized PinyinDictionary getInstance() {
        if (sInstance == null) {
            sInstance = new PinyinDictionary();
        }
        return sInstance;
    }

    /**
     * The reading of one character, or null when it has none (not a Han character).
     */
    public synchronized String getPinyin(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return null;
        }
        String pinyin = cache.get(c);
        if (pinyin == null) {
            String latin = transliterator.transliterate(String.valueOf(c)).trim().toLowerCase();
            latin = latin.replaceAll("[\u00fc\u01d6\u01d8\u01da\u01dc]", "v");
            pinyin = Normalizer.normalize(latin, Normalizer.Form.NFD).replaceAll("[^a-z]", "");
            cache.put(c, pinyin);
        }
        return pinyin.length() > 0 ? pinyin : null;
    }

    public ArrayList<PinyinToken> get(String input) {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String pinyin = getPinyin(c);
            int type = pinyin != null ? PinyinToken.PINYIN
                    : (c < 128 && Character.isLetterOrDigit(c)) ? PinyinToken.LATIN : PinyinToken.UNKNOWN;
            if (run.length() > 0 && (type != runType || type == PinyinToken.PINYIN)) {
                tokens.add(new PinyinToken(runType, run.toString(), run.toString()));
                run.setLength(0);
            }
            if (type == PinyinToken.PINYIN) {
                tokens.add(new PinyinToken(type, String.valueOf(c), pinyin.toUpperCase()));
            } else {
                run.append(c);
                runType = type;
            }
        }
        if (run.length() > 0) {
            tokens.add(new PinyinToken(runType, run.toString(), run.toString()));
        }
        return tokens;
    }
}
