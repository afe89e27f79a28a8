package com.vivo.security.util;

import android.util.Base64;

import javax.crypto.KeyGenerator;

public class AesCipher {
    /** A new random AES key of the given size (128, 192 or 256 bits), Base64 encoded. */
    public static String generateKeyBase64(int bits) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(bits);
        return Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
    }
}
