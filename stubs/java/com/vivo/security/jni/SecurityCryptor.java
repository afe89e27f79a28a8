package com.vivo.security.jni;

import android.content.Context;
import android.util.Base64;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native security library: the same operations in plain Java.
 * Base64 without line breaks; AES/CBC/PKCS5 with a random IV put before the ciphertext, which
 * decryption takes as the Base64 text the callers pass. The keyless AES calls use a key derived
 * (SHA-256) from the security data read at init. The signature check answers as for an unsigned
 * build, so the RSA key calls behind it are refused.
 */
public class SecurityCryptor {
    private static byte[] sInnerKey;

    public static boolean nativeSecurityInit(Context context, FileDescriptor fd, long offset, long length) {
        try {
            FileInputStream in = new FileInputStream(fd);
            in.getChannel().position(offset);
            byte[] data = new byte[(int) length];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            if (read == 0) {
                return false;
            }
            sInnerKey = MessageDigest.getInstance("SHA-256").digest(Arrays.copyOf(data, read));
            return true;
        } catch (Exception e) {
            throw new IllegalStateException("security data unreadable", e);
        }
    }

    public static boolean nativeFreeResource() {
        boolean had = sInnerKey != null;
        sInnerKey = null;
        return had;
    }

    public static boolean nativeCheckSignatures() {
        return false;
    }

    public static byte[] nativeGetRsaPublicKey() {
        throw new SecurityException("app signatures not verified");
    }

    public static byte[] nativeGetRsaPrivateKey() {
        throw new SecurityException("app signatures not verified");
    }

    public static byte[] nativeBase64Encrypt(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] nativeBase64Decrypt(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static byte[] nativeAesEncrypt(byte[] data, int bits) throws Exception {
        return nativeAesEncrypt(data, innerKey(bits), bits);
    }

    public static byte[] nativeAesDecrypt(byte[] data, int bits) throws Exception {
        return nativeAesDecrypt(data, innerKey(bits), bits);
    }

    public static byte[] nativeAesEncrypt(byte[] data, byte[] key, int bits) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key, bits, iv).doFinal(data);
        byte[] result = Arrays.copyOf(iv, 16 + out.length);
        System.arraycopy(out, 0, result, 16, out.length);
        return result;
    }

    /** Takes the IV and ciphertext as the Base64 text the encrypt side hands out. */
    public static byte[] nativeAesDecrypt(byte[] data, byte[] key, int bits) throws Exception {
        data = Base64.decode(data, Base64.NO_WRAP);
        return cipher(Cipher.DECRYPT_MODE, key, bits, Arrays.copyOf(data, 16))
                .doFinal(data, 16, data.length - 16);
    }

    private static Cipher cipher(int mode, byte[] key, int bits, byte[] iv) throws Exception {
        if (key == null || key.length * 8 != bits) {
            throw new IllegalArgumentException("key is not " + bits + " bits");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] innerKey(int bits) throws IOException {
        if (sInnerKey == null) {
            throw new IOException("security data not initialised");
        }
        return Arrays.copyOf(sInnerKey, bits / 8);
    }
}
