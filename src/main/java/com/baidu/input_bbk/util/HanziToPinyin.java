/*
 * Turns Chinese text into pinyin strings. Each character is encoded to GB2312, and its two bytes,
 * written as a decimal "high-low" key, are looked up in a static table that holds only characters
 * with several readings. Characters missing from the table fall back to PinyinDictionary tokens
 * through lookupPinyin. getGbCode builds the table key, while getGbCodeValue gives a signed number
 * that the spacing methods and containsHanzi use to tell spaces, single-byte and double-byte
 * characters apart. The public converters produce full readings, initials, spaced or mixed
 * reading-and-character text, and every reading combination of a string; isPinyinWord and
 * containsHanzi answer yes-or-no questions. The table is the only shared state: it is filled when
 * the class loads, release() drops it, and initialize() must run again before any lookup reaches
 * it.
 */
package com.baidu.input_bbk.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every member is static and the constructor is private, so the class is never instantiated;
 * callers use the class name directly and all share one table.
 */
public class HanziToPinyin {
    private static final String TAG = "HanziToPinyin";
    /**
     * Keys are the strings getGbCode produces for double-byte characters, such as "176-162".
     * Values are comma-separated reading lists, and several methods treat the first reading as the
     * default. The map is declared with a raw type, so get returns Object and callers cast to
     * String. The field is null between a release() call and the next initialize() call.
     */
    private static LinkedHashMap pinyinMap;

    static {
        // The field is reset to null just before the check, so inside this block the check always
        // passes and the table is built once whenever the class is loaded.
        pinyinMap = null;
        if (pinyinMap == null) {
            // The initial capacity of 2325 equals the number of putEntry calls in loadTable, so
            // the map is sized for the full table before it is filled.
            pinyinMap = new LinkedHashMap(2325);
            loadTable();
        }
    }

    private HanziToPinyin() {
    }

    /**
     * Fills two caller-owned lists. arrays gets one String[] of alternative readings per character
     * of source, and combinations gets every way of picking one reading per character, joined
     * without separators. The combination count is the product of the reading counts: three
     * characters with 3, 2 and 2 readings give 3*2*2 = 12 strings. Each character with several
     * readings therefore multiplies the output size.
     */
    public static void fillCombinations(ArrayList<String> combinations, ArrayList<String[]> arrays, String source) {
        int i;
        String ret;
        int j;
        int readingIndex;
        // Both lists are cleared whenever either one holds anything, so results from an earlier
        // call never mix with this one. When both are already empty there is nothing to clear.
        if (!(combinations.isEmpty() && arrays.isEmpty())) {
            combinations.clear();
            arrays.clear();
        }
        // A null source throws at length(), and an empty source leaves both lists empty because
        // neither loop runs.
        int len = source.length();
        for (i = 0; i < len; i++) {
            // Each character is converted on its own. A table character yields its whole comma
            // list, such as "kao,qiao,yu". Other characters yield dictionary text or the character
            // itself. A lone space fails validate and comes back as " ".
            ret = toPinyin(source.substring(i, i + 1));
            // A null reading falls back to the dictionary text of the whole source string rather
            // than the single character.
            if (ret == null) {
                ret = lookupPinyin(source);
            }
            // Splitting on commas turns "kao,qiao,yu" into three alternatives and a reading
            // without commas into a one-element array. A reading that contains spaces stays a
            // single alternative, because only commas separate readings.
            arrays.add(ret.split(","));
        }
        for (i = 0; i < arrays.size(); i++) {
            // The first character's readings seed the list directly; every later character extends
            // each existing entry.
            if (i == 0) {
                for (j = 0; j < arrays.get(i).length; j++) {
                    combinations.add(arrays.get(i)[j]);
                }
            } else {
                // The loop below writes into combinations while it iterates. The shallow clone
                // keeps a stable snapshot of the prefixes built so far, so newly appended entries
                // are not extended twice in the same round.
                ArrayList<String> clone = (ArrayList) combinations.clone();
                StringBuilder sb = new StringBuilder();
                // Trace with prefixes [a, b] and readings [x, y, z]. For j=0 the list becomes [ax,
                // b, ay, az]. For j=1 it becomes [ax, bx, ay, az, by, bz]. The first reading keeps
                // each prefix's slot, and the other readings are appended at the end.
                for (j = 0; j < clone.size(); j++) {
                    readingIndex = 0;
                    while (readingIndex < arrays.get(i).length) {
                        // One builder is reused for every candidate, so its length is reset before
                        // each prefix-plus-reading string is built.
                        sb.setLength(0);
                        sb.append(clone.get(j));
                        sb.append(arrays.get(i)[readingIndex]);
                        // Only readings after the first are appended as new entries; the first one
                        // overwrites slot j below.
                        if (readingIndex > 0) {
                            combinations.add(sb.toString());
                        } else {
                            // Overwriting slot j replaces the bare prefix with its first
                            // extension. Without this, the shorter prefix would stay in the list
                            // next to its extended forms.
                            combinations.set(j, sb.toString());
                        }
                        readingIndex++;
                    }
                }
            }
        }
    }

    /**
     * Converts text through the dictionary singleton by concatenating one piece per token, in list
     * order. If the dictionary has no tokens for the text, the input comes back unchanged, so for
     * a non-null argument the result is never null. isConvertibleHanzi relies on that unchanged
     * return to detect "no conversion".
     */
    public static String lookupPinyin(String source) {
        PinyinDictionary dic = PinyinDictionary.getInstance();
        ArrayList list = dic.get(source);
        // A null or empty token list means no entry. Returning source itself lets callers compare
        // the result with their input to see whether anything was found.
        if (list == null || list.size() <= 0) {
            return source;
        }
        StringBuilder result = new StringBuilder();
        Iterator i = list.iterator();
        while (i.hasNext()) {
            PinyinToken token = (PinyinToken) i.next();
            // Tokens of type 2 contribute their target text in lower case; any other type
            // contributes its source text as it stands.
            switch (token.type) {
                case 2:
                    result.append(token.target.toLowerCase());
                    break;
                default:
                    result.append(token.source);
                    break;
            }
        }
        return result.toString();
    }

    /**
     * Only keys containing '-' reach the map, which are the two-byte keys from getGbCode. The
     * empty key and a one-character key return null without touching the table, except the key "-"
     * itself (getGbCode('-')), which is looked up and finds nothing. A key that does reach the map
     * needs pinyinMap to be non-null, so this call depends on the table being loaded.
     */
    public static String getPinyinByKey(String key) {
        return key.indexOf("-") > -1 ? (String) pinyinMap.get(key) : null;
    }

