/*
 * Measures text with an Android Paint and caches per-character height, width and centring offset
 * in three SparseArrays keyed by character, text size and typeface. Each cached lookup locks only
 * its own array. Entries are never dropped except by clearCaches, which empties all three.
 */
package com.baidu.input_bbk.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;

public final class TextMetrics {
    public static final int VALUE_NEGATIVE_ONE = -1;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_ZERO = 0;
    private static final SparseArray heightCache;
    private static final SparseArray offsetCache;
    /**
     * Scratch Rect reused by getStringWidth and getCharWidth so they avoid allocating one per
     * call; its contents only mean anything right after getTextBounds fills it.
     */
    private static final Rect sharedBounds;
    private static final SparseArray widthCache;

    private TextMetrics() {
    }

    static {
        heightCache = CollectionsFactory.newSparseArray();
        offsetCache = CollectionsFactory.newSparseArray();
        widthCache = CollectionsFactory.newSparseArray();
        sharedBounds = new Rect();
    }

    /**
     * 字符串是否全部为单字节字符
     */
    public static boolean isSingleByte(String text) {
        boolean bRet = false;
        // Compares char count with byte count in the platform default charset; under UTF-8, "ab"
        // gives 2 and 2, but "a中" gives 2 and 4. Null returns false.
        if (text != null && text.length() == text.getBytes().length) {
			bRet = true;
		}

        return bRet;
    }

    /**
     * 测量字符串长度
     */
    public static float getStringWidth(String text, Paint paint) {
        // Width comes from the tight ink bounds, so side bearings and edge spaces are not counted,
        // unlike paint.measureText.
        paint.getTextBounds(text, 0, text.length(), sharedBounds);
        return (float)sharedBounds.width();
    }

    /**
     * 测量文字高度
     */
    public static float getStringHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return (float)rect.height();
    }

    /**
     * 测量字符串长度
     */
    public static float measureStringWidth(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return (float)rect.width();
    }


    public static float getCharHeight(char[] text, Paint paint) {
        // Only text[0] feeds the key, though the height itself depends only on the font metrics;
        // an empty array throws.
        int cacheKey = getCacheKey(text[0], paint);
        synchronized (heightCache) {
            Float heightCacheVal = (Float) heightCache.get(cacheKey);
            if (heightCacheVal != null) {
				return (float) heightCacheVal;
			} else {
                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                // With top = -30 and bottom = 8 this gives 30 - 8 = 22.
                float height = (float) (0 - fontMetricsInt.bottom - fontMetricsInt.top);
                heightCache.put(cacheKey, height);
                return height;
            }
        }
    }

    public static float getCharWidth(char[] text, Paint paint) {
        int cacheKey = getCacheKey(text[0], paint);
        synchronized (widthCache) {
            Float widthCacheVal = (Float) widthCache.get(cacheKey);
            if (widthCacheVal != null) {
				return (float) widthCacheVal;
			} else {
                // Measures just the first character (offset 0, count 1), matching the key built
                // from text[0].
                paint.getTextBounds(text, VALUE_ZERO, VALUE_ONE, sharedBounds);
                float width = (float) sharedBounds.width();
                widthCache.put(cacheKey, width);
                return width;
            }
        }
    }

    /**
     * 由字符、字号和字体生成缓存键
     */
    private static int getCacheKey(char text, Paint p) {
        int size = (int) p.getTextSize();
        Typeface t = p.getTypeface();
        // Shifting the char left 15 bits keeps it clear of the size. Typefaces are compared by
        // reference, so only those two constant instances add 4096 or 8192. For example, 'A' (65)
        // at size 40 in DEFAULT_BOLD gives 2129920 + 40 + 4096 = 2134056.
        int cacheKey = size + (text << 15);
        if (t == Typeface.DEFAULT_BOLD) {
			cacheKey += 4096;
		} else if (t == Typeface.MONOSPACE) {
			cacheKey += 8192;
		}

        return cacheKey;
    }

    /**
     * 并不是字符对应的宽度必须为字符长度*字符宽度，不同字符的可能是不一样的。 这里求得的偏移值为近似值
     */
    public static int getCenterOffset(String text, Paint paint) {
        int ret = VALUE_ZERO;
        
        // Empty input returns 0 without touching the cache.
        if (text == null || TextUtils.isEmpty(text)) {
			return ret;
		}
        
        // The key uses only the first character, so later strings sharing that first character,
        // size and typeface reuse this offset whatever follows.
        int cacheKey = getCacheKey(text.charAt(0), paint);
        
        synchronized (offsetCache) {
            Integer val = (Integer) offsetCache.get(cacheKey);
            if (val != null) {
				ret = val.intValue();
			} else {
                // Single-byte strings and any two-char string cache 0 without measuring.
                if (isSingleByte(text) || text.length() == 2) {
					offsetCache.put(cacheKey, VALUE_ZERO);
				} else {
                    Rect rect = new Rect();
                    paint.getTextBounds(text, VALUE_ZERO, text.length(), rect);
                    float measureTextWidth = paint.measureText(text);
                    float spaceWidth = paint.measureText(" ");
                    int left = rect.left;
                    int bearRight = (int) (measureTextWidth - rect.right);
                    if (spaceWidth != 0.0f) {
						// Right bearing minus left bearing, in space widths, truncated: left 2,
						// bearRight 10, space 8 gives 1. A zero space width leaves 0, which is
						// still cached.
						ret = (int) (((float) (bearRight - left)) / spaceWidth);
					}
                    offsetCache.put(cacheKey, ret);
                }
            }
        }
        return ret;
    }

    public static void clearCaches() {
        synchronized (offsetCache) {
            offsetCache.clear();
        }
        synchronized (heightCache) {
            heightCache.clear();
        }
        synchronized (widthCache) {
            widthCache.clear();
        }
    }
}
