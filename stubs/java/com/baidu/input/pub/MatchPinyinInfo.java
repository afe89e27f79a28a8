package com.baidu.input.pub;

/**
 * Stand-in for the native engine's record of one chosen pinyin step: the input index it reaches.
 */
public class MatchPinyinInfo {
    private int matchIndex;

    public int getMatchIndex() {
        return matchIndex;
    }

    public void setMatchIndex(int matchIndex) {
        this.matchIndex = matchIndex;
    }
}
