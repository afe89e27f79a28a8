package com.vivo.upgradelibrary.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Folds an MD5 hex string into a long (its low 64 bits); empty or non-hex text gives 0.
     */
    public static long hashMd5(String md5) {
        try {
            return new BigInteger(md5, 16).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * MD5 of a file as 32 lower-case hex digits, or null when it cannot be read.
     */
    public static String fileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                md.update(buf, 0, n);
            }
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            return null;
        }
    }
}
