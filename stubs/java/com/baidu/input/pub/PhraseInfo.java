package com.baidu.input.pub;

/**
 * Stand-in for the native engine's user phrase record: a word typed by its code, in a group.
 */
public class PhraseInfo {
    public int group_id;
    public int pos;
    public String word;
    public String code;

    public void set_str(String code, String word) {
        this.code = code;
        this.word = word;
    }

    public String getCode() {
        return code;
    }

    public String getWord() {
        return word;
    }
}
