package com.baidu.input.pub;

/**
 * Stand-in for the native engine's result string: one entry of a list the core fills through
 * ImeCore.PlGetStr. The stand-in core only produces plain entries (KIND_NORMAL).
 */
public class CoreString {
    public static final int KIND_NORMAL = 0;
    public static final int KIND_FAST_INPUT = 1;
    public static final int KIND_EMOJI = 2;
    public static final int KIND_EMOJI_LX = 3;
    public static final int KIND_YAN = 4;
    public static final int KIND_YAN_LX = 5;

    public String value;
    public int index;
    public int kind;

    public boolean isNormalCs() {
        return kind != KIND_FAST_INPUT && kind != KIND_EMOJI && kind != KIND_EMOJI_LX;
    }

    public boolean isCsFastInput() {
        return kind == KIND_FAST_INPUT;
    }

    public boolean isCsEmoji() {
        return kind == KIND_EMOJI;
    }

    public boolean isCsEmojiLX() {
        return kind == KIND_EMOJI_LX;
    }

    public boolean isEmoji() {
        return kind == KIND_EMOJI || kind == KIND_EMOJI_LX;
    }

    public boolean isYan() {
        return kind == KIND_YAN;
    }

    public boolean isYanLX() {
        return kind == KIND_YAN_LX;
    }
}
