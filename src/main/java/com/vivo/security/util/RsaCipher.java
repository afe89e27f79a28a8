/*
 * Encrypts or decrypts a byte array with RSA, using a public or private key decoded from its
 * encoded bytes. Each public method decodes the key and passes it to run together with the mode.
 */
package com.vivo.security.util;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 padding; public keys are X.509 encoded, private keys PKCS#8 encoded.
 */
public class RsaCipher {
    public static byte[] encryptWithPublicKey(byte[] data, byte[] key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, publicKey(key));
    }

    public static byte[] encryptWithPrivateKey(byte[] data, byte[] key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, privateKey(key));
    }

    public static byte[] decryptWithPublicKey(byte[] data, byte[] key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, publicKey(key));
    }

    public static byte[] decryptWithPrivateKey(byte[] data, byte[] key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, privateKey(key));
    }

    /**
     * Expects the X.509 SubjectPublicKeyInfo encoding. Malformed bytes throw.
     */
    private static Key publicKey(byte[] key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
    }

    /**
     * Expects a PKCS#8 encoded private key.
     */
    private static Key privateKey(byte[] key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
    }

    private static byte[] run(int mode, byte[] data, Key key) throws Exception {
        // A new Cipher is created on every call, so no cipher state is shared between calls. With
        // PKCS#1 padding one call takes at most the key size minus 11 bytes, for example 245 bytes
        // with a 2048-bit key, and longer input throws.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}
