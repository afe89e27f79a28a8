/*
 * Holds the string key constants as public static final fields, so every caller compares against
 * one shared spelling. Because the values are compile-time constants, a change here takes effect
 * in other classes only when they are recompiled. The class cannot be instantiated and serves only
 * as a namespace.
 */
package com.baidu.input_bbk.compatible.speech;

/**
 * 语音相关的key常量
 */

public class SpeechResultKeys {

    public static final String KEY_ERROR = "error";
    public static final String KEY_RESULTS_RECOGNITION = "results_recognition";
    public static final String KEY_DATA = "data";
    public static final String KEY_DATA_INFO = "data_info";
    public static final String KEY_MSG = "msg";
    public static final String KEY_ID = "id";

    public static final String KEY_DOMAIN = "domain";

    public static final String KEY_SHOW_CONTENT = "show_content";


    public static final String KEY_MS = "ms";
    public static final String KEY_CORPUS_NO = "corpus_no";
    public static final String KEY_STATE = "state";
    public static final String KEY_CODE = "code";
    public static final String KEY_CUID = "cuid";
    /**
     * Key matching is case-sensitive, so UserAgent and ClientApp must keep their capital letters,
     * unlike the lowercase keys around them.
     */
    public static final String KEY_USER_AGENT = "UserAgent";
    public static final String KEY_CLIENT_APP = "ClientApp";
    public static final String KEY_CORRECT_TXT = "correct_txt";

    public static final String KEY_NUMBER = "number";
    public static final String KEY_START = "start";
    public static final String KEY_END = "end";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_COMMAND = "command";
    public static final String KEY_OP = "op";
    public static final String KEY_ORIGIN_RESULT = "origin_result";
    public static final String KEY_LONG_VOICE = "long_voice";
    public static final String KEY_TEXT_SHOW = "text_show";
    public static final String KEY_SEGMENT_TYPE = "segment_type";
    public static final String KEY_CANDIDATES = "candidates";
    public static final String KEY_TEXT_COMMAND = "text_command";
    public static final String KEY_EDIT_DETAIL = "edit_detail";

    public static final String KEY_RESULTS = "results";
    public static final String KEY_SCORE = "score";
    public static final String KEY_RESULT_TYPE = "result_type";
    public static final String KEY_RAW_TEXT = "raw_text";
    public static final String KEY_PARSED_TEXT = "parsed_text";
    public static final String KEY_SEMANTIC_FORM = "semantic_form";

    public static final String KEY_SRC_CONTENT = "src_content";
    /**
     * The leading underscore is part of the key, so _keyword and keyword are two different keys.
     */
    public static final String KEY_UNDERSCORE_KEYWORD = "_keyword";
    public static final String KEY_PERSON = "person";

    public static final String KEY_OBJECT = "object";
    public static final String KEY_NAME = "name";
    public static final String KEY_KEYWORDS = "keywords";
    public static final String KEY_KEYWORD = "keyword";


    public static final String KEY_IS_CORRECT = "is_correct";
    public static final String KEY_MERGED_RES = "merged_res";
    public static final String KEY_VOLUME = "volume";
    /**
     * These keys use hyphens rather than underscores, so volume-percent and a volume_percent
     * spelling would not match.
     */
    public static final String KEY_VOLUME_PERCENT = "volume-percent";
    public static final String KEY_REALTIME_LOG = "realtime-log";

    /**
     * Throwing here, rather than just keeping the constructor private, also stops instantiation
     * through reflection.
     */
    private SpeechResultKeys() {
        throw new AssertionError("do not construct.");
    }
}
