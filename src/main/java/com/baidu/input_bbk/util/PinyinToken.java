package com.baidu.input_bbk.util;

/**
 * One piece of a text cut by PinyinDictionary: a run of Latin text, a Han character with its
 * pinyin, or a run of other characters. HanziToPinyin uses the target of PINYIN tokens and the
 * source of the others.
 */
public class PinyinToken {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    public final int type;
    public final String source;
    public final String target;

    public PinyinToken(int type, String source, String target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }
}
