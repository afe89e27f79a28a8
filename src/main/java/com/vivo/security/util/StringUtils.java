package com.vivo.security.util;

/**
 * Adds the negation of the inherited isEmpty check.
 */
public class StringUtils extends com.vivo.skin.util.StringUtils {
    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
