package com.baidu.input.pub;

import android.content.Context;

/**
 * Stand-in for the native engine's emoji-picture helper, which turns an emoji entry into the
 * emoji text. The stand-in core already puts the emoji text into such entries.
 */
public class EmojiPicsManager {
    public EmojiPicsManager(Context context) {
    }

    public void parseEmojiCoreString(CoreString cs) {
    }
}
