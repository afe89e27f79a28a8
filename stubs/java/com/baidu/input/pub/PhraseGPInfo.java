package com.baidu.input.pub;

/**
 * Stand-in for the native engine's phrase group record.
 */
public class PhraseGPInfo {
    public String word;
    public boolean is_open;
    public int group_id;

    public int getGroup_id() {
        return group_id;
    }
}
