package com.baidu.input.pub;

/**
 * Stand-in for the native engine's record of a chosen candidate: its text, its length in chars and
 * the input bytes it consumed.
 */
public class MatchCandidateInfo {
    private final int length;
    private final int matchByteLength;
    private final String value;

    public MatchCandidateInfo(int length, int matchByteLength, String value) {
        this.length = length;
        this.matchByteLength = matchByteLength;
        this.value = value;
    }

    public int getLength() {
        return length;
    }

    public int getMatchByteLength() {
        return matchByteLength;
    }

    public String getValue() {
        return value;
    }
}