    /**
     * Builds the reading text character by character with no separators. A null or blank input is
     * returned as is, so null stays null and "  " stays "  ". Two table characters with keys
     * "129-64" and "129-79" give "kao,qiao,yuguan,kuang", because each contributes its full comma
     * list.
     */
    public static String toPinyin(String source) {
        if (!validate(source)) {
            return source;
        }
        char[] chArray = source.toCharArray();
        StringBuffer buffer = new StringBuffer();
        for (char c : chArray) {
            // An empty key means the character could not be encoded, or was encoded into more than
            // two bytes. Such a character is copied unchanged.
            String key = getGbCode(c);
            if (key.length() == 0) {
                buffer.append(c);
            } else {
                // The table holds only characters with several readings, so single-reading Hanzi
                // and single-byte characters miss here and are looked up in the dictionary
                // instead.
                String value = getPinyinByKey(key);
                if (value == null) {
                    // The dictionary returns the character itself when it has no tokens for it, so
                    // an unknown character ends up copied into the output.
                    value = lookupPinyin(String.valueOf(c));
                }
                if (value == null) {
                    buffer.append(c);
                } else {
                    buffer.append(value);
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Gives one letter per table character: the first letter of its first reading, so
     * "kao,qiao,yu" yields "k". Unlike toPinyin, no dictionary lookup happens here. A double-byte
     * character that is not in the table is copied unchanged, as are single-byte characters. A
     * null or blank input is returned as it came.
     */
    public static String toPinyinInitials(String source) {
        if (!validate(source)) {
            return source;
        }
        char[] chArray = source.toCharArray();
        StringBuffer buffer = new StringBuffer();
        for (char c : chArray) {
            String key = getGbCode(c);
            // A one-character key comes from a single-byte character and is copied. An empty key
            // (failed encoding) goes to the else branch, where getPinyinByKey returns null and the
            // character is also copied.
            if (key.length() == 1) {
                buffer.append(c);
            } else {
                String value = getPinyinByKey(key);
                if (value == null) {
                    buffer.append(c);
                } else if (value.length() > 0) {
                    buffer.append(value.substring(0, 1));
                } else {
                    buffer.append(c);
                }
            }
        }
        return buffer.toString();
    }

    public static String toSpacedPinyin(String source) {
        if (!validate(source)) {
            return source;
        }
        char[] chArray = source.toCharArray();
        StringBuffer buffer = new StringBuffer();
        int length = chArray.length;
        boolean needSpace = false;
        for (int i = 0; i < length; i++) {
            // The value separates the cases. 0 means encoding failed or the character is NUL, 32
            // is a space, and 1 to 127 are other single-byte characters. Double-byte characters
            // always come out negative, because hi*256+lo-65536 lies between -65536 and -1.
            int gbValue = getGbCodeValue(chArray[i]);
            // Characters that could not be encoded are copied without any spacing logic.
            if (gbValue == 0) {
                buffer.append(chArray[i]);
            } else if (gbValue == 32) {
                if (buffer.length() > 0) {
                    needSpace = true;
                }
            } else {
                // The recorded space is written once, just before the next non-space character,
                // and then cleared.
                if (needSpace) {
                    buffer.append(' ');
                    needSpace = false;
                }
                // For a single-byte character the key has no '-', so getPinyinByKey returns null
                // and the dictionary text is used. Table lookups therefore only happen for
                // double-byte characters.
                String key = getGbCode(chArray[i]);
                String value = getPinyinByKey(key);
                if (value == null) {
                    value = lookupPinyin(String.valueOf(chArray[i]));
                }
                if (value == null) {
                    // Single-byte values are at most 127, and 0 was handled earlier, so this
                    // branch is taken for double-byte characters, whose values are negative.
                    if (gbValue <= 0 || gbValue >= 160) {
                        // A separating space is added before the character unless the output is
                        // empty or already ends in a space. This keeps two neighbouring
                        // double-byte characters apart without doubling spaces.
                        if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != ' ') {
                            buffer.append(' ');
                        }
                        buffer.append(chArray[i]);
                        // Look-ahead: a space follows only when the next character is single-byte
                        // and not a space (values 1 to 159 other than 32). For example, 'x' has
                        // value 120. A following double-byte character adds its own leading space
                        // instead, and a following space is handled by needSpace.
                        if (i + 1 < length) {
                            gbValue = getGbCodeValue(chArray[i + 1]);
                            if (gbValue > 0 && gbValue < 160 && gbValue != 32) {
                                buffer.append(' ');
                            }
                        }
                    } else {
                        buffer.append(chArray[i]);
                    }
                } else if (gbValue <= 0 || gbValue >= 160) {
                    if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != ' ') {
                        buffer.append(' ');
                    }
                    // 44 is the code of ','. A comma means the value is a reading list from the
                    // table rather than a single dictionary reading.
                    if (value.indexOf(44) != -1) {
                        // Position cut-off: with value "kao,qiao,yu", a character at index 9 or
                        // later contributes only "kao", the text before the first comma.
                        if (i > 8) {
                            buffer.append(value.substring(0, value.indexOf(44)));
                        } else {
                            buffer.append(value.replace(",", "\u534d"));
                        }
                    } else {
                        buffer.append(value);
                    }
                    if (i + 1 < length) {
                        gbValue = getGbCodeValue(chArray[i + 1]);
                        if (gbValue > 0 && gbValue < 160 && gbValue != 32) {
                            buffer.append(' ');
                        }
                    }
                } else {
                    // Single-byte characters append their dictionary text with no added spaces, so
                    // runs of such characters stay contiguous.
                    buffer.append(value);
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Returns true as soon as one character's GB2312 value falls inside the bounds below; null,
     * empty or whitespace-only input gives false. With value = hi*256+lo-65536, the lower bound
     * -20319 is bytes 176-161 and the upper bound -10247 is bytes 215-249. Characters encoding
     * outside that span, such as table key "170-67" (value -21949), do not count.
     */
    public static boolean containsHanzi(String source) {
        if (validate(source)) {
            for (char chr : source.toCharArray()) {
                int x = getGbCodeValue(chr);
                // GB2312 level-1 hanzi range (0xB0A1..0xD7F9, offset by 65536)
                if ((x <= 0 || x >= 160) && x >= -20319 && x <= -10247) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans every table entry in insertion order and compares the trimmed input, ignoring case,
     * with each entry's first reading. "QIAO " matches because the entry "qiao,jiao" starts with
     * qiao. "yu" does not match through "kao,qiao,yu", where it is not first, but does match
     * "yu,ju". Only the multi-reading table is consulted, never the dictionary. Null or blank
     * input returns false before the scan.
     */
    public static boolean isPinyinWord(String source) {
        if (!validate(source)) {
            return false;
        }
        Iterator i = pinyinMap.entrySet().iterator();
        while (i.hasNext()) {
            String value = (String) ((Map.Entry) i.next()).getValue();
            // For a list value only the text before the first comma takes part; values without a
            // comma are compared whole.
            if (value.indexOf(44) != -1) {
                if (source.trim().equalsIgnoreCase(value.substring(0, value.indexOf(44)))) {
                    return true;
                }
            } else if (source.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same spacing rules as toSpacedPinyin, including the position-8 cut-off for
     * reading lists. Each double-byte character that has a reading is also followed by a space and
     * the character itself, so the output pairs readings with the text they came from. At the end,
     * a marker may be inserted based on the first source character.
     */
    public static String toMixedPinyin(String source) {
        if (!validate(source)) {
            return source;
        }
        char[] chArray = source.toCharArray();
        StringBuffer buffer = new StringBuffer();
        int length = chArray.length;
        boolean needSpace = false;
        for (int i = 0; i < length; i++) {
            int gbValue = getGbCodeValue(chArray[i]);
            if (gbValue == 0) {
                buffer.append(chArray[i]);
            } else if (gbValue == 32) {
                if (buffer.length() > 0) {
                    needSpace = true;
                }
            } else {
                if (needSpace) {
                    buffer.append(' ');
                    needSpace = false;
                }
                String key = getGbCode(chArray[i]);
                String value = getPinyinByKey(key);
                if (value == null) {
                    value = lookupPinyin(String.valueOf(chArray[i]));
                }
                if (value == null) {
                    if (gbValue <= 0 || gbValue >= 160) {
                        if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != ' ') {
                            buffer.append(' ');
                        }
                        buffer.append(chArray[i]);
                        if (i + 1 < length) {
                            gbValue = getGbCodeValue(chArray[i + 1]);
                            if (gbValue > 0 && gbValue < 160 && gbValue != 32) {
                                buffer.append(' ');
                            }
                        }
                    } else {
                        buffer.append(chArray[i]);
                    }
                } else if (gbValue <= 0 || gbValue >= 160) {
                    if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != ' ') {
                        buffer.append(' ');
                    }
                    // 44 is ','; the same reading-list handling as in toSpacedPinyin applies, with
                    // full lists up to index 8 and the first reading after that.
                    if (value.indexOf(44) != -1) {
                        if (i > 8) {
                            buffer.append(value.substring(0, value.indexOf(44)));
                        } else {
                            buffer.append(value.replace(",", "\u534d"));
                        }
                    } else {
                        buffer.append(value);
                    }
                    buffer.append(' ');
                    buffer.append(chArray[i]);
                    // Look-ahead after the echoed character: a space separates it from a following
                    // single-byte non-space character (values 1 to 159 other than 32).
                    if (i + 1 < length) {
                        gbValue = getGbCodeValue(chArray[i + 1]);
                        if (gbValue > 0 && gbValue < 160 && gbValue != 32) {
                            buffer.append(' ');
                        }
                    }
                } else {
                    buffer.append(value);
                }
            }
        }
        // The marker goes at offset 1 of the output, not of the source. When the first source
        // character is a convertible Hanzi, the output starts with its reading, so "guan..."
        // becomes "g" + marker + "uan...". If source begins with a space, charAt(0) is that space,
        // which encodes to one byte, so no marker is inserted.
        if (isConvertibleHanzi(source.charAt(0))) {
            buffer.insert(1, '\u32a5');
        }
        return buffer.toString();
    }

    // Returns the GB2312 bytes of the char as "high-low" (each unsigned), the char itself for single-byte, else "".
    public static String getGbCode(char hanzi) {
        // Each call encodes the single character afresh with the GB2312 charset and does no
        // caching.
        byte[] uniCode = null;
        try {
            uniCode = String.valueOf(hanzi).getBytes("GB2312");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            // If the charset is unavailable, the empty key is returned, which every caller treats
            // as "copy the character unchanged".
            return "";
        }
        // Zero bytes or more than two bytes cannot form a key, so the empty string is returned.
        if (uniCode.length > 2 || uniCode.length <= 0) {
            return "";
        }
        if (uniCode.length == 1) {
            // A single byte is turned back into a one-character string with the platform default
            // charset. getPinyinByKey rejects this key because it has no '-'.
            return new String(uniCode);
        }
        if (uniCode.length != 2) {
            return "";
        }
        // Masking with 0xFF turns a signed byte into 0 to 255. Bytes -80 and -95 become 176 and
        // 161, giving the key "176-161".
        return (uniCode[0] & 0xFF) + "-" + (uniCode[1] & 0xFF);
    }

    // Numeric GB2312 code of the char; double-byte codes come out negative (code - 65536).
    private static int getGbCodeValue(char hanzi) {
        // Fails in the same ways as getGbCode, but reports each failure as 0. Callers therefore
        // read 0 as "not encodable" and copy the character as is.
        byte[] uniCode = null;
        try {
            uniCode = String.valueOf(hanzi).getBytes("GB2312");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            return 0;
        }
        if (uniCode.length > 2 || uniCode.length <= 0) {
            return 0;
        }
        if (uniCode.length != 1) {
            // Worked value: bytes 0xB0 0xA1 give 176*256+161 = 45217, and 45217-65536 = -20319.
            // This is the lower bound used by containsHanzi. Every double-byte result is negative,
            // which is why callers test gbValue <= 0.
            return uniCode.length == 2 ? ((((uniCode[0] & 0xFF) * 256) + (uniCode[1] & 0xFF)) - 65536) : 0;
        } else {
            // The single byte is returned as a signed Java byte, so ASCII characters come out as
            // their codes 0 to 127; a space is 32.
            return uniCode[0];
        }
    }

    /**
     * Encodes with the platform default charset rather than GB2312, and rejects anything that fits
     * in one byte. Otherwise it asks the dictionary, not the table, for the character's text. The
     * answer is false when that text is "~", "@", or the character itself ignoring case, and true
     * for any other text.
     */
    private static boolean isConvertibleHanzi(char hanzi) {
        if (String.valueOf(hanzi).getBytes().length == 1) {
            return false;
        }
        String pinyin = lookupPinyin(hanzi + "");
        // lookupPinyin returns its input when the dictionary has no tokens, so an unknown
        // character equals its own lookup and is reported as not convertible.
        if (pinyin.contentEquals("~") || pinyin.contentEquals("@") || pinyin.equalsIgnoreCase(hanzi + "")) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing while the table exists, and the class loader has already built it once. It only
     * matters after release(), when it creates a fresh map and reloads all entries.
     */
    public static void initialize() {
        if (pinyinMap == null) {
            pinyinMap = new LinkedHashMap(2325);
            loadTable();
        }
    }

    /**
     * Only values containing a comma are stored, so null and single-reading values are silently
     * skipped and the table holds only characters with several readings. A repeated key replaces
     * the earlier value but keeps its original position in the LinkedHashMap iteration order.
     */
    private static void putEntry(String key, String value) {
        if (value != null && value.contains(",")) {
            pinyinMap.put(key, value);
        }
    }

    /**
     * Loads 2325 entries in ascending key order, by high byte and then low byte. Each value lists
     * readings with the default one first. toPinyinInitials, isPinyinWord and the spacing methods
     * past index 8 rely on that first reading.
     */
    private static void loadTable() {
        // Key "129-64" corresponds to getGbCodeValue 129*256+64-65536 = -32448. That lies below
        // -20319, so containsHanzi does not count this character even though it has readings here.
        putEntry("129-64", "kao,qiao,yu");
        putEntry("129-79", "guan,kuang");
        putEntry("129-85", "yi,ji");
        putEntry("129-92", "cheng,sheng");
        putEntry("129-93", "hao,yi");
        putEntry("129-118", "zhi,luan");
        putEntry("129-133", "qi,zhai");
        putEntry("129-144", "wei,men");
        putEntry("129-151", "jin,san");
        putEntry("129-154", "tuo,cha,duo");
        putEntry("129-156", "gan,han");
        putEntry("129-159", "chang,zhang");
        putEntry("129-163", "chao,miao");
        putEntry("129-166", "yao,fo");
        putEntry("129-188", "che,ju");
        putEntry("129-193", "xian,xuan");
        putEntry("129-204", "yi,chi");
        putEntry("129-206", "han,gan");
        putEntry("129-212", "zhao,shao");
        putEntry("129-215", "zhan,dian");
        putEntry("129-221", "hui,huai");
        putEntry("130-68", "cheng,ting");
        putEntry("130-74", "shu,dou");
        putEntry("130-77", "tuo,tui");
        putEntry("130-101", "che,ju");
        putEntry("130-109", "chu,ti");
        putEntry("130-115", "hu,chi");
        putEntry("130-121", "cui,zu");
        putEntry("130-122", "liang,lia");
        putEntry("130-138", "liang,jing");
        putEntry("130-160", "cheng,chen");
        putEntry("130-163", "zhong,tong");
        putEntry("130-171", "tang,dang");
        putEntry("130-184", "chou,qiao");
        putEntry("130-198", "cai,si");
        putEntry("130-200", "ce,ze,zhai");
        putEntry("130-204", "zan,za,zBn");
        putEntry("130-208", "zhi,si");
        putEntry("130-215", "jiang,gou");
        putEntry("130-223", "qian,jian");
        putEntry("130-224", "que,jue");
        putEntry("130-225", "cang,chen");
        putEntry("130-232", "ta,tan");
        putEntry("130-243", "zao,cao");
        putEntry("130-247", "chuan,zhuan");
        putEntry("130-250", "qi,cou");
        putEntry("131-69", "lv,lou");
        putEntry("131-71", "piao,biao");
        putEntry("131-92", "cheng,deng");
        putEntry("131-93", "zhan,zhuan,chan");
        putEntry("131-99", "tie,jian");
        putEntry("131-101", "jiao,yao");
        putEntry("131-104", "yu,ju");
        putEntry("131-105", "e,wu");
        putEntry("131-114", "jia,jie");
        putEntry("131-123", "chan,tan,shan");
        putEntry("131-140", "ni,yi");
        putEntry("131-168", "rang,xiang");
        putEntry("131-170", "hui,xie");
        putEntry("131-181", "dui,rui,yue");
        putEntry("131-182", "dui,rui,yue");
        putEntry("131-184", "chang,zhang");
        putEntry("131-202", "yu,shu");
        putEntry("131-220", "yin,you");
        putEntry("131-244", "jing,cheng");
        // Some readings contain spaces. fillCombinations keeps such a reading as one alternative,
        // because it splits only on commas. The spacing methods copy the spaces into their output
        // unchanged.
        putEntry("132-74", "yi kB,yi kB no bo li,tB ko");
        putEntry("132-119", "kei,ke");
        putEntry("132-120", "cha,sha");
        putEntry("132-131", "bao,bo");
        putEntry("132-134", "du,zhuo");
        putEntry("132-140", "zhi,duan");
        putEntry("132-145", "da,zha");
        putEntry("132-150", "tuan,zhuan");
        putEntry("132-151", "lu,jiu");
        putEntry("132-164", "jiao,chao");
        putEntry("132-179", "jin,jing");
        putEntry("132-181", "xie,lie");
        putEntry("132-197", "jin,jing");
        putEntry("132-216", "weng,yang");
        putEntry("132-224", "jiao,chao");
        putEntry("132-231", "tong,dong");
        putEntry("132-240", "rang,xiang");
        putEntry("132-252", "tao,yao");
        putEntry("133-77", "zang,cang");
        putEntry("133-84", "kui,gui");
        putEntry("133-92", "ke,qia");
        putEntry("133-94", "qu,ou");
        putEntry("133-105", "shuai,lv");
        putEntry("133-106", "guan,kuang");
        putEntry("133-110", "yang,ang");
        putEntry("133-122", "zhe,zhai");
        putEntry("133-123", "han,an");
        putEntry("133-126", "zha,zhai");
        putEntry("133-132", "zhi,shi");
        putEntry("133-149", "qian,lan");
        putEntry("133-154", "gong,hong");
        putEntry("133-155", "lin,miao");
        putEntry("133-156", "rou,qiu");
        // Identical reading lists under neighbouring keys are stored as separate entries; each key
        // is matched on its own.
        putEntry("133-162", "can,shen,cen,san");
        putEntry("133-163", "can,shen,cen,san");
        putEntry("133-164", "can,shen,cen,san");
        putEntry("133-165", "ai,yi");
        putEntry("133-172", "zhuo,yi,li,jue");
        putEntry("133-176", "wei,yu");
        putEntry("133-186", "xuan,song");
        putEntry("133-188", "dou,cun");
        putEntry("133-195", "jie,ge");
        putEntry("133-197", "e,hua");
        putEntry("133-200", "na,ne");
        putEntry("133-201", "xue,chuo,jue");
        putEntry("133-202", "dou,ru");
        putEntry("133-203", "hou,hong,ou");
        putEntry("133-215", "tun,tian");
        putEntry("133-216", "hua,qi");
        putEntry("133-221", "wen,min");
        putEntry("133-222", "mou,m");
        putEntry("133-227", "tie,che");
        putEntry("133-230", "qi,zhi");
        putEntry("133-232", "zi,ci");
        putEntry("133-233", "xu,hou,gou");
        putEntry("133-235", "xiao,hao");
        putEntry("133-236", "da,dan");
        putEntry("133-238", "xian,gan");
        putEntry("134-65", "die,xi");
        putEntry("134-67", "shu,xun");
        putEntry("134-70", "huai,shi");
        putEntry("134-72", "e,an");
        // A six-reading value: in fillCombinations a character with this key multiplies the number
        // of combinations by 6.
        putEntry("134-74", "wai,he,wo,wa,gua,guo");
        putEntry("134-79", "die,di");
        putEntry("134-84", "yuan,yun");
        putEntry("134-92", "po,ba,bo");
        putEntry("134-93", "liang,lang");
        putEntry("134-96", "lie,lv");
        putEntry("134-100", "chuo,yue");
        putEntry("134-104", "bei,bai");
        putEntry("134-107", "jia,qian");
        putEntry("134-109", "dan,xian,yan");
        putEntry("134-121", "gong,hong");
        putEntry("134-126", "sha,shB");
        putEntry("134-129", "wo,wei");
        putEntry("134-130", "jin,yin");
        putEntry("134-132", "er,wa");
        putEntry("134-135", "jie,ze,zuo");
        putEntry("134-143", "zhuo,zhao");
        putEntry("134-148", "zhun,tun,xiang,dui");
        putEntry("134-151", "sha,jie,die,ti");
        putEntry("134-156", "yue,wa");
        putEntry("134-157", "zi,ci");
        putEntry("134-158", "bi,tu");
        putEntry("134-166", "qing,ying");
        putEntry("134-168", "ze,shi");
        putEntry("134-174", "tan,chan,tuo");
        putEntry("134-184", "huo,guo,xu");
        putEntry("134-185", "zan,za,zBn");
        putEntry("134-191", "huan,yuan,xuan,he");
        putEntry("134-193", "zhong,chuang");
        putEntry("134-198", "duo,zha");
        putEntry("134-204", "qiao,jiao");
        putEntry("134-206", "dan,shan,chan");
        putEntry("134-207", "pen,ben");
        putEntry("134-208", "can,sun,qi");
        putEntry("134-215", "zao,qiao");
        putEntry("134-219", "he,xiao,hu");
        putEntry("134-223", "gong,hong");
        putEntry("134-225", "ma,mB");
        putEntry("134-229", "wa,gu");
        putEntry("134-231", "beng,pang");
        putEntry("134-233", "xian,qian,qie");
        putEntry("134-247", "zui,sui");
        putEntry("134-248", "zhe,zhu");
        putEntry("134-253", "jiao,dao");
        putEntry("134-254", "kai,ge");
        putEntry("135-65", "shan,can");
        putEntry("135-69", "xiao,jiao");
        putEntry("135-78", "de,dei");
        putEntry("135-96", "fu,?");
        putEntry("135-98", "chu,xu,shou");
        putEntry("135-99", "tan,chan");
        putEntry("135-100", "dan,tan");
        putEntry("135-104", "fan,bo");
        putEntry("135-109", "cu,za,he");
        putEntry("135-112", "tun,kuo");
        putEntry("135-117", "xu,shi");
        putEntry("135-128", "zhou,zhuo");
        putEntry("135-130", "yue,hui");
        putEntry("135-132", "jiao,qiao,chi");
        putEntry("135-140", "xin,hen");
        putEntry("135-151", "huo,o");
        putEntry("135-152", "he,xia");
        putEntry("135-155", "xiu,pi");
        putEntry("135-156", "zhou,chou");
        putEntry("135-157", "ji,jie,zhai");
        putEntry("135-165", "bo,pao,bao");
        putEntry("135-170", "mei,me,mo");
        putEntry("135-175", "xie,hai");
        putEntry("135-205", "za,ca");
        putEntry("135-212", "za,zan,can");
        putEntry("135-217", "yan,za,nie");
        putEntry("135-236", "wei,tong");
        putEntry("135-249", "chuan,chui");
        putEntry("135-252", "quan,juan");
        putEntry("136-83", "yu,zhun");
        putEntry("136-84", "qian,su");
        putEntry("136-98", "mei,fen");
        putEntry("136-99", "rong,keng");
        putEntry("136-100", "tun,dun");
        putEntry("136-101", "ben,fen");
        putEntry("136-104", "di,lan");
        putEntry("136-109", "pan,ban");
        putEntry("136-161", "pou,fu");
        putEntry("136-169", "beng,feng");
        putEntry("136-170", "di,fang");
        putEntry("136-171", "que,jue");
        putEntry("136-174", "xia,jia");
        putEntry("136-178", "qin,jin");
        putEntry("136-188", "sui,su");
        putEntry("136-189", "qing,zheng");
        putEntry("136-193", "zheng,cheng");
        putEntry("136-195", "chong,shang");
        putEntry("136-199", "chu,tou");
        putEntry("136-201", "xian,kan");
        putEntry("136-203", "yi,shi");
        putEntry("136-233", "mao,mou,wu");
        putEntry("136-236", "e,ai,ye");
        putEntry("137-112", "ou,qiu");
        putEntry("137-113", "qian,zan,jian");
        putEntry("137-116", "zhuan,tuan");
        putEntry("137-121", "zhi,di");
        putEntry("137-126", "zhi,zhuo");
        putEntry("137-145", "kuai,tui");
        putEntry("137-146", "tuan,dong");
        putEntry("137-148", "qiao,que");
        putEntry("137-150", "zun,dun");
        putEntry("137-153", "duo,hui");
        putEntry("137-167", "qiao,ao");
        putEntry("137-169", "yi,tu");
        putEntry("137-174", "xue,bo,jue");
        putEntry("137-183", "xian,lan");
        putEntry("137-224", "gu,ying");
        putEntry("137-225", "jiang,xiang");
        putEntry("137-226", "feng,pang");
        putEntry("137-233", "xiong,xuan");
        putEntry("137-237", "yuan,wan");
        putEntry("137-238", "mao,wan");
        putEntry("137-250", "tao,ben");
        putEntry("137-252", "yan,tao");
        putEntry("138-65", "jia,ga,xia");
        putEntry("138-68", "di,ti");
        putEntry("138-73", "quan,juan");
        putEntry("138-76", "she,chi,zha");
        putEntry("138-81", "xun,zhui");
        putEntry("138-85", "po,ha,tai");
        putEntry("138-87", "ao,yu");
        putEntry("138-98", "duo,che");
        putEntry("138-99", "ding,tian");
        putEntry("138-109", "fu,you");
        putEntry("138-111", "hai,jie");
        putEntry("138-115", "keng,hang");
        putEntry("138-118", "fou,pei,pi");
        putEntry("138-120", "yue,jue");
        putEntry("138-123", "na,nan");
        putEntry("138-128", "wan,yuan");
        putEntry("138-133", "ni,nai");
        putEntry("138-136", "xian,xuan,xu");
        putEntry("138-137", "zhi,yi");
        putEntry("138-163", "hua,huo");
        putEntry("138-165", "gou,du");
        putEntry("138-174", "jun,xun");
        putEntry("138-175", "kua,hu");
        putEntry("138-180", "e,ya");
        putEntry("138-183", "shen,xian");
        putEntry("138-191", "cheng,sheng");
        putEntry("138-195", "wu,mu");
        putEntry("138-197", "chuo,lai");
        putEntry("138-203", "pou,bi");
        putEntry("138-204", "nei,sui");
        putEntry("138-211", "wu,yu");
        putEntry("138-214", "xi,ai");
        putEntry("138-220", "zhui,shui");
        putEntry("138-226", "ai,e");
        putEntry("138-231", "pou,pei,bu");
        putEntry("138-239", "fu,fan");
        putEntry("138-247", "quan,juan");
        putEntry("138-250", "qian,jin");
        putEntry("138-254", "wan,wa");
        putEntry("139-66", "zhou,chou");
        putEntry("139-67", "chuo,nao");
        putEntry("139-70", "an,nue");
        putEntry("139-71", "hun,kun");
        putEntry("139-78", "huB,dB tBi");
        putEntry("139-80", "dang,yang");
        putEntry("139-83", "ruo,chuo");
        putEntry("139-85", "tou,yu");
        putEntry("139-88", "di,ti");
        putEntry("139-92", "ruan,nen");
        putEntry("139-102", "yi,pei");
        putEntry("139-115", "tuo,duo");
        putEntry("139-129", "tou,yu");
        putEntry("139-131", "chu,zou");
        putEntry("139-139", "ao,yun,wo");
        putEntry("139-142", "qin,shen");
        putEntry("139-145", "jie,suo");
        putEntry("139-169", "han,nan");
        putEntry("139-205", "xian,yan,jin");
        putEntry("139-214", "huan,xuan,qiong");
        putEntry("139-252", "xian,qian");
        putEntry("140-64", "xie,hui");
        putEntry("140-65", "huan,quan");
        putEntry("140-70", "zhu,chuo");
        putEntry("140-73", "zi,ma");
        putEntry("140-79", "sun,xun");
        putEntry("140-95", "tu,jia");
        putEntry("140-112", "bao,shi");
        putEntry("140-131", "jin,qin");
        putEntry("140-138", "ju,lou");
        putEntry("140-156", "lue,luo");
        putEntry("140-161", "kei,ke");
        putEntry("140-165", "shu,zhu");
        putEntry("140-168", "jie,ji");
        putEntry("140-180", "long,mang,meng,pang");
        putEntry("140-206", "ping,bing");
        putEntry("140-209", "xie,ti");
        putEntry("140-217", "shu,zhu");
        putEntry("140-219", "ni,ji");
        putEntry("140-226", "hong,long");
        putEntry("140-229", "han,an");
        putEntry("141-75", "zBi,ze mo");
        putEntry("141-81", "ke,ba");
        putEntry("141-84", "fu,nie");
        putEntry("141-108", "xie,ye");
        putEntry("141-140", "zu,cui");
        putEntry("141-154", "pi,bi");
        putEntry("141-164", "yang,dang");
        putEntry("141-170", "zhi,shi");
        putEntry("141-171", "shi,die");
        putEntry("141-174", "kan,zhan");
        putEntry("141-182", "wu,mao");
        putEntry("141-186", "ke,jie");
        putEntry("141-201", "dang,tang");
        putEntry("141-202", "rong,ying");
        putEntry("141-204", "kai,ai");
        putEntry("141-207", "kao,qiao");
        putEntry("141-210", "qin,qian");
        putEntry("141-222", "die,di");
        putEntry("141-227", "zhan,chan");
        putEntry("141-228", "zhan,chan");
        putEntry("141-239", "pi,pei");
        putEntry("141-254", "jiao,qiao");
        putEntry("142-64", "jue,gui");
        putEntry("142-69", "zhan,shan");
        putEntry("142-79", "xie,jie");
        putEntry("142-80", "ke,jie");
        putEntry("142-81", "gui,xi,juan");
        putEntry("142-95", "li,lie");
        putEntry("142-96", "gui,xi,juan");
        putEntry("142-99", "ying,hong");
        putEntry("142-121", "jing,xing");
        putEntry("142-146", "mo,wa");
        putEntry("142-165", "jian,san");
        putEntry("142-168", "sha,qie");
        putEntry("142-169", "qi,ji");
        putEntry("142-187", "shan,qiao,shen");
        putEntry("142-206", "chou,dao");
        putEntry("142-219", "me,mo");
        putEntry("142-221", "dun,tun");
        putEntry("142-223", "bai,ting");
        putEntry("142-237", "mang,meng,pang");
        putEntry("142-240", "bing,ping");
        putEntry("142-243", "ji,cuo");
        putEntry("143-64", "gui,wei,hui");
        putEntry("143-66", "sha,xia");
        putEntry("143-90", "qiang,se");
        putEntry("143-103", "po,pai");
        putEntry("143-123", "jue,zhang");
        putEntry("143-131", "juan,quan");
        putEntry("143-133", "xuan,yuan");
        putEntry("143-138", "qiang,jiang");
        putEntry("143-142", "dan,tan");
        putEntry("143-151", "dan,tan");
        putEntry("143-153", "qiang,jiang");
        putEntry("143-176", "zhuo,bo");
        putEntry("143-177", "tuo,yi");
        putEntry("143-186", "wang,jia,wa");
        putEntry("143-187", "cheng,zheng");
        putEntry("143-196", "cong,zong");
        putEntry("143-202", "shi,ti");
        putEntry("143-203", "jia,xia");
        putEntry("143-211", "ti,chi");
        putEntry("143-213", "zhi,zheng");
        putEntry("143-215", "zhong,chong");
        putEntry("143-217", "jiao,yao");
        putEntry("143-223", "qu,ju");
        putEntry("143-226", "ding,ting");
        putEntry("143-229", "gan,han");
        putEntry("143-230", "yi,qi");
        putEntry("143-231", "shi,tai");
        putEntry("143-232", "xi,lie");
        putEntry("143-235", "min,wen");
        putEntry("143-236", "min,wen");
        putEntry("143-243", "yu,shu");
        putEntry("143-244", "qi,shi");
        putEntry("143-247", "tun,zhun,dun");
        putEntry("143-248", "qian,qin");
        putEntry("143-251", "kuang,wang");
        putEntry("143-253", "kang,hang");
        putEntry("144-66", "min,men");
        putEntry("144-68", "kou,ju");
        putEntry("144-70", "nao,niu");
        putEntry("144-71", "tie,zhan");
        putEntry("144-72", "hu,gu");
        putEntry("144-73", "cu,ju,zu");
        putEntry("144-74", "you,chou");
        putEntry("144-76", "tu,die");
        putEntry("144-81", "you,yao");
        putEntry("144-86", "xu,xue");
        putEntry("144-87", "bi,pi");
        putEntry("144-89", "xi,shu");
        putEntry("144-102", "tiao,yao");
        putEntry("144-106", "xi,qi,xu");
        putEntry("144-107", "xiao,jiao");
        putEntry("144-109", "hu,kua");
        putEntry("144-119", "quan,zhuan");
        putEntry("144-128", "yuan,juan");
        putEntry("144-131", "yu,shu");
        putEntry("144-133", "jie,ke");
        putEntry("144-136", "hao,jiao");
        putEntry("144-142", "man,men");
        putEntry("144-150", "yi,nian");
        putEntry("144-173", "yuan,wan");
        putEntry("144-176", "lan,lin");
        putEntry("144-177", "yu,xu");
        putEntry("144-179", "juan,quan");
        putEntry("144-180", "tan,dan");
        putEntry("144-183", "chuo,chui");
        putEntry("144-184", "hun,men");
        putEntry("144-186", "e,wu");
        putEntry("144-187", "suo,rui");
        putEntry("144-201", "ti,shi");
        putEntry("144-212", "qi,kai");
        putEntry("144-213", "dang,shang,tang,yang");
        putEntry("144-215", "chen,xin,dan");
        putEntry("144-217", "ke,qia");
        putEntry("144-223", "cong,song");
        putEntry("144-224", "sai,si");
        putEntry("144-227", "gong,hong");
        putEntry("144-229", "su,shuo");
        putEntry("144-247", "kai,xi");
        putEntry("144-248", "xi,xie");
        putEntry("144-253", "cao,sao");
        putEntry("145-65", "xu,chu");
        putEntry("145-69", "gong,hong");
        putEntry("145-70", "cao,cong");
        putEntry("145-91", "qin,jin");
        putEntry("145-100", "di,chi");
        putEntry("145-101", "zhi,zhe");
        putEntry("145-102", "lou,lv");
        putEntry("145-126", "cheng,deng,zheng");
        putEntry("145-132", "dan,da");
        putEntry("145-135", "dui,dun,tun");
        putEntry("145-139", "xiao,jiao");
        putEntry("145-157", "nao,nang");
        putEntry("145-162", "jiao,ji");
        putEntry("145-164", "xuan,huan");
        putEntry("145-168", "cao,sao");
        putEntry("145-185", "ai,yi,ni");
        putEntry("145-188", "qi,ji");
        putEntry("145-190", "lan,xian");
        putEntry("145-219", "mi,mo");
        putEntry("145-222", "gang,zhuang");
        putEntry("145-223", "gang,zhuang");
        putEntry("145-239", "xi,hu");
        putEntry("145-241", "xi,hu");
        putEntry("145-242", "xi,hu");
        putEntry("145-251", "shang,jiong");
        putEntry("146-65", "le,li,cai");
        putEntry("146-66", "fan,fu");
        putEntry("146-70", "diao,di,yue,li");
        putEntry("146-71", "yu,wu");
        putEntry("146-72", "yu,wu,ku");
        putEntry("146-76", "tuo,chi,yi");
        putEntry("146-77", "gu,xi,ge,jie");
        putEntry("146-81", "xi,cha,qi");
        putEntry("146-82", "qian,qin");
        putEntry("146-85", "ba,ao");
        putEntry("146-86", "xi,zhe");
        putEntry("146-88", "zhi,sun,kan");
        putEntry("146-91", "kuang,wang,zai");
        putEntry("146-95", "hu,gu");
        putEntry("146-98", "dan,shen");
        putEntry("146-102", "ne,ni,rui,na");
        putEntry("146-104", "pou,fu");
        putEntry("146-106", "ao,niu");
        putEntry("146-107", "ze,zhBi");
        putEntry("146-110", "zhi,zhai");
        putEntry("146-112", "bu,pu");
        putEntry("146-113", "yao,tao");
        putEntry("146-117", "he,qia");
        putEntry("146-121", "pi,pei");
        putEntry("146-126", "jia,ya");
        putEntry("146-142", "cun,zun");
        putEntry("146-143", "yi,chi,hai");
        putEntry("146-145", "ce,se,chuo");
        putEntry("146-149", "kuo,guang");
        putEntry("146-157", "ru,na");
        putEntry("146-161", "die,she");
        putEntry("146-168", "tuo,shui");
        putEntry("146-173", "suo,sB,shB");
        putEntry("146-174", "keng,qian");
        putEntry("146-178", "bang,peng");
        putEntry("146-182", "xie,jia");
        putEntry("146-185", "jiao,ku");
        putEntry("146-187", "huo,chi");
        putEntry("146-188", "tu,shu,cha");
        putEntry("146-189", "pou,fu");
        putEntry("146-191", "shu,song,sou");
        putEntry("146-192", "ye,yu");
        putEntry("146-193", "jue,zhuo");
        putEntry("146-195", "bu,pu,zhi");
        putEntry("146-201", "tuo,shui");
        putEntry("146-204", "wan,yu");
        putEntry("146-209", "fu,bu");
        putEntry("146-211", "wo,luo");
        putEntry("146-212", "juan,quan");
        putEntry("146-218", "ruo,wei,re");
        putEntry("146-220", "wo,xia");
        putEntry("146-225", "qing,qian");
        putEntry("146-231", "qian,wan");
        putEntry("146-237", "ni,nie,yi");
        putEntry("146-238", "huo,xu");
        putEntry("146-239", "shan,yan");
        putEntry("146-240", "zheng,ding");
        putEntry("146-244", "zou,zhou,chou");
        putEntry("147-64", "zheng,keng");
        putEntry("147-65", "jiu,you");
        putEntry("147-70", "pi,che");
        putEntry("147-72", "sai,zong,cai");
        putEntry("147-75", "zong,song");
        putEntry("147-78", "huang,yong");
        putEntry("147-83", "zan,zuan");
        putEntry("147-84", "xu,ju");
        putEntry("147-85", "ke,qia");
        putEntry("147-87", "ti,di");
        putEntry("147-95", "chong,dong");
        putEntry("147-98", "qian,jian");
        putEntry("147-111", "chou,zou");
        putEntry("147-114", "rong,nang");
        putEntry("147-115", "bang,peng");
        putEntry("147-116", "ke,e");
        putEntry("147-120", "nu,nuo,nou");
        putEntry("147-121", "la,xie,xian");
        putEntry("147-131", "jie,zhe");
        putEntry("147-132", "pan,ban,po");
        putEntry("147-135", "hu,ku");
        putEntry("147-136", "zhi,nai");
        putEntry("147-140", "qiang,cheng");
        putEntry("147-141", "tian,shen");
        putEntry("147-144", "na,nuo");
        putEntry("147-151", "sa,sha,shai");
        putEntry("147-152", "chan,sun");
        putEntry("147-154", "jiu,liu,liao,jiao,nao");
        putEntry("147-158", "feng,peng");
        putEntry("147-159", "di,tu,zhi");
        putEntry("147-160", "qi,ji,cha");
        putEntry("147-161", "sou,song");
        putEntry("147-169", "gai,xi");
        putEntry("147-170", "hu,chu");
        putEntry("147-175", "zhi,nai");
        putEntry("147-176", "jiang,qiang");
        putEntry("147-179", "ao,qiao");
        putEntry("147-181", "nie,che");
        putEntry("147-183", "chan,can");
        putEntry("147-186", "se,mi,su");
        putEntry("147-188", "jiao,chao");
        putEntry("147-189", "chan,xian,can,shan");
        putEntry("147-190", "keng,qian");
        putEntry("147-203", "zan,zen,qian");
        putEntry("147-209", "heng,guang");
        putEntry("147-213", "zheng,cheng");
        putEntry("147-214", "hui,wei");
        putEntry("147-219", "dan,shan");
        putEntry("147-223", "xiao,sou");
        putEntry("147-227", "wei,tuo");
        putEntry("147-234", "qiao,yao,ji");
        putEntry("147-235", "zhua,wo");
        putEntry("147-241", "ze,zhai");
        putEntry("147-247", "qing,jing");
        putEntry("147-252", "qia,jia,ye");
        putEntry("148-84", "zhi,jie");
        putEntry("148-89", "lie,la");
        putEntry("148-94", "li,luo,yue");
        putEntry("148-96", "ti,zhi,zhai");
        putEntry("148-99", "ca,sa");
        putEntry("148-104", "jun,pei");
        putEntry("148-105", "li,luo");
        putEntry("148-106", "la,lai");
        putEntry("148-109", "lu,luo");
        putEntry("148-115", "xian,jian");
        putEntry("148-122", "she,nie");
        putEntry("148-125", "mi,mo");
        putEntry("148-128", "zan,cuan");
        putEntry("148-131", "li,shai");
        putEntry("148-137", "li,luo");
        putEntry("148-140", "qi,yi,ji");
        putEntry("148-144", "gan,han");
        putEntry("148-150", "wu,mou");
        putEntry("148-153", "chu,shou");
        putEntry("148-154", "ge,guo,e");
        putEntry("148-159", "duo,dui");
        putEntry("148-163", "duo,dui");
        putEntry("148-166", "duo,que");
        putEntry("148-170", "qi,yi,ji");
        putEntry("148-172", "xiao,xue");
        putEntry("148-173", "duo,que");
        putEntry("148-177", "ai,zhu");
        putEntry("148-178", "ai,zhu");
        putEntry("148-181", "shu,shuo");
        putEntry("148-184", "xiong,xuan");
        putEntry("148-189", "zhuo,zhu");
        putEntry("148-190", "yi,du");
        putEntry("148-193", "li,tai");
        putEntry("148-199", "jue,jiao");
        putEntry("148-203", "yu,zhong");
        putEntry("148-205", "wei,men");
        putEntry("148-211", "tou,tiao");
        putEntry("148-213", "yin,zhi");
        putEntry("148-226", "chan,jie");
        putEntry("148-229", "liu,you");
        putEntry("148-232", "pi,bi");
        putEntry("149-64", "tai,ying");
        putEntry("149-65", "di,de");
        putEntry("149-72", "tun,zhun");
        putEntry("149-105", "die,yi");
        putEntry("149-118", "xu,kua");
        putEntry("149-146", "qi,du");
        putEntry("149-149", "an,yan");
        putEntry("149-164", "shu,du");
        putEntry("149-169", "jian,lan");
        putEntry("149-251", "zeng,ceng");
        putEntry("149-252", "can,qian,jian");
        putEntry("149-254", "hui,kuai");
        putEntry("150-65", "qie,he");
        putEntry("150-67", "bi,pi");
        putEntry("150-68", "fen,ban");
        putEntry("150-70", "fei,ku");
        putEntry("150-72", "nv,ga");
        putEntry("150-75", "juan,zui");
        putEntry("150-77", "huang,mang,wang");
        putEntry("150-83", "tong,chuang");
        putEntry("150-88", "shu,zhu");
        putEntry("150-93", "dao,tiao,mu");
        putEntry("150-95", "qiu,gui");
        putEntry("150-102", "yu,wu");
        putEntry("150-107", "ren,er");
        putEntry("150-108", "tuo,zhe");
        putEntry("150-109", "di,duo");
        putEntry("150-113", "gu,gai");
        putEntry("150-115", "yi,li,duo,tuo");
        putEntry("150-121", "si,zhi,xi");
        putEntry("150-122", "yuan,wan");
        putEntry("150-123", "fei,bei");
        putEntry("150-128", "shu,dui");
        putEntry("150-131", "niu,chou");
        putEntry("150-134", "wo,yue");
        putEntry("150-138", "pi,mi");
        putEntry("150-144", "hu,di");
        putEntry("150-154", "di,duo");
        putEntry("150-156", "song,mB ti su");
        putEntry("150-158", "xian,zhen");
        putEntry("150-159", "si,tai");
        putEntry("150-162", "bao,fu");
        putEntry("150-164", "yi,xie");
        putEntry("150-170", "yi,duo,li");
        putEntry("150-171", "ni,chi");
        putEntry("150-174", "pan,ban");
        putEntry("150-179", "yang,ying");
        putEntry("150-187", "zhi,die");
        putEntry("150-188", "zha,zu");
        putEntry("150-191", "bu,pu");
        putEntry("150-194", "ba,fu,pei,bo,bie");
        putEntry("150-195", "duo,zuo,wu");
        putEntry("150-196", "bi,bie");
        putEntry("150-200", "bei,pei");
        putEntry("150-201", "shi,fei");
        putEntry("150-203", "cha,zha");
        putEntry("150-214", "qi,qie");
        putEntry("150-222", "ben,bing");
        putEntry("150-229", "yi,xie");
        putEntry("150-231", "jian,zun");
        putEntry("150-235", "you,yu");
        putEntry("150-241", "zhi,yi");
        putEntry("150-245", "yi,ti");
        putEntry("150-252", "yu,mou");
        putEntry("150-253", "za,zan");
        putEntry("151-70", "chen,zhen");
        putEntry("151-72", "ting,ying");
        putEntry("151-76", "ben,fan");
        putEntry("151-86", "su,yin");
        putEntry("151-93", "xuan,juan,xie");
        putEntry("151-94", "tu,cha");
        putEntry("151-96", "ao,you");
        putEntry("151-101", "ren,er");
        putEntry("151-116", "si,qi");
        putEntry("151-123", "chan,yan");
        putEntry("151-128", "bin,bing");
        putEntry("151-131", "chou,tao,dao");
        putEntry("151-140", "cong,song");
        putEntry("151-145", "de,zhe");
        putEntry("151-147", "pai,bei,pei");
        putEntry("151-148", "bang,pou,bei");
        putEntry("151-152", "li,lie");
        putEntry("151-168", "quan,juan");
        putEntry("151-170", "ren,shen");
        putEntry("151-173", "fu,su");
        putEntry("151-175", "zou,sou");
        putEntry("151-184", "jie,qie");
        putEntry("151-185", "chou,zhou,diao");
        putEntry("151-188", "cheng,sheng");
        putEntry("151-189", "zu,cui");
        putEntry("151-190", "qiang,kong");
        putEntry("151-209", "quan,juan");
        putEntry("151-217", "duo,chuan");
        putEntry("151-219", "wei,hui");
        putEntry("151-223", "jian,han");
        putEntry("151-226", "yan,ya");
        putEntry("151-235", "guo,kua");
        putEntry("151-249", "ji,zhi");
        putEntry("151-252", "ku,hu");
        putEntry("152-66", "song,cong");
        putEntry("152-67", "xuan,yuan");
        putEntry("152-68", "yang,ying");
        putEntry("152-71", "die,ye");
        putEntry("152-74", "shun,dun");
        putEntry("152-78", "di,shi");
        putEntry("152-83", "le,yue");
        putEntry("152-88", "wen,yun");
        putEntry("152-91", "bi,pi");
        putEntry("152-94", "zhan,nian,zhen");
        putEntry("152-95", "fu,bo");
        putEntry("152-99", "jian,jin");
        putEntry("152-102", "sha,xie");
        putEntry("152-141", "qian,lian,xian");
        putEntry("152-149", "dian,zhen");
        putEntry("152-155", "xi,die");
        putEntry("152-156", "ji,gui");
        putEntry("152-159", "rong,yong");
        putEntry("152-164", "tuan,shuan,quan");
        putEntry("152-167", "cui,zhi");
        putEntry("152-169", "you,chao");
        putEntry("152-180", "man,wan");
        putEntry("152-183", "le,yue");
        putEntry("152-186", "cong,zong");
        putEntry("152-187", "li,chi");
        putEntry("152-200", "chao,jiao");
        putEntry("152-205", "jiu,liao");
        putEntry("152-210", "niao,mu");
        putEntry("152-215", "sha,xie");
        putEntry("152-236", "fa,fei");
        putEntry("152-239", "rao,nao");
        putEntry("152-246", "zhan,jian");
        putEntry("152-250", "tui,dun");
        putEntry("152-252", "tang,cheng");
        putEntry("152-254", "su,qiu");
        putEntry("153-65", "tan,dian");
        putEntry("153-72", "tong,chuang");
        putEntry("153-73", "zeng,ceng");
        putEntry("153-74", "fen,fei");
        putEntry("153-76", "ran,yan");
        putEntry("153-91", "cu,chu");
        putEntry("153-93", "shu,qiao");
        putEntry("153-113", "ping,bo");
        putEntry("153-117", "gui,hui");
        putEntry("153-121", "zhai,shi,tu");
        putEntry("153-132", "chou,tao,dao");
        putEntry("153-137", "bin,bing");
        putEntry("153-140", "qian,lian");
        putEntry("153-141", "ni,mi");
        putEntry("153-145", "jian,kan");
        putEntry("153-147", "nou,ruan,ru");
        putEntry("153-164", "huang,guo,gu");
        putEntry("153-172", "lv,chu");
        putEntry("153-173", "mie,mei");
        putEntry("153-181", "li,yue");
        putEntry("153-183", "zhuo,zhu");
        putEntry("153-195", "jue,ji");
        putEntry("153-198", "huai,gui");
        putEntry("153-202", "la,lai");
        putEntry("153-217", "chan,zhan");
        putEntry("153-222", "wei,zui");
        putEntry("153-246", "yu,yi");
        putEntry("153-247", "qian,xian");
        putEntry("153-250", "chu,qu,xi");
        putEntry("153-252", "ke,ai");
        putEntry("153-253", "yi,yin");
        putEntry("154-64", "xi,kai");
        putEntry("154-70", "shuo,sou");
        putEntry("154-71", "ei,ai");
        putEntry("154-72", "xu,chua");
        putEntry("154-73", "chi,chuai");
        putEntry("154-75", "kan,qian");
        putEntry("154-77", "kan,ke");
        putEntry("154-80", "yan,yin");
        putEntry("154-86", "jin,qun");
        putEntry("154-97", "lian,han");
        putEntry("154-108", "zhi,chi");
        putEntry("154-111", "se,sha");
        putEntry("154-122", "mo,wen");
        putEntry("154-132", "qing,jing");
        putEntry("154-134", "fou,bo");
        putEntry("154-135", "ye,yan");
        putEntry("154-137", "hun,mei");
        putEntry("154-149", "kui,hui");
        putEntry("154-160", "qing,keng,sheng");
        putEntry("154-163", "ke,qiao");
        putEntry("154-164", "ke,qiao");
        putEntry("154-165", "xiao,yao");
        putEntry("154-175", "guan,wan");
        putEntry("154-195", "dou,nuo");
        putEntry("154-203", "sai,sui");
        putEntry("154-222", "yang,ri");
        putEntry("154-233", "zheng,cheng");
        putEntry("154-240", "gui,jiu");
        putEntry("154-241", "bin,pa");
        putEntry("154-245", "zhuo,que");
        putEntry("155-68", "zhi,ji");
        putEntry("155-78", "gan,han,cen");
        putEntry("155-80", "fang,pang");
        putEntry("155-82", "hu,huang");
        putEntry("155-83", "niu,you");
        putEntry("155-92", "nv,niu");
        putEntry("155-93", "mei,mo");
        putEntry("155-94", "mi,wu");
        putEntry("155-96", "hong,pang");
        putEntry("155-100", "zhui,zi");
        putEntry("155-107", "tuo,duo");
        putEntry("155-109", "mi,li");
        putEntry("155-110", "yi,chi");
        putEntry("155-117", "yi,die");
        putEntry("155-123", "chu,she");
        putEntry("155-124", "you,ao");
        putEntry("155-128", "peng,ping");
        putEntry("155-135", "yue,sa");
        putEntry("155-137", "jue,xue");
        putEntry("155-155", "se,qi,zi");
        putEntry("155-161", "an,yan,e");
        putEntry("155-171", "su,shuo");
        putEntry("155-173", "qie,jie");
        putEntry("155-193", "you,di");
        putEntry("155-198", "ying,cheng");
        putEntry("155-205", "feng,hong");
        putEntry("155-212", "sui,nei");
        putEntry("155-226", "tun,yun");
        putEntry("155-236", "shou,tao");
        putEntry("155-239", "kong,nang");
        putEntry("155-240", "wan,wo,yuan");
        putEntry("155-249", "qie,ji");
        putEntry("155-253", "guo,guan");
        putEntry("156-75", "ping,peng");
        putEntry("156-77", "yu,xu");
        putEntry("156-81", "jing,cheng");
        putEntry("156-86", "nian,shen");
        putEntry("156-87", "biao,hu");
        putEntry("156-98", "wen,min");
        putEntry("156-99", "ruo,re,luo");
        putEntry("156-114", "qiu,wu");
        putEntry("156-117", "wo,guo");
        putEntry("156-118", "ti,di");
        putEntry("156-130", "hong,qing");
        putEntry("156-147", "hui,min,xu");
        putEntry("156-161", "min,hun");
        putEntry("156-168", "tuan,nuan");
        putEntry("156-169", "qiu,jiao");
        putEntry("156-171", "tang,shang");
        putEntry("156-176", "ban,pan");
        putEntry("156-179", "zhuang,hun");
        putEntry("156-189", "feng,hong");
        putEntry("156-196", "yan,gui");
        putEntry("156-199", "lian,nian,xian");
        putEntry("156-205", "da,ta");
        putEntry("156-228", "chu,xu");
        putEntry("156-233", "hao,xue");
        putEntry("156-235", "qi,xi,xie");
        putEntry("156-238", "xing,ying");
        putEntry("156-245", "ze,hao");
        putEntry("157-71", "hu,xu");
        putEntry("157-89", "cong,song");
        putEntry("157-96", "tuan,zhuan");
        putEntry("157-109", "feng,peng");
        putEntry("157-112", "ben,peng");
        putEntry("157-114", "chong,zhuang");
        putEntry("157-116", "huo,kuo");
        putEntry("157-120", "liao,liu");
        putEntry("157-124", "cong,zong");
        putEntry("157-131", "cong,zong");
        putEntry("157-135", "pi,pie");
        putEntry("157-137", "jiao,qiao");
        putEntry("157-139", "dang,xiang");
        putEntry("157-148", "xi,ya");
        putEntry("157-156", "cong,zong");
        putEntry("157-160", "tan,shan");
        putEntry("157-162", "kui,hui");
        putEntry("157-164", "tu,zha");
        putEntry("157-165", "san,sa");
        putEntry("157-185", "hong,gong");
        putEntry("157-198", "mian,sheng");
        putEntry("157-201", "ze,shi");
        putEntry("157-207", "wan,man");
        putEntry("157-210", "kuai,hui");
        putEntry("157-227", "guo,wo");
        putEntry("157-229", "fen,pen");
        putEntry("157-231", "ji,sha");
        putEntry("157-232", "hui,huo");
        putEntry("157-236", "ding,ting");
        putEntry("157-240", "mi,ni");
        putEntry("157-251", "cui,zui");
        putEntry("158-67", "huo,hu");
        putEntry("158-70", "jun,xun");
        putEntry("158-71", "ai,kai,ke");
        putEntry("158-83", "wei,dui");
        putEntry("158-84", "luo,po");
        putEntry("158-85", "zan,cuan");
        putEntry("158-94", "du,dou");
        putEntry("158-102", "mie,mo");
        putEntry("158-106", "cheng,deng");
        putEntry("158-119", "wei,dui");
        putEntry("158-120", "huai,wai");
        putEntry("158-123", "long,shuang");
        putEntry("158-136", "jian,zun");
        putEntry("158-143", "rang,nang");
        putEntry("158-149", "zhuo,jiao,ze");
        putEntry("158-163", "zan,cuan");
        putEntry("158-170", "dang,tang");
        putEntry("158-181", "xun,quan");
        putEntry("158-193", "zha,yu");
        putEntry("158-199", "fen,ben");
        putEntry("158-208", "pang,feng");
        putEntry("158-227", "zhuo,chu");
        putEntry("158-228", "pao,fou");
        putEntry("158-232", "shan,qian");
        putEntry("158-236", "jiao,yao");
        putEntry("158-250", "tong,dong");
        putEntry("159-74", "fu,pao");
        putEntry("159-76", "xie,che");
        putEntry("159-91", "xun,hun");
        putEntry("159-93", "juan,ye");
        putEntry("159-97", "qu,jun");
        putEntry("159-99", "xie,che");
        putEntry("159-100", "ji,qi");
        putEntry("159-113", "chao,ju");
        putEntry("159-115", "wo,ai");
        putEntry("159-116", "zong,cong");
        putEntry("159-121", "xi,yi");
        putEntry("159-130", "xiong,ying");
        putEntry("159-135", "xiong,ying");
        putEntry("159-144", "hui,yun,xun");
        putEntry("159-154", "shan,qian");
        putEntry("159-155", "xi,yi");
        putEntry("159-164", "ye,zha");
        putEntry("159-184", "en,yun");
        putEntry("159-192", "he,xiao");
        putEntry("159-208", "cong,zong");
        putEntry("159-209", "lu,ao");
        putEntry("159-212", "peng,feng");
        putEntry("159-213", "sui,cui");
        putEntry("159-223", "han,ran");
        putEntry("159-237", "chan,dan");
        putEntry("159-247", "jiao,qiao,jue,zhuo");
        putEntry("159-252", "tong,dong");
        putEntry("160-77", "tai,lie");
        putEntry("160-104", "rong,ying");
        putEntry("160-105", "li,lie");
        putEntry("160-109", "la,lie");
        putEntry("160-112", "kuang,huang");
        putEntry("160-119", "yan,xun");
        putEntry("160-141", "zhao,zhua");
        putEntry("160-144", "cheng,chen");
        putEntry("160-164", "bian,mian");
        putEntry("160-168", "you,yong");
        putEntry("160-172", "jiu,le");
        putEntry("160-179", "ge,qiu");
        putEntry("160-182", "you,chou");
        putEntry("160-195", "zhi,te");
        putEntry("160-211", "mao,li");
        putEntry("160-227", "quan,ba");
        putEntry("160-230", "zhuo,bao");
        putEntry("160-232", "kang,gang");
        putEntry("160-233", "pei,fei");
        putEntry("160-237", "huan,fan");
        putEntry("160-244", "yi,quan,chi");
        putEntry("160-245", "sheng,xing");
        putEntry("160-246", "tuo,yi");
        // High byte 170 starts here: key "170-67" gives 170*256+67-65536 = -21949, still below the
        // containsHanzi lower bound of -20319.
        putEntry("170-67", "he,mo");
        putEntry("170-72", "ta,shi");
        putEntry("170-73", "tong,dong");
        putEntry("170-75", "mang,dou");
        putEntry("170-76", "xi,shi");
        putEntry("170-87", "bai,pi");
        putEntry("170-92", "jian,yan");
        putEntry("170-99", "ya,wei");
        putEntry("170-109", "ya,jia,qie");
        putEntry("170-110", "xie,he,ge,hai");
        putEntry("170-112", "bian,pian");
        putEntry("170-116", "bo,po");
        putEntry("170-130", "hao,gao");
        putEntry("170-146", "yao,xiao");
        putEntry("170-147", "shuo,xi");
        putEntry("170-152", "ge,lie,xie");
        putEntry("170-160", "bian,pian");
        putEntry("171-65", "nou,ru");
        putEntry("171-68", "nao,you");
        putEntry("171-76", "nao,you");
        putEntry("171-96", "chang,yang");
        putEntry("171-106", "men,yun");
        putEntry("171-108", "jian,qian");
        putEntry("171-111", "qiang,cang");
        putEntry("171-113", "an,gan");
        putEntry("171-116", "xuan,xian");
        putEntry("171-125", "yi,tai");
        putEntry("171-126", "zu,ju");
        putEntry("171-144", "yin,ken");
        putEntry("171-159", "di,ti");
        putEntry("172-73", "xuan,qiong");
        putEntry("172-86", "pin,bing");
        putEntry("172-88", "cui,se");
        putEntry("172-94", "wei,yu");
        putEntry("172-97", "beng,pei");
        putEntry("172-113", "hun,hui");
        putEntry("172-128", "xie,jie");
        putEntry("172-132", "chang,yang");
        putEntry("172-153", "tian,zhen");
        putEntry("172-154", "qiang,cang");
        putEntry("172-158", "bin,pian");
        putEntry("172-159", "tu,shu");
        putEntry("173-70", "zao,suo");
        putEntry("173-87", "qiong,jue");
        putEntry("173-103", "hui,kuai");
        putEntry("173-111", "lu,fu");
        putEntry("173-112", "bin,pian");
        putEntry("173-117", "ji,zi");
        putEntry("173-140", "mi,xi");
        putEntry("173-142", "qiong,wei");
        putEntry("173-146", "huan,ye,ya");
        putEntry("173-148", "bo,pao");
        putEntry("173-149", "zhi,hu");
        putEntry("173-152", "xiang,hong");
        putEntry("173-160", "ki ro ton,mao wa");
        putEntry("174-107", "ting,ding");
        putEntry("174-110", "bi,qi");
        putEntry("174-119", "fu,bi");
        putEntry("174-125", "da,fu");
        putEntry("174-130", "ce,ji");
        putEntry("174-131", "zai,zi");
        putEntry("174-135", "zhi,chou,shi");
        putEntry("174-137", "fan,pan");
        putEntry("174-140", "she,yu");
        putEntry("175-67", "jie,qie");
        putEntry("175-70", "zhi,di");
        putEntry("175-78", "jue,xue");
        putEntry("175-80", "ya,xia");
        putEntry("175-86", "fa,bian");
        putEntry("175-90", "shan,dian");
        putEntry("175-92", "teng,chong");
        putEntry("175-95", "wei,you,yu");
        putEntry("175-97", "tan,shi");
        putEntry("175-110", "beng,peng");
        putEntry("175-114", "ma,lin");
        putEntry("175-116", "tian,dian");
        putEntry("175-117", "an,ye,e");
        putEntry("175-122", "ke,e");
        putEntry("175-128", "zhi,chi");
        putEntry("175-144", "hui,lei");
        putEntry("175-145", "nue,yao");
        putEntry("175-146", "dian,chen");
        putEntry("175-160", "qiao,jiao");
        putEntry("176-73", "gui,wei");
        putEntry("176-79", "li,lai");
        putEntry("176-110", "ji,bi");
        putEntry("176-113", "pa,ba");
        putEntry("176-119", "gao,yao");
        putEntry("176-141", "li,luo,bo");
        putEntry("176-154", "zha,cu");
        putEntry("176-156", "zhao,zhan,dan");
        // Key "176-162" gives 176*256+162-65536 = -20318, inside the range containsHanzi tests
        // (-20319 to -10247).
        putEntry("176-162", "a,e");
        putEntry("176-172", "ai,yi");
        putEntry("176-188", "ao,wa");
        putEntry("176-194", "ao,yu");
        putEntry("176-199", "ba,pa");
        putEntry("176-210", "ba,pa");
        putEntry("176-213", "ba,pi");
        // These two neighbouring keys hold the same readings in opposite order, so the first
        // reading differs. isPinyinWord("bo") matches this entry and isPinyinWord("bai") matches
        // the next one, while toPinyinInitials yields "b" for both.
        putEntry("176-216", "bo,bai");
        putEntry("176-217", "bai,bo");
        putEntry("176-232", "ban,pan");
        putEntry("176-245", "bang,pang");
        putEntry("176-246", "bang,beng");
        putEntry("176-254", "bao,bo");
        putEntry("177-84", "zhou,chou");
        putEntry("177-90", "mang,wang");
        putEntry("177-93", "xian,tian");
        putEntry("177-95", "xi,pan");
        putEntry("177-100", "yun,hun");
        putEntry("177-106", "yang,ying");
        putEntry("177-108", "yao,ao");
        putEntry("177-114", "ju,xu,kou");
        putEntry("177-117", "mo,mie");
        putEntry("177-121", "die,ti");
        putEntry("177-125", "bing,fang");
        putEntry("177-126", "pang,pan");
        putEntry("177-130", "die,zhi");
        putEntry("177-134", "xuan,shun,xun");
        putEntry("177-141", "qiao,shao,xiao");
        putEntry("177-145", "cuo,zhuai");
        putEntry("177-161", "bao,bo");
        putEntry("177-164", "bao,bu,pu");
        putEntry("177-169", "bao,pu");
        putEntry("177-187", "bei,pi");
        putEntry("177-217", "bi,pi");
        putEntry("177-219", "bi,bei");
        putEntry("177-226", "bian,pian");
        putEntry("177-227", "bian,pian");
        putEntry("178-66", "sui,zui");
        putEntry("178-71", "yi,ze,gao");
        putEntry("178-90", "gui,wei,kui");
        putEntry("178-93", "kou,ji");
        putEntry("178-96", "qiong,huan");
        putEntry("178-102", "diao,dou");
        putEntry("178-107", "lou,lv");
        putEntry("178-109", "man,men");
        putEntry("178-112", "run,shun");
        putEntry("178-118", "xian,jian");
        putEntry("178-121", "wu,mi");
        putEntry("178-122", "gui,kui");
        putEntry("178-133", "ning,cheng");
        putEntry("178-136", "huo,yue");
        putEntry("178-142", "kuang,guo");
        putEntry("178-149", "guan,quan");
        putEntry("178-155", "jin,qin,guan");
        putEntry("178-156", "yu,xu,jue");
        putEntry("178-170", "bo,bei");
        putEntry("178-174", "bo,bai,ba");
        putEntry("178-180", "bo,po");
        putEntry("178-183", "bu,bo");
        putEntry("178-187", "bu,fou");
        putEntry("178-190", "bu,bo");
        putEntry("178-206", "can,shen,cen,san");
        putEntry("178-216", "cang,zang");
        putEntry("178-224", "ce,ze,zhai");
        putEntry("178-233", "zha,cha");
        putEntry("178-238", "cha,chai,ci");
        putEntry("178-240", "chai,ca");
        putEntry("178-244", "chan,xian,can,shan");
        putEntry("178-252", "chan,zhan");
        putEntry("179-77", "gang,qiang,kong");
        putEntry("179-87", "pin,bin,fen");
        putEntry("179-96", "ke,luo");
        putEntry("179-113", "kuang,guang");
        putEntry("179-117", "wei,gui");
        putEntry("179-119", "ken,xian,gun,yin");
        putEntry("179-121", "peng,ping");
        putEntry("179-125", "wei,ai,gai");
        putEntry("179-130", "que,ke,ku");
        putEntry("179-137", "mang,bang");
        putEntry("179-138", "luo,long");
        putEntry("179-139", "yong,tong");
        putEntry("179-155", "zhui,chui,duo");
        putEntry("179-159", "zong,cong");
        putEntry("179-164", "chang,zhang");
        putEntry("179-167", "chang,an,han");
        putEntry("179-175", "chao,zhao");
        putEntry("179-176", "chao,zhao");
        putEntry("179-181", "che,ju");
        putEntry("179-198", "cheng,chen");
        putEntry("179-203", "cheng,sheng");
        putEntry("179-206", "cheng,deng");
        putEntry("179-215", "chi,shi");
        putEntry("179-223", "chi,che");
        putEntry("179-240", "qiu,chou");
        putEntry("179-244", "chou,xiu");
        putEntry("180-68", "jian,zhan");
        putEntry("180-70", "que,xi");
        putEntry("180-76", "nao,gang");
        putEntry("180-84", "shuo,shi");
        putEntry("180-89", "ti,di");
        putEntry("180-96", "que,qiao");
        putEntry("180-99", "su,xie");
        putEntry("180-102", "si,ti");
        putEntry("180-104", "hua,ke,gu");
        putEntry("180-106", "kui,wei");
        putEntry("180-108", "xia,qia,ya");
        putEntry("180-110", "lian,qian");
        putEntry("180-111", "wei,ai,gai");
        putEntry("180-120", "ao,qiao");
        putEntry("180-132", "qi,zhu");
        putEntry("180-139", "lao,luo");
        putEntry("180-145", "pan,bo");
        putEntry("180-146", "ji,she");
        putEntry("180-157", "he,qiao");
        putEntry("180-158", "ke,huo");
        putEntry("180-167", "chuai,tuan,zhui");
        putEntry("180-171", "chuan,zhuan");
        putEntry("180-177", "chuang,zhuang");
        putEntry("180-190", "chun,zhun");
        putEntry("180-194", "chuo,chao");
        putEntry("180-211", "cong,zong");
        putEntry("180-233", "cuo,zuo");
        putEntry("180-243", "da,dai,tai");
        putEntry("180-244", "dai,ai");
        putEntry("181-67", "que,hu");
        putEntry("181-74", "e,qi");
        putEntry("181-85", "xian,xin");
        putEntry("181-111", "zhi,qi");
        putEntry("181-112", "beng,fang");
        putEntry("181-122", "mi,bi");
        putEntry("181-136", "shui,lei");
        putEntry("181-150", "bi,pi");
        putEntry("181-153", "you,chao");
        putEntry("181-165", "shan,dan,chan");
        putEntry("181-167", "dan,shan");
        putEntry("181-172", "dan,da");
        putEntry("181-175", "tan,dan");
        putEntry("181-195", "de,dei");
        putEntry("181-196", "di,de");
        putEntry("181-212", "zhai,di");
        putEntry("181-215", "di,de");
        putEntry("181-216", "di,de");
        putEntry("181-220", "di,ti,tui");
        putEntry("181-232", "dian,tian");
        putEntry("181-233", "dian,tian,sheng");
        putEntry("181-247", "diao,tiao");
        putEntry("182-64", "shang,yang");
        putEntry("182-65", "ti,zhi");
        putEntry("182-85", "shan,chan");
        putEntry("182-103", "cha,na");
        putEntry("182-104", "yi,zhi");
        putEntry("182-109", "hao,mao");
        putEntry("182-129", "huo,kuo");
        putEntry("182-131", "shi,zhi");
        putEntry("182-132", "huo,kuo");
        putEntry("182-141", "fu,pu");
        putEntry("182-143", "xun,ze");
        putEntry("182-149", "tu,shu");
        putEntry("182-157", "ji,qi");
        putEntry("182-160", "leng,ling");
        putEntry("182-161", "ding,zheng");
        putEntry("182-177", "dong,tong");
        putEntry("182-180", "dong,tong");
        putEntry("182-188", "du,dou");
        putEntry("182-190", "du,dai");
        putEntry("182-193", "du,dou");
        putEntry("182-200", "du,duo");
        putEntry("182-210", "dui,rui,yue");
        putEntry("182-216", "dun,dui");
        putEntry("182-218", "tun,dun");
        putEntry("182-233", "duo,hui");
        putEntry("182-234", "e,yi");
        putEntry("182-241", "e,wu");
        putEntry("183-66", "zui,zu,su");
        putEntry("183-71", "xi,qie");
        putEntry("183-75", "pi,bi");
        putEntry("183-81", "cheng,chen");
        putEntry("183-83", "xian,jian,lian");
        putEntry("183-84", "zi,jiu");
        putEntry("183-95", "can,shan,cen");
        putEntry("183-96", "men,mei");
        putEntry("183-110", "xiao,rao");
        putEntry("183-113", "zhuo,bo");
        putEntry("183-114", "tong,zhong");
        putEntry("183-129", "cheng,chen");
        putEntry("183-133", "biao,pao");
        putEntry("183-135", "zhuo,jue");
        putEntry("183-137", "cuan,zan");
        putEntry("183-148", "zhu,ku");
        putEntry("183-149", "jiao,liao,liu");
        putEntry("183-152", "wa,gui");
        putEntry("183-172", "fan,pan");
        putEntry("183-177", "fan,po");
        putEntry("183-209", "fei,bi");
        putEntry("183-221", "fen,bin");
        putEntry("183-235", "feng,ping");
        putEntry("183-240", "fo,fu,bi,bo");
        putEntry("183-241", "fou,pi");
        putEntry("183-247", "fu,bi");
        putEntry("184-69", "ya,ye");
        putEntry("184-75", "tian,dian,yan");
        putEntry("184-83", "chao,ke");
        putEntry("184-84", "kuan,cuan");
        putEntry("184-85", "kuan,cuan");
        putEntry("184-101", "chu,qi");
        putEntry("184-108", "qu,kou");
        putEntry("184-116", "jing,zhen");
        putEntry("184-125", "ceng,zeng");
        putEntry("184-133", "le,jin");
        putEntry("184-143", "zhui,rui");
        putEntry("184-146", "cen,jin,han");
        putEntry("184-147", "pi,bi");
        putEntry("184-151", "da,xia,na");
        putEntry("184-166", "fu,pu");
        putEntry("184-177", "fu,pi");
        putEntry("184-199", "gai,ge,he");
        putEntry("184-219", "gang,jiang");
        putEntry("184-222", "gao,yao");
        putEntry("184-228", "hao,gao");
        putEntry("184-237", "ge,yi");
        putEntry("184-242", "ha,ge");
        putEntry("184-248", "gei,ji");
        putEntry("185-65", "fu,fei");
        putEntry("185-114", "pou,bu,fu,pu");
        putEntry("185-117", "pai,bei");
        putEntry("185-120", "tai,chi");
        putEntry("185-121", "guai,dai");
        putEntry("185-124", "zhao,dao");
        putEntry("185-132", "jun,qun");
        putEntry("185-149", "shi,yi");
        putEntry("185-150", "yue,yao,chuo");
        putEntry("185-155", "shuo,xiao,qiao");
        putEntry("185-200", "gu,yu");
        putEntry("185-227", "guang,an");
        putEntry("185-234", "gui,jun,qiu");
        putEntry("185-241", "gui,ju");
        putEntry("185-247", "gun,hun");
        putEntry("186-84", "gong,gan,long");
        putEntry("186-85", "peng,pang");
        putEntry("186-87", "zhuo,huo");
        putEntry("186-91", "qiang,cang");
        putEntry("186-97", "zhu,di");
        putEntry("186-100", "cen,zan,can");
        putEntry("186-101", "zhuan,zuan,suan");
        putEntry("186-103", "piao,biao");
        putEntry("186-105", "tuan,zhuan");
        putEntry("186-108", "guo,gui");
        putEntry("186-117", "ce,ji");
        putEntry("186-128", "mi,mie");
        putEntry("186-129", "shai,si");
        putEntry("186-139", "sun,zhuan");
        putEntry("186-187", "hang,ben");
        putEntry("186-199", "he,a,ke");
        putEntry("186-200", "he,ye");
        putEntry("186-203", "he,hu");
        putEntry("186-205", "he,huo,hu");
        putEntry("186-207", "he,ge");
        putEntry("186-209", "he,hao,mo");
        putEntry("186-217", "hei,mo");
        putEntry("186-218", "hei,he");
        putEntry("186-223", "heng,hng");
        putEntry("186-224", "heng,peng");
        putEntry("186-236", "hong,gong");
        putEntry("187-69", "zhen,jian");
        putEntry("187-79", "fan,pan,bian");
        putEntry("187-80", "sou,shu");
        putEntry("187-93", "shen shi,sen si,qie");
        putEntry("187-125", "sha,chao");
        putEntry("187-126", "kang,jing");
        putEntry("187-144", "ce,se");
        putEntry("187-162", "hu,mao");
        putEntry("187-163", "hu,xia");
        putEntry("187-181", "huai,pei,pi");
        putEntry("187-185", "huan,hai");
        putEntry("187-225", "hui,kuai");
        putEntry("187-252", "ji,qi");
        putEntry("188-77", "gu,gou");
        putEntry("188-82", "san,shen");
        putEntry("188-86", "san,shen");
        putEntry("188-115", "yue,yao");
        putEntry("188-116", "hong,gong");
        putEntry("188-118", "he,ge");
        putEntry("188-129", "ji,jie");
        putEntry("188-132", "pi,bi");
        putEntry("188-146", "zha,za");
        putEntry("188-153", "zha,za");
        putEntry("188-158", "bo,bi");
        putEntry("188-169", "ji,qi");
        putEntry("188-191", "ji,qi");
        putEntry("188-192", "zhai,ji");
        putEntry("188-208", "jia,ga,xia");
        putEntry("188-214", "jia,gu");
        putEntry("188-219", "jia,jie");
        putEntry("188-247", "jian,kan");
        putEntry("188-251", "jian,xian");
        putEntry("189-71", "zhen,tian");
        putEntry("189-92", "gua,kua");
        putEntry("189-93", "bai,mo");
        putEntry("189-98", "huan,geng");
        putEntry("189-101", "xie,jie");
        putEntry("189-104", "quan,shuan");
        putEntry("189-105", "gai,ai");
        putEntry("189-106", "luo,lao");
        putEntry("189-108", "beng,bing,peng");
        putEntry("189-111", "gei,ji");
        putEntry("189-112", "tong,dong");
        putEntry("189-114", "tiao,diao,dao");
        putEntry("189-119", "gai,hai");
        putEntry("189-130", "chi,zhi");
        putEntry("189-131", "mian,wen,man,wan");
        putEntry("189-140", "huan,wan");
        putEntry("189-141", "qin,xian");
        putEntry("189-158", "yan,xian");
        putEntry("189-174", "jiang,qiang");
        putEntry("189-181", "jiang,xiang");
        putEntry("189-192", "jiao,jue");
        putEntry("189-196", "jiao,yao");
        putEntry("189-199", "jiao,jue");
        putEntry("189-201", "jiao,zhuo");
        putEntry("189-203", "jiao,chao");
        putEntry("189-210", "jie,qi");
        putEntry("189-219", "jie,ju");
        putEntry("189-226", "xie,jie");
        putEntry("189-229", "jie,ji");
        putEntry("189-230", "jie,gai");
        putEntry("190-67", "zong,zeng");
        putEntry("190-68", "lin,chen");
        putEntry("190-70", "li,lie");
        putEntry("190-78", "ji,qi");
        putEntry("190-80", "qian,qing,zheng");
        putEntry("190-93", "lun,guan");
        putEntry("190-98", "chuo,chao");
        putEntry("190-103", "tian,tan,chan");
        putEntry("190-118", "lv,lu");
        putEntry("190-131", "ji,qi");
        putEntry("190-133", "chong,zhong");
        putEntry("190-136", "miao,mao");
        putEntry("190-138", "xie,ye");
        putEntry("190-150", "tou,xu,shu");
        putEntry("190-156", "bian,pian");
        putEntry("190-157", "gun,yun");
        putEntry("190-160", "gua,wo");
        putEntry("190-162", "jin,jing");
        putEntry("190-176", "jing,ying");
        putEntry("190-177", "jing,geng");
        putEntry("190-187", "jing,cheng");
        putEntry("190-208", "ju,gou");
        putEntry("190-215", "ju,zui");
        putEntry("190-228", "ju,gou");
        putEntry("190-245", "jue,jiao");
        putEntry("191-65", "yun,wen");
        putEntry("191-83", "gu,hu");
        putEntry("191-87", "ci,cuo,suo");
        putEntry("191-90", "yun,wen");
        putEntry("191-92", "cui,sui,shuai");
        putEntry("191-102", "zai,zeng");
        putEntry("191-104", "xian,xuan");
        putEntry("191-115", "suo,su");
        putEntry("191-116", "yan,yin");
        putEntry("191-120", "zhuan,juan");
        putEntry("191-125", "mu,mo");
        // A five-reading value: fillCombinations multiplies its count by 5, and toSpacedPinyin
        // after index 8 keeps only "mou".
        putEntry("191-138", "mou,miu,miao,mu,liao");
        putEntry("191-155", "ju,jue");
        putEntry("191-163", "jun,xun");
        putEntry("191-167", "ga,ka");
        putEntry("191-168", "ka,qia");
        putEntry("191-169", "lo,ge,ka,luo");
        putEntry("191-172", "kai,jie");
        putEntry("191-184", "kang,gang");
        putEntry("191-193", "ke,he");
        putEntry("191-199", "ke,qiao");
        putEntry("191-200", "hai,ke");
        putEntry("191-212", "keng,hang");
        putEntry("191-230", "kua,ku");
        putEntry("191-254", "kui,gui");
        putEntry("192-77", "xi,ji");
        putEntry("192-82", "qiao,sao");
        putEntry("192-85", "jiao,zhuo");
        putEntry("192-87", "dan,tan,chan");
        putEntry("192-98", "pu,fu");
        putEntry("192-102", "yao,li");
        putEntry("192-118", "xiang,rang");
        putEntry("192-123", "li,xi,sa");
        putEntry("192-136", "yun,wen");
        putEntry("192-138", "cui,sui,shuai");
        putEntry("192-163", "kui,hui");
        putEntry("192-168", "kuo,gua");
        putEntry("192-176", "la,xi");
        putEntry("192-209", "lao,mu");
        putEntry("192-211", "lao,luo");
        putEntry("192-213", "le,lei");
        putEntry("192-214", "le,yue");
        putEntry("192-223", "lei,le");
        putEntry("192-226", "leng,ling");
        putEntry("193-76", "guai,gua");
        putEntry("193-84", "ba,bB,pi");
        putEntry("193-102", "yang,xiang");
        putEntry("193-111", "mei,gao");
        putEntry("193-112", "yi,xi");
        putEntry("193-122", "qiang,kong");
        putEntry("193-123", "qian,xian,yan");
        putEntry("193-135", "hong,gong");
        putEntry("193-145", "pi,bi,po");
        putEntry("193-148", "qu,yu");
        putEntry("193-159", "dao,zhou");
        putEntry("193-165", "li,dai");
        putEntry("193-169", "liang,lia");
        putEntry("193-202", "lao,liao");
        putEntry("193-203", "liao,le");
        putEntry("193-249", "liu,lu");
        putEntry("194-74", "hou,qu");
        putEntry("194-88", "ruan,nuo");
        putEntry("194-89", "er,nai");
        putEntry("194-90", "duan,zhuan");
        putEntry("194-93", "si,chi");
        putEntry("194-94", "qu,chu");
        putEntry("194-99", "ji,jie");
        putEntry("194-100", "zha,ze");
        putEntry("194-109", "yun,ying");
        putEntry("194-118", "wa,tui,zhuo");
        putEntry("194-120", "er,nv");
        putEntry("194-122", "tie,zhe");
        putEntry("194-130", "di,zhi");
        putEntry("194-158", "ni,jian");
        putEntry("194-181", "lu,liu");
        putEntry("194-182", "lu,lou");
        putEntry("194-189", "lu,liu");
        putEntry("194-202", "lv,shuai");
        putEntry("194-204", "lv,lu");
        putEntry("194-218", "guan,lun");
        putEntry("194-228", "luo,la,lao");
        putEntry("194-231", "luo,lao");
        putEntry("194-241", "mai,man");
        putEntry("194-246", "mai,mo");
        putEntry("194-247", "man,men");
        putEntry("194-251", "man,wan");
        putEntry("195-74", "bo,di");
        putEntry("195-81", "qin,han");
        putEntry("195-84", "pang,pan");
        putEntry("195-89", "pi,bi");
        putEntry("195-94", "fei,bi");
        putEntry("195-99", "zi,fei");
        putEntry("195-100", "fei,ku");
        putEntry("195-103", "ping,peng");
        putEntry("195-105", "fu,zhou");
        putEntry("195-118", "gui,kui");
        putEntry("195-165", "meng,mang");
        putEntry("195-176", "mao,mo");
        putEntry("195-180", "me,yao,mo");
        putEntry("195-187", "mei,mo");
        putEntry("195-211", "mi,mei");
        putEntry("195-216", "mi,bi");
        putEntry("195-218", "bi,mi");
        putEntry("196-114", "lu,biao");
        putEntry("196-120", "zhuan,chuan,chun");
        putEntry("196-135", "fan,pan");
        putEntry("196-138", "hu,wu");
        putEntry("196-151", "la,ge");
        putEntry("196-159", "wo,yue");
        putEntry("196-163", "mo,mu");
        putEntry("196-166", "mo,ma");
        putEntry("196-168", "mo,ma");
        putEntry("196-170", "mo,mu");
        putEntry("196-178", "mou,mu");
        putEntry("196-183", "mu,m");
        putEntry("196-196", "na,nei,ne");
        putEntry("196-197", "na,ne");
        putEntry("196-199", "na,nei,ne");
        putEntry("196-200", "na,nuo");
        putEntry("196-207", "nan,na");
        putEntry("196-209", "nan,nuo");
        putEntry("196-215", "nao,chuo,zhuo");
        putEntry("196-216", "ni,ne");
        putEntry("196-218", "nei,na");
        putEntry("196-220", "neng,nai");
        putEntry("196-231", "ni,niao");
        putEntry("196-237", "nian,nie");
        putEntry("196-242", "niao,sui");
        putEntry("197-77", "ni,luan");
        putEntry("197-79", "qian,xian");
        putEntry("197-81", "guang,jiong");
        putEntry("197-83", "guang,jiong");
        putEntry("197-88", "mian,bian");
        putEntry("197-92", "die,zhi");
        putEntry("197-93", "zhi,jin");
        putEntry("197-170", "nong,long");
        putEntry("197-174", "nv,ru");
        putEntry("197-177", "nue,yao");
        putEntry("197-182", "o,e");
        putEntry("197-212", "pang,bang");
        putEntry("197-214", "pang,pan");
        putEntry("197-217", "bao,pao");
        putEntry("197-218", "pao,bao");
        putEntry("197-237", "peng,bang");
        putEntry("198-79", "chai,cha");
        putEntry("198-83", "hu,xia");
        putEntry("198-85", "hui,hu");
        putEntry("198-88", "tun,chun");
        putEntry("198-94", "xu,zhu");
        putEntry("198-95", "lun,hua");
        putEntry("198-103", "chan,yin");
        putEntry("198-108", "di,ti");
        putEntry("198-110", "li,ji");
        putEntry("198-114", "zhu,ning");
        putEntry("198-116", "pa,bo");
        putEntry("198-122", "zuo,zha");
        putEntry("198-129", "sheng,rui");
        putEntry("198-181", "pin,bin");
        putEntry("198-187", "ping,peng");
        putEntry("198-193", "ping,bing");
        putEntry("198-200", "po,pai");
        putEntry("198-210", "pu,bu");
        putEntry("198-211", "pu,po,piao");
        putEntry("198-216", "pu,bao");
        putEntry("198-217", "pu,bao");
        putEntry("198-218", "qi,ji");
        putEntry("198-220", "qi,xi");
        putEntry("198-228", "qi,ji");
        putEntry("198-230", "qi,ji");
        putEntry("198-235", "qi,ji");
        putEntry("198-241", "qi,kai");
        putEntry("198-245", "qi,qie,xie");
        putEntry("198-246", "qi,qie");
        putEntry("199-108", "peng,feng");
        putEntry("199-120", "su,you");
        putEntry("199-122", "shao,xiao");
        putEntry("199-124", "wen,wan,mian");
        putEntry("199-136", "zou,chu");
        putEntry("199-140", "nie,ren");
        putEntry("199-143", "zi,zai");
        putEntry("199-157", "jie,sha");
        putEntry("199-159", "qiao,zhao");
        putEntry("199-160", "tai,zhi,chi");
        putEntry("199-166", "qian,yan");
        putEntry("199-172", "qian,gan");
        putEntry("199-179", "qian,jian");
        putEntry("199-181", "qian,zan,jian");
        putEntry("199-182", "qian,kan");
        putEntry("199-191", "qiang,jiang");
        putEntry("199-192", "qiang,cheng");
        putEntry("199-202", "qiao,shao");
        putEntry("199-206", "qiao,xiao");
        putEntry("199-209", "qie,jia");
        putEntry("199-210", "qie,ju");
        putEntry("199-215", "qin,qing");
        putEntry("199-247", "qu,cu");
        putEntry("199-248", "ou,qu");
        putEntry("199-254", "qu,ju");
        putEntry("200-66", "qin,jin");
        putEntry("200-72", "lin,ma");
        putEntry("200-164", "qu,cu");
        putEntry("200-166", "quan,juan");
        putEntry("200-175", "quan,xuan");
        putEntry("200-184", "que,qiao");
        putEntry("200-244", "ruo,re");
        putEntry("200-247", "sa,xi");
        putEntry("200-250", "sai,xi");
        putEntry("200-251", "sai,se");
        putEntry("201-83", "ru,na");
        putEntry("201-86", "yuan,huan");
        putEntry("201-91", "xu,shu");
        putEntry("201-97", "zu,ju");
        putEntry("201-119", "gai,ge,he");
        putEntry("201-124", "yao,zhuo");
        putEntry("201-137", "diao,tiao,di");
        putEntry("201-146", "qiu,xu,fu");
        putEntry("201-155", "zi,ju");
        putEntry("201-171", "se,shai");
        putEntry("201-175", "suo,sha");
        putEntry("201-178", "cha,sha");
        putEntry("201-188", "shan,sha");
        putEntry("201-209", "chang,shang");
        putEntry("201-210", "shao,sao");
        putEntry("201-223", "she,yi");
        putEntry("201-227", "she,nie");
        putEntry("201-228", "she,ye,yi");
        putEntry("201-242", "shen,chen");
        putEntry("202-161", "sheng,xing");
        putEntry("202-162", "sheng,cheng");
        putEntry("202-175", "shi,dan");
        putEntry("202-176", "shi,she");
        putEntry("202-178", "shi,shen");
        putEntry("202-179", "shi,si,yi");
        putEntry("202-182", "shi,zhi");
        putEntry("202-207", "shi,zhi");
        putEntry("202-236", "shu,shou");
        putEntry("202-244", "shu,zhu");
        putEntry("202-245", "shu,zhu");
        putEntry("202-253", "shu,shuo");
        putEntry("203-64", "xi,xiao");
        putEntry("203-70", "ci,zi");
        putEntry("203-72", "wan,luan");
        putEntry("203-78", "qiang,se");
        putEntry("203-87", "xian,lian");
        putEntry("203-94", "hao,kao");
        putEntry("203-101", "yuan,wei");
        putEntry("203-103", "chou,zhou");
        putEntry("203-104", "mai,wo");
        putEntry("203-106", "ji,qi");
        putEntry("203-114", "xiao,hao");
        putEntry("203-118", "xu,yu");
        putEntry("203-121", "diao,zhuo");
        putEntry("203-142", "yao,yue");
        putEntry("203-145", "biao,pao");
        putEntry("203-160", "zhu,chu");
        putEntry("203-173", "shui,shei");
        putEntry("203-181", "shuo,shui,yue");
        putEntry("203-182", "shuo,shi");
        putEntry("203-188", "si,sai");
        putEntry("203-197", "ci,si");
        putEntry("203-198", "si,shi");
        putEntry("203-222", "su,xiu");
        putEntry("203-229", "sui,duo");
        putEntry("203-239", "sun,xun");
        putEntry("203-245", "suo,su");
        putEntry("203-253", "ta,jie");
        putEntry("204-192", "tang,shang");
        putEntry("204-200", "tang,chang");
        putEntry("204-202", "tang,chang");
        putEntry("204-213", "tao,yao");
        putEntry("204-225", "ti,di");
        putEntry("204-229", "ti,ben");
        putEntry("204-238", "tian,zhen");
        putEntry("204-248", "tiao,tao");
        putEntry("205-75", "fang,bang");
        putEntry("205-86", "qi,zhi");
        putEntry("205-87", "yuan,wan");
        putEntry("205-88", "jue,que");
        putEntry("205-90", "qin,qian");
        putEntry("205-102", "dai,de");
        putEntry("205-109", "gou,qu,xu");
        putEntry("205-111", "pi,bo");
        putEntry("205-120", "ge,luo");
        putEntry("205-123", "mang,bang");
        putEntry("205-130", "yi,xu");
        putEntry("205-137", "qie,ni");
        putEntry("205-205", "tun,zhun");
        putEntry("205-216", "tuo,ta,zhi");
        putEntry("205-240", "wan,yuan");
        putEntry("205-242", "wan,mo");
        putEntry("205-246", "wang,wu");
        putEntry("206-137", "xi,qi");
        putEntry("206-147", "bi,pi");
        putEntry("206-151", "nai,neng");
        putEntry("206-152", "he,xia");
        putEntry("206-154", "gui,hui");
        putEntry("206-178", "wei,yi");
        putEntry("206-181", "wei,yu");
        putEntry("206-190", "yu,wei");
        putEntry("206-206", "wo,zhua");
        putEntry("206-208", "wo,guo");
        putEntry("206-211", "wo,guan");
        putEntry("206-225", "wu,yu");
        putEntry("207-72", "die,zhi");
        putEntry("207-74", "qu,ju");
        putEntry("207-77", "chan,jian");
        putEntry("207-110", "fei,ben");
        putEntry("207-111", "lao,liao");
        putEntry("207-114", "yin,xun");
        putEntry("207-179", "xian,xi");
        putEntry("207-180", "xi,xian");
        putEntry("207-181", "xi,ji");
        putEntry("207-183", "xi,hu");
        putEntry("207-194", "xia,xi");
        putEntry("207-195", "sha,xia");
        putEntry("207-197", "xia,he");
        putEntry("207-203", "xian,qian");
        putEntry("207-216", "xian,xuan");
        putEntry("207-234", "xiang,yang");
        putEntry("207-239", "xiang,hang");
        putEntry("207-247", "xiao,xue");
        putEntry("208-136", "bao,pao");
        putEntry("208-141", "ju,jie");
        putEntry("208-142", "he,ke");
        putEntry("208-156", "na,jue");
        putEntry("208-163", "xiao,jiao");
        // Only the first reading "xie" is used by isPinyinWord and toPinyinInitials; the other
        // four readings appear only in full reading output and in combinations.
        putEntry("208-169", "xie,suo");
        putEntry("208-174", "xie,jia");
        putEntry("208-176", "xie,ya,ye,yu,xu");
        putEntry("208-185", "xie,yi");
        putEntry("208-197", "xin,shen");
        putEntry("208-208", "hang,xing");
        putEntry("208-221", "xiu,xu");
        putEntry("208-234", "xu,shi");
        putEntry("208-237", "xu,hu");
        putEntry("208-243", "chu,xu");
        putEntry("209-68", "chi,nuo");
        putEntry("209-69", "chi,qi,duo,nuo");
        putEntry("209-73", "jian,zun");
        putEntry("209-74", "bo,mo");
        putEntry("209-79", "gui,gua");
        putEntry("209-92", "ge,jie");
        putEntry("209-110", "chou,dao");
        putEntry("209-114", "yuan,gun");
        putEntry("209-115", "yan,an");
        putEntry("209-170", "xue,xie");
        putEntry("209-176", "xun,xin");
        putEntry("209-202", "yan,ye");
        putEntry("209-242", "yang,xiang");
        putEntry("209-246", "yang,ang");
        putEntry("210-134", "ba,po");
        putEntry("210-138", "jian,xian");
        putEntry("210-143", "jue,jiao");
        putEntry("210-148", "pie,mie");
        putEntry("210-153", "jue,jiao");
        putEntry("210-182", "ye,xie,she");
        putEntry("210-201", "yi,ni");
        putEntry("210-243", "yin,yan");
        putEntry("211-72", "qin,qing");
        putEntry("211-83", "jian,bian");
        putEntry("211-84", "luo,luan");
        putEntry("211-88", "jue,jiao");
        putEntry("211-105", "hua,xie");
        putEntry("211-110", "jie,xie");
        putEntry("211-115", "ji,qi");
        putEntry("211-123", "xue,hu");
        putEntry("211-128", "li,lu");
        putEntry("211-191", "yong,chong");
        putEntry("211-225", "yu,shu");
        putEntry("211-228", "yu,tou");
        putEntry("211-245", "xu,yu");
        putEntry("212-177", "yuan,yun");
        putEntry("212-188", "yue,yao");
        putEntry("212-191", "yue,yao");
        putEntry("212-219", "zan,za");
        putEntry("212-220", "zan,cuan");
        putEntry("212-228", "zao,zuo");
        putEntry("212-241", "ze,zhai");
        putEntry("212-243", "ze,shi");
        putEntry("212-248", "zeng,ceng");
        putEntry("212-250", "za,zha");
        putEntry("212-251", "zha,cha");
        putEntry("212-254", "ya,zha");
        putEntry("213-65", "tiao,diao");
        putEntry("213-66", "yi,chi");
        putEntry("213-79", "ei,xi");
        putEntry("213-82", "bei,bo");
        putEntry("213-102", "shuo,shui,yue");
        putEntry("213-104", "shuo,shui,yue");
        putEntry("213-108", "shui,shei");
        putEntry("213-111", "qu,jue");
        putEntry("213-118", "chi,lai");
        putEntry("213-121", "ni,na");
        putEntry("213-123", "diao,tiao");
        putEntry("213-124", "pi,bei");
        putEntry("213-139", "ze,zuo,zha,cuo");
        putEntry("213-145", "chu,ji");
        putEntry("213-146", "xia,hao");
        putEntry("213-156", "shi,di");
        putEntry("213-160", "hua,gua");
        putEntry("213-164", "shan,zha,shi,ce");
        putEntry("213-166", "zha,za");
        putEntry("213-179", "nian,zhan");
        putEntry("213-183", "zhan,nian");
        putEntry("213-184", "zhan,chan");
        putEntry("213-217", "zhao,shao");
        putEntry("213-219", "zhe,she");
        putEntry("213-226", "zhe,zhei");
        putEntry("214-76", "xi,shai,ai");
        putEntry("214-166", "zhi,qi");
        putEntry("214-168", "zhi,zi");
        putEntry("214-179", "zhi,shi");
        putEntry("214-197", "shi,zhi");
        putEntry("214-214", "zhong,chong");
        putEntry("214-216", "chong,zhong");
        putEntry("214-224", "zhou,yu");
        putEntry("214-236", "zhu,shu");
        putEntry("214-250", "zhu,chu");
        putEntry("215-122", "juan,xuan");
        putEntry("215-130", "yi,tui");
        putEntry("215-158", "zhou,chou");
        putEntry("215-166", "zhao,zhua");
        putEntry("215-167", "zhuai,ye");
        putEntry("215-181", "zhui,chui");
        putEntry("215-183", "zhui,dui");
        putEntry("215-193", "zhuo,zuo");
        putEntry("215-197", "zhuo,zhao,zhe");
        putEntry("215-200", "zi,ci");
        putEntry("215-208", "zi,zai");
        putEntry("215-219", "zong,zeng");
        putEntry("215-222", "zou,zhou");
        putEntry("215-228", "zu,cu");
        putEntry("215-245", "zuo,zha");
        // Key "216-126" gives 216*256+126-65536 = -10114, above the -10247 upper bound, so
        // containsHanzi ignores this and every later key.
        putEntry("216-126", "ken,kun");
        putEntry("216-128", "he,mo");
        putEntry("216-139", "ju,lou");
        putEntry("216-146", "yuan,yun");
        putEntry("216-159", "ze,zhai");
        putEntry("216-162", "qi,ji");
        putEntry("216-174", "yu,ou");
        putEntry("216-177", "tuo,zhe");
        putEntry("216-189", "ji,qi");
        putEntry("216-191", "nie,mie");
        putEntry("216-209", "kui,gui");
        putEntry("216-223", "yan,shan");
        putEntry("216-238", "yi,ge");
        putEntry("216-247", "cang,chen");
        putEntry("216-253", "yi,die");
        putEntry("216-254", "gou,kou");
        putEntry("217-74", "dai,te");
        putEntry("217-83", "bi,ben");
        putEntry("217-90", "jia,gu");
        putEntry("217-130", "xiong,min");
        putEntry("217-141", "zhuan,zuan");
        putEntry("217-164", "jia,ga,qie");
        putEntry("217-166", "nai,er");
        putEntry("217-185", "qi,si");
        putEntry("217-193", "wo,wei");
        putEntry("217-202", "ji,jie");
        putEntry("217-205", "lv,lou");
        putEntry("217-215", "tong,zhuang");
        putEntry("218-103", "die,tu");
        putEntry("218-108", "ji,jie");
        putEntry("218-111", "gua,huo");
        putEntry("218-124", "que,qi,ji");
        putEntry("218-133", "qu,cu");
        putEntry("218-140", "ti,yue");
        putEntry("218-143", "kua,wu");
        putEntry("218-145", "jue,gui");
        putEntry("218-147", "fang,pang");
        putEntry("218-149", "ba,pao");
        putEntry("218-153", "jian,chen");
        putEntry("218-171", "ne,na");
        putEntry("218-177", "yi,dai");
        putEntry("218-181", "jie,ji");
        putEntry("218-192", "ei,xi");
        putEntry("218-200", "chen,shen");
        putEntry("218-243", "wei,kui");
        putEntry("219-64", "dian,tie,die");
        putEntry("219-65", "pan,ban");
        putEntry("219-66", "ju,qie");
        putEntry("219-70", "dai,duo,chi");
        putEntry("219-77", "pian,beng");
        putEntry("219-83", "shu,chou");
        putEntry("219-167", "qie,xi");
        putEntry("219-168", "xun,huan");
        putEntry("219-170", "li,zhi");
        putEntry("219-173", "xi,chi");
        putEntry("219-193", "ge,jia");
        putEntry("219-201", "kan,qian");
        putEntry("219-204", "si,mou");
        putEntry("219-215", "xu,wei");
        putEntry("219-223", "qi,yin");
        putEntry("219-230", "di,chi");
        putEntry("219-237", "dong,tong");
        putEntry("219-239", "yan,shan");
        putEntry("219-249", "yuan,huan");
        putEntry("220-86", "li,luo");
        putEntry("220-97", "sa,xie");
        putEntry("220-135", "che,ju");
        putEntry("220-136", "ya,zha,ga");
        putEntry("220-140", "xin,xian");
        putEntry("220-143", "fan,gui");
        putEntry("220-161", "peng,beng");
        putEntry("220-190", "yuan,yan");
        putEntry("220-192", "fei,fu");
        putEntry("220-196", "ju,qu");
        putEntry("220-197", "bi,pi");
        putEntry("220-204", "wu,hu");
        putEntry("220-218", "ju,cha");
        putEntry("220-230", "tiao,shao");
        putEntry("220-231", "qian,xi");
        putEntry("220-254", "xing,ying");
        putEntry("221-87", "yi,die");
        putEntry("221-178", "xian,lian");
        putEntry("221-179", "fu,piao");
        putEntry("221-183", "shen,xin");
        putEntry("221-184", "guan,wan");
        putEntry("221-185", "lang,liang");
        putEntry("221-188", "jing,qing");
        putEntry("221-210", "wan,yun");
        putEntry("221-222", "kui,kuai");
        putEntry("221-237", "bei,pei");
        putEntry("222-120", "dao,bian");
        putEntry("222-130", "wang,kuang");
        putEntry("222-140", "zhi,li");
        putEntry("222-142", "zhu,wang");
        putEntry("222-164", "liao,lu");
        putEntry("222-172", "fan,pi");
        putEntry("222-202", "zang,zhuang");
        putEntry("222-213", "pan,pin,fan");
        putEntry("222-214", "ao,niu");
        putEntry("222-215", "jie,jia");
        putEntry("222-217", "za,zan");
        putEntry("222-219", "luo,lv");
        putEntry("222-233", "she,die,ye");
        putEntry("223-128", "huan,hai");
        putEntry("223-134", "li,chi");
        putEntry("223-146", "kang,hang");
        putEntry("223-168", "pi,bo");
        putEntry("223-175", "te,tui");
        putEntry("223-182", "tao,dao");
        putEntry("223-185", "ya,a");
        putEntry("223-188", "fu,?");
        putEntry("223-193", "pi,bi");
        putEntry("223-194", "bei,bai");
        putEntry("223-195", "wai,he,wo,wa,gua,guo");
        putEntry("223-197", "yin,shen");
        putEntry("223-201", "gua,gu");
        putEntry("223-210", "ji,xi,qia");
        putEntry("223-218", "zi,ci");
        putEntry("223-220", "yue,hui");
        putEntry("223-226", "ji,jie,zhai");
        putEntry("223-231", "gen,hen");
        putEntry("223-233", "ma,mai");
        putEntry("223-237", "wu,?g,m");
        putEntry("223-246", "nuo,re");
        putEntry("223-248", "lan,lin");
        putEntry("223-250", "zhou,zhao,tiao");
        putEntry("223-253", "cui,qi");
        putEntry("224-64", "gai,hai");
        putEntry("224-85", "xiao,ao");
        putEntry("224-168", "chuo,chuai");
        putEntry("224-169", "die,zha");
        putEntry("224-170", "ta,da");
        putEntry("224-184", "o,wo");
        putEntry("224-196", "sha,a");
        putEntry("224-197", "en,n,ng");
        putEntry("224-201", "yi,ai");
        putEntry("224-203", "hai,hei");
        putEntry("224-229", "xue,jue");
        putEntry("224-234", "ca,cha");
        putEntry("224-237", "wei,guo");
        putEntry("224-238", "jian,nan");
        putEntry("224-247", "yuan,huan");
        putEntry("224-251", "tang,nu");
        putEntry("224-252", "chou,dao");
        putEntry("225-93", "tan,dan");
        putEntry("225-98", "qiu,chou");
        putEntry("225-101", "po,fa");
        putEntry("225-112", "chan,chen");
        putEntry("225-119", "po,fa");
        putEntry("225-121", "yi,shi");
        putEntry("225-122", "yan,lian,xian");
        putEntry("225-141", "li,xi");
        putEntry("225-160", "qiao,jiao");
        putEntry("225-188", "tong,dong");
        putEntry("225-189", "jiao,qiao");
        putEntry("225-203", "wai,wei");
        putEntry("225-221", "pang,fang");
        putEntry("225-231", "zhi,zheng");
        putEntry("225-234", "shan,xian");
        putEntry("225-237", "han,an");
        putEntry("226-68", "hua,yu");
        putEntry("226-69", "hua,wu");
        putEntry("226-74", "ri,ren,jian");
        putEntry("226-75", "di,dai");
        putEntry("226-80", "shi,yi");
        putEntry("226-86", "ri,ren,jian");
        putEntry("226-87", "pi,zhao");
        putEntry("226-88", "ye,ya");
        putEntry("226-186", "zhi,zhong");
        putEntry("226-219", "jin,qin");
        putEntry("226-233", "kai,xi");
        putEntry("226-236", "song,zhong");
        putEntry("226-244", "zuo,zha");
        putEntry("227-125", "xiang,jiong");
        putEntry("227-131", "yu,si");
        putEntry("227-132", "xu,hui");
        putEntry("227-136", "shan,shuo");
        putEntry("227-137", "chi,li");
        putEntry("227-138", "xian,xi");
        putEntry("227-144", "hou,xiang");
        putEntry("227-147", "diao,tiao,yao");
        putEntry("227-148", "xian,kuo,tian,gua");
        putEntry("227-161", "ke,que");
        putEntry("227-166", "kui,li");
        putEntry("227-187", "qian,qie");
        putEntry("227-196", "hui,duo");
        putEntry("227-233", "gu,yu");
        putEntry("227-235", "wen,men");
        putEntry("227-241", "long,shuang");
        putEntry("227-245", "tuo,duo");
        putEntry("227-248", "luo,po");
        putEntry("228-75", "shi,zhi");
        putEntry("228-79", "zhe,nie");
        putEntry("228-84", "xian,kuo,tian,gua");
        putEntry("228-85", "hong,gong");
        putEntry("228-86", "zhong,yong");
        putEntry("228-87", "tou,tu,dou");
        putEntry("228-89", "mei,meng");
        putEntry("228-91", "wan,jian");
        putEntry("228-98", "ting,ding");
        putEntry("228-103", "juan,jian,cuan");
        putEntry("228-108", "si,tuo");
        putEntry("228-109", "xuan,juan");
        putEntry("228-110", "hua,wu");
        putEntry("228-114", "zhuo,chuo");
        putEntry("228-116", "xing,jing");
        putEntry("228-142", "zui,nie");
        putEntry("228-145", "yuan,wan");
        putEntry("228-171", "kuai,hui");
        putEntry("228-176", "hu,xu");
        putEntry("228-194", "du,dou");
        putEntry("228-196", "pi,pei");
        putEntry("228-197", "mian,sheng");
        putEntry("228-206", "yan,yin");
        putEntry("228-208", "qiu,jiao");
        putEntry("228-218", "zhen,qin");
        putEntry("228-234", "huang,guang");
        putEntry("228-240", "lei,luo,ta");
        putEntry("228-248", "shu,zhu");
        putEntry("229-163", "tan,dan");
        putEntry("229-168", "bi,pi");
        putEntry("229-170", "zhuo,zhao");
        putEntry("229-181", "mi,bi,fu");
        putEntry("229-238", "chan,can");
        putEntry("229-248", "che,cao");
        putEntry("229-250", "fei,pei");
        putEntry("230-92", "cuo,cha");
        putEntry("230-93", "da,ta");
        putEntry("230-97", "suo,se");
        putEntry("230-99", "yao,zu");
        putEntry("230-100", "ye,ta,ge");
        putEntry("230-106", "qiang,cheng");
        putEntry("230-107", "ge,li");
        putEntry("230-113", "bi,pi");
        putEntry("230-126", "wan,jian");
        putEntry("230-128", "gao,hao");
        putEntry("230-151", "zu,chuo");
        putEntry("230-157", "shou,sou");
        putEntry("230-175", "jiao,xiao");
        putEntry("230-193", "ao,yun,wo");
        putEntry("230-244", "piao,biao");
        putEntry("230-252", "ge,he");
        putEntry("231-68", "san,qiao,can");
        putEntry("231-71", "lu,ao");
        putEntry("231-90", "jian,zan");
        putEntry("231-105", "hui,sui,rui");
        putEntry("231-111", "san,xian,sa");
        putEntry("231-162", "pi,bi");
        putEntry("231-194", "bian,pian");
        putEntry("231-209", "mou,miu,miao,mu,liao");
        putEntry("231-216", "qiao,sao");
        putEntry("231-222", "zai,zi");
        putEntry("231-227", "bin,fen");
        putEntry("231-228", "min,wen");
        putEntry("231-234", "po,bo");
        putEntry("231-245", "hun,hui");
        putEntry("232-149", "sa,xi");
        putEntry("232-157", "xian,kuo,tian,gua");
        putEntry("232-185", "yun,wen");
        putEntry("232-188", "shao,biao");
        putEntry("232-200", "cong,zong");
        putEntry("232-202", "fang,bing");
        putEntry("232-219", "ju,gou");
        putEntry("232-221", "li,yue");
        putEntry("232-222", "tuo,duo");
        putEntry("232-227", "rao,nao");
        putEntry("232-233", "gua,tian");
        putEntry("232-236", "heng,hang");
        putEntry("232-237", "gui,hui");
        putEntry("232-254", "zhao,zhuo");
        putEntry("233-88", "huo,shan");
        putEntry("233-92", "han,bi");
        putEntry("233-102", "xian,jian");
        putEntry("233-112", "xia,ke");
        putEntry("233-114", "bian,guan");
        putEntry("233-120", "he,ge");
        putEntry("233-123", "hong,xiang");
        putEntry("233-145", "e,yan");
        putEntry("233-151", "hong,juan,xiang");
        putEntry("233-155", "ban,pan");
        putEntry("233-166", "di,dai,ti");
        putEntry("233-168", "cou,zou");
        putEntry("233-169", "zhen,shen");
        putEntry("233-171", "zha,cha");
        putEntry("233-196", "bin,bing");
        putEntry("233-202", "qi,se");
        putEntry("234-65", "du,she");
        putEntry("234-67", "pBi ying,po he deng");
        putEntry("234-79", "tang,chang");
        putEntry("234-82", "kan,han");
        putEntry("234-83", "xi,se,ta");
        putEntry("234-92", "han,bi");
        putEntry("234-156", "yu,yao,shu");
        putEntry("234-160", "dui,zhui");
        putEntry("234-176", "zang,cang");
        putEntry("234-186", "gan,han");
        putEntry("234-193", "gui,jiong");
        putEntry("234-200", "qi,shi");
        putEntry("234-201", "sheng,cheng");
        putEntry("234-218", "ben,fei,bi");
        putEntry("234-249", "jian,qian");
        putEntry("234-253", "suo,sa,sha");
        putEntry("235-66", "qi,gai,ai");
        putEntry("235-68", "hui,duo");
        putEntry("235-84", "ao,yu");
        putEntry("235-95", "li,dai");
        putEntry("235-96", "li,dai");
        putEntry("235-97", "hu,he");
        putEntry("235-104", "jun,juan");
        putEntry("235-113", "guan,huan");
        putEntry("235-118", "gui,xi");
        putEntry("235-121", "nan,nuo");
        putEntry("235-129", "se,xi");
        putEntry("235-137", "wu,meng");
        putEntry("235-162", "bo,bai");
        putEntry("235-192", "rong,chen");
        putEntry("235-198", "zhun,chun");
        putEntry("235-212", "qu,xu,chun");
        putEntry("235-254", "shan,dan");
        putEntry("236-145", "ge,ta,sa");
        putEntry("236-147", "jie,ji");
        putEntry("236-153", "bian,ying");
        putEntry("236-156", "xuan,juan");
        putEntry("236-160", "shang,zhang");
        putEntry("236-168", "xi,she");
        putEntry("236-182", "yu,wu");
        putEntry("236-204", "zhuo,chao");
        putEntry("236-217", "yun,yu");
        putEntry("236-225", "huo,biao");
        putEntry("236-226", "tao,dao");
        putEntry("236-248", "chan,shan");
        putEntry("237-64", "bing,pi,bi,bei");
        putEntry("237-67", "xie,die");
        putEntry("237-74", "mu,mou");
        putEntry("237-77", "wen,yun");
        putEntry("237-83", "bi,bing");
        putEntry("237-105", "mei,wa");
        putEntry("237-115", "she,xie");
        putEntry("237-165", "nen,nin");
        putEntry("237-176", "gang,zhuang");
        putEntry("237-179", "ta,da");
        putEntry("237-185", "xu,hua");
        putEntry("237-199", "li,la");
        putEntry("237-201", "fu,fei");
        putEntry("237-209", "luo,ge");
        putEntry("237-217", "jie,ya");
        putEntry("237-244", "yi,chi");
        putEntry("237-245", "gui,sui");
        putEntry("238-174", "ding,ting");
        putEntry("238-215", "dou,tou");
        putEntry("238-217", "ba,pa");
        putEntry("238-228", "dian,tian");
        putEntry("238-232", "ta,tuo");
        putEntry("238-245", "dang,cheng");
        putEntry("238-250", "ting,ding");
        putEntry("238-254", "ha,ke");
        putEntry("239-77", "biao,diu");
        putEntry("239-84", "ba,fu");
        putEntry("239-98", "sao,sou");
        putEntry("239-102", "liu,liao");
        putEntry("239-133", "yang,juan");
        putEntry("239-140", "zhu,tou");
        putEntry("239-141", "yi,si");
        putEntry("239-142", "zuo,ze,zha");
        putEntry("239-162", "diao,tiao,yao");
        putEntry("240-221", "li,lai");
        putEntry("240-251", "chai,cuo");
        putEntry("240-253", "jia,xia");
        putEntry("241-78", "yun,wo");
        putEntry("241-84", "feng,ping");
        putEntry("241-87", "tuo,duo");
        putEntry("241-88", "tuo,zhe");
        putEntry("241-92", "zhi,shi");
        putEntry("241-94", "xin,jin");
        putEntry("241-105", "jue,kuai");
        putEntry("241-106", "tuo,duo");
        putEntry("241-126", "tai,dai");
        putEntry("241-143", "xun,xuan");
        putEntry("241-187", "tiao,yao");
        putEntry("241-191", "yin,xun");
        putEntry("241-202", "jia,jie,qia");
        putEntry("241-210", "chu,zhu");
        putEntry("241-211", "xi,ti");
        putEntry("241-212", "bi,pi");
        putEntry("241-226", "pi,ya,shu");
        putEntry("241-230", "jin,qin,guan");
        putEntry("241-251", "qin,tan");
        putEntry("242-64", "liang,lang");
        putEntry("242-161", "jie,xie,jia");
        putEntry("242-162", "he,ge");
        putEntry("242-188", "gong,zhong");
        putEntry("242-254", "mang,meng");
        putEntry("243-99", "bei,mo");
        putEntry("243-102", "qiao,xiao");
        putEntry("243-112", "bo,jue");
        putEntry("243-143", "bi,po");
        putEntry("243-144", "mao,meng");
        putEntry("243-150", "kuo,yue");
        putEntry("243-167", "shi,zhe");
        putEntry("243-195", "zhu,du");
        putEntry("243-208", "zuo,ze");
        putEntry("243-222", "jun,yun");
        putEntry("243-228", "qing,jing");
        putEntry("243-238", "wan,yuan");
        putEntry("244-210", "zi,ci");
        putEntry("244-214", "san,shen");
        putEntry("244-233", "mi,si");
        putEntry("244-236", "qing,qi");
        putEntry("244-237", "yao,you,zhou");
        putEntry("244-242", "qie,ju");
        putEntry("245-74", "ci,ji");
        putEntry("245-78", "bo,ba");
        putEntry("245-105", "luo,ge");
        putEntry("245-113", "gui,xie,wa,kui");
        putEntry("245-139", "pu,bu");
        putEntry("245-192", "bao,bo");
        putEntry("245-200", "li,luo");
        putEntry("245-232", "xi,qi");
        putEntry("245-254", "zi,zui");
        putEntry("246-71", "yi,si");
        putEntry("246-166", "liang,jing");
        putEntry("246-184", "yin,ken");
        putEntry("246-188", "min,mian,meng");
        putEntry("246-191", "zhui,cui,wei");
        putEntry("246-193", "jun,juan");
        putEntry("246-196", "qu,ju");
        putEntry("246-217", "gui,xie");
        putEntry("247-133", "he,ge");
        putEntry("247-136", "bo,ba");
        putEntry("247-172", "gui,jue");
        putEntry("247-180", "man,men");
        putEntry("247-225", "mo,me");
        putEntry("247-229", "jun,qun");
        putEntry("248-64", "zhan,shan");
        putEntry("248-66", "niao,diao");
        putEntry("248-74", "diao,zhao");
        putEntry("248-78", "gan,han,yan");
        putEntry("248-87", "fu,gui");
        putEntry("248-88", "ban,fen");
        putEntry("248-90", "jian,qian,zhan");
        putEntry("249-149", "ti,chi");
        putEntry("249-151", "ti,chi");
        putEntry("249-155", "fu,bi");
        putEntry("249-159", "he,jie");
        putEntry("250-64", "pian,bian");
        putEntry("250-69", "chuan,zhi");
        putEntry("250-73", "cang,qiang");
        putEntry("250-75", "he,hu");
        putEntry("250-88", "gu,hu");
        putEntry("250-90", "sun,xun");
        putEntry("250-121", "lou,lv");
        putEntry("251-129", "pao,biao");
        putEntry("251-132", "zhu,cu");
        putEntry("252-78", "mo,me");
        putEntry("252-108", "dan,shen");
        putEntry("252-109", "zhen,yan");
        putEntry("252-114", "dan,zhan");
        putEntry("252-119", "min,mian,meng");
        putEntry("253-135", "yin,ken");
        putEntry("253-138", "gong,wo");
        // The last and highest key: 253*256+148-65536 = -620.
        putEntry("253-148", "gui,jun,qiu");
    }

    /**
     * Clears the table and drops the map. Afterwards, getPinyinByKey with a key containing '-' and
     * isPinyinWord would dereference null, so initialize() must run before the converters are used
     * again.
     */
    public static void release() {
        if (pinyinMap != null) {
            pinyinMap.clear();
            pinyinMap = null;
        }
    }

    /**
     * Valid means non-null with at least one character left after trim(), which removes leading
     * and trailing characters up to U+0020. Callers return their input unchanged, or false, when
     * this check fails.
     */
    private static boolean validate(String source) {
        return (source == null || "".equals(source.trim())) ? false : true;
    }
}
