/*
 * Wraps native routines from SecurityCryptor and the AesCipher and RsaCipher helpers in a
 * String-based API for encoding, packing URL parameters, and AES and RSA encryption. Most methods
 * turn text into UTF-8 bytes, pass them to a native call and build a String from the bytes that
 * come back. Input is checked in two styles. The encode and decode methods and the URL and
 * parameter builders throw JVQException with code 501. The key generators and the AES and RSA
 * methods log through SdkLog and return null or an empty map. Every RSA method first calls
 * nativeCheckSignatures and stops when it returns false.
 */
package com.vivo.security;

import android.content.Context;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.util.AesCipher;
import com.vivo.security.util.RsaCipher;
import com.vivo.security.util.SdkLog;
import com.vivo.security.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class SecurityHelper {
   /**
    * This value becomes the jvq value in every result of encodeUrl2, buildEncodedUrl and
    * encodeParams, so changing it changes all three outputs.
    */
   public static final String VERSION = "1.0.3";
   private Context mContext;
   /**
    * Each of these query templates begins with '&', so the first pair built from PARAM_FORMAT has
    * to have its leading separator removed (deleteCharAt(0) below).
    */
   private static final String JVQ_PARAM = "&jvq=%s";
   private static final String JVQ_TYPE_PARAM = "&jvq_type=%s";
   private static final String PARAM_FORMAT = "&%s=%s";
   public static final int AES_128 = 128;
   public static final int AES_192 = 192;
   public static final int AES_256 = 256;
   public static final String PUBLIC_KEY_NAME = "public_key";
   public static final String PRIVATE_KEY_NAME = "private_key";
   private static final int ZERO = 0;
   private static final int ONE = 1;
   private static final int TWO = 2;
   private static final int THREE = 3;
   private static final int FOUR = 4;
   private static final int FIVE = 5;
   /**
    * Upper bound on the length of a produced URL. A longer result falls back to the unencoded
    * form.
    */
   private static final int MAX_URL_LENGTH = 2048;

   /**
    * Only the application context is stored, so the helper does not keep a shorter-lived context
    * passed in. With null the field stays null.
    */
   public SecurityHelper(Context context) {
      if (null != context) {
         this.mContext = context.getApplicationContext();
      }

   }


   /**
    * Returns a key from AesCipher only for 128, 192 or 256 bits. Any other length, or an exception
    * during generation, yields null, so callers must check for null.
    */
   public String generateAesKey(int aesLen) {
      String key = null;
      if (AES_128 != aesLen && AES_192 != aesLen && AES_256 != aesLen) {
         SdkLog.logVerbose("generateAesKey invalid params(aesLen is 128, 192 or 256)!");
         return key;
      } else {
         try {
            key = AesCipher.generateKeyBase64(aesLen);
         } catch (Exception e) {
            SdkLog.logThrowable("generateAesKey", e);
         }

         return key;
      }
   }

   /**
    * Null or empty text throws code 501 with a message. A failure inside the native call is
    * rethrown as 501 without a message, and the cause is only printed. The input bytes use the
    * platform default charset, while the output is read as UTF-8.
    */
   public String decodeBase64(String data) throws JVQException {
      if (StringUtils.isEmpty(data)) {
         throw new JVQException("invalid input params!", JVQException.INVALID_PARAMS_CODE);
      } else {
         try {
            byte[] decoded = SecurityCryptor.nativeBase64Decrypt(data.getBytes());
            return new String(decoded, "utf-8");
         } catch (Exception e) {
            e.printStackTrace();
            throw new JVQException(JVQException.INVALID_PARAMS_CODE);
         }
      }
   }

   /**
    * Byte-array variant that rejects only null, so an empty array still reaches the native call.
    */
   public byte[] decodeBase64(byte[] data) throws JVQException {
      byte[] decoded;
      if (data == null) {
         throw new JVQException("invalid input params!", JVQException.INVALID_PARAMS_CODE);
      } else {
         try {
            decoded = SecurityCryptor.nativeBase64Decrypt(data);
         } catch (Exception e) {
            e.printStackTrace();
            throw new JVQException(JVQException.INVALID_PARAMS_CODE);
         }

         return decoded;
      }
   }

   /**
    * Passes the UTF-8 bytes of data to the native encoder and turns the result into a String with
    * the platform default charset.
    */
   public String encodeBase64(String data) throws JVQException {
      if (StringUtils.isEmpty(data)) {
         throw new JVQException("invalid input params!", JVQException.INVALID_PARAMS_CODE);
      } else {
         String encoded = null;

         try {
            encoded = new String(SecurityCryptor.nativeBase64Encrypt(data.getBytes("utf-8")));
         } catch (Exception e) {
            e.printStackTrace();
            throw new JVQException(JVQException.INVALID_PARAMS_CODE);
         }

         return encoded;
      }
   }

   /**
    * Byte-array variant that returns the native output directly. Only null is rejected.
    */
   public byte[] encodeBase64(byte[] data) throws JVQException {
      byte[] encoded;
      if (data == null) {
         throw new JVQException("invalid input params!", JVQException.INVALID_PARAMS_CODE);
      } else {
         try {
            encoded = SecurityCryptor.nativeBase64Encrypt(data);
         } catch (Exception e) {
            e.printStackTrace();
            throw new JVQException(JVQException.INVALID_PARAMS_CODE);
         }

         return encoded;
      }
   }

   public String encodeUrl2(String url) throws JVQException {
      String encodedUrl = null;
      if (StringUtils.isEmpty(url)) {
         throw new JVQException("invalid input params!", JVQException.INVALID_PARAMS_CODE);
      } else {
         try {
            // Exactly one '?' is required. "h?a?b" splits into three parts, "h?" into one because
            // split drops trailing empty strings, and "?a=1" gives an empty base, so each of these
            // comes back untouched.
            String[] parts = url.split("[?]");
            if (2 == parts.length) {
               String baseUrl = parts[0];
               String query = parts[1];
               if (StringUtils.isNotEmpty(baseUrl) && StringUtils.isNotEmpty(query)) {
                  StringBuilder builder = new StringBuilder();
                  builder.append(query);
                  builder.append(String.format(JVQ_TYPE_PARAM, "0"));
                  // The jvq_type marker is appended to the query before encoding, so it travels
                  // inside param rather than as a visible parameter.
                  byte[] encoded = SecurityCryptor.nativeBase64Encrypt(builder.toString().getBytes("utf-8"));
                  // The same builder is reused for the final URL, so it is cleared only after the
                  // payload string has been taken from it.
                  builder.setLength(0);
                  builder.append(baseUrl);
                  builder.append("?");
                  builder.append("param").append("=").append(new String(encoded));
                  builder.append(String.format(JVQ_PARAM, VERSION));
                  encodedUrl = builder.toString();
               }
            }

            // keep the original url when encoding failed or the result is too long
            if (!StringUtils.isEmpty(encodedUrl) && encodedUrl.length() <= MAX_URL_LENGTH) {
               url = encodedUrl;
            } else {
               SdkLog.logVerbose("encodeUrl(): url is invalid or encodeUrl > 2048!");
            }
         } catch (Exception e) {
            // The exception is swallowed here, so the caller gets the original url instead of an
            // error.
            e.printStackTrace();
         }

         return url;
      }
   }

   /**
    * Builds "baseUrl?param=...&jvq=VERSION" from a map. For example, {a=1, b=2} gives the query
    * "a=1&b=2", in the map's iteration order, and the encoded payload is "a=1&b=2&jvq_type=0".
    * Keys and values are inserted with String.format, so they are not escaped and a null value
    * becomes "null". A null or empty baseUrl or map throws code 501.
    */
   public String buildEncodedUrl(String baseUrl, Map params) throws JVQException {
      if (!StringUtils.isEmpty(baseUrl) && null != params && 0 != params.size()) {
         String url = null;
         StringBuilder query = new StringBuilder();

         try {
            Iterator iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
               Entry entry = (Entry)iterator.next();
               query.append(String.format(PARAM_FORMAT, entry.getKey(), entry.getValue()));
            }

            // Removes the '&' that PARAM_FORMAT put before the first pair. The map is non-empty,
            // so query has at least one character here.
            query.deleteCharAt(0);
            StringBuilder payload = new StringBuilder();
            payload.append(query);
            payload.append(String.format(JVQ_TYPE_PARAM, "0"));
            byte[] encoded = SecurityCryptor.nativeBase64Encrypt(payload.toString().getBytes("utf-8"));
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(baseUrl);
            urlBuilder.append("?");
            urlBuilder.append("param").append("=").append(new String(encoded));
            urlBuilder.append(String.format(JVQ_PARAM, VERSION));
            url = urlBuilder.toString();
            // fall back to the plain query when the encoded url is too long
            if (url.length() > MAX_URL_LENGTH) {
               SdkLog.logVerbose("encodeUrl(): url is invalid or encodeUrl > 2048!");
               // Falls back to the plain query, and this fallback URL is not length-checked again.
               url = baseUrl + "?" + query;
            }
         } catch (Exception e) {
            e.printStackTrace();
            // The fallback uses whatever part of query was built before the exception. If the
            // failure came before deleteCharAt, that part still starts with '&'.
            url = baseUrl + "?" + query;
         }

         return url;
      } else {
         throw new JVQException("invalid input params!", JVQException.INVALID_PARAMS_CODE);
      }
   }

   /**
    * Returns a map with "param", the encoded "k=v&...&jvq_type=0" string, and "jvq", holding
    * VERSION. Null or empty input throws code 501. Later exceptions are swallowed. One during
    * iteration leaves the result null, while one in the native encode, after the map is created,
    * leaves it empty.
    */
   public Map encodeParams(Map params) throws JVQException {
      if (null != params && 0 != params.size()) {
         Map result = null;

         try {
            StringBuilder query = new StringBuilder();
            Iterator iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
               Entry entry = (Entry)iterator.next();
               query.append(String.format(PARAM_FORMAT, entry.getKey(), entry.getValue()));
            }

            query.deleteCharAt(0);
            result = new HashMap();
            StringBuilder payload = new StringBuilder();
            payload.append(query);
            payload.append(String.format(JVQ_TYPE_PARAM, "0"));
            byte[] encoded = SecurityCryptor.nativeBase64Encrypt(payload.toString().getBytes("utf-8"));
            result.put("param", new String(encoded));
            result.put("jvq", VERSION);
         } catch (Exception e) {
            e.printStackTrace();
         }

         return result;
      } else {
         throw new JVQException("invalid input params!", JVQException.INVALID_PARAMS_CODE);
      }
   }

   /**
    * Fetches both native RSA keys and stores their encoded text under "public_key" and
    * "private_key", the same strings as PUBLIC_KEY_NAME and PRIVATE_KEY_NAME. A failed signature
    * check or an exception still returns the map, so callers must test for the keys rather than
    * for null. If only the second encode throws, the map holds just the public key.
    */
   public Map generateRsaKeyPair() {
      HashMap keyPair = new HashMap();
      if (!SecurityCryptor.nativeCheckSignatures()) {
         SdkLog.logVerbose("getRSAKeyPair invalid app signatures!");
         return keyPair;
      } else {
         try {
            byte[] publicKey = SecurityCryptor.nativeGetRsaPublicKey();
            byte[] privateKey = SecurityCryptor.nativeGetRsaPrivateKey();
            keyPair.put("public_key", new String(SecurityCryptor.nativeBase64Encrypt(publicKey)));
            keyPair.put("private_key", new String(SecurityCryptor.nativeBase64Encrypt(privateKey)));
            return keyPair;
         } catch (Exception e) {
            SdkLog.logThrowable("generateRSAKeyPair", e);
            return keyPair;
         }
      }
   }

   /**
    * Returns the decrypted bytes read as UTF-8, or null when the signature check fails, either
    * argument is null, or RsaCipher throws.
    */
   public String decryptRsaByPrivateKey(byte[] data, byte[] key) {
      String result = null;
      if (!SecurityCryptor.nativeCheckSignatures()) {
         SdkLog.logVerbose("decryptRsaByPrivateKey invalid app signatures!");
         return result;
      } else if (null == data || null == key) {
         SdkLog.logVerbose("decryptRsaByPrivateKey invalid params!");
         return result;
      } else {
         try {
            result = new String(RsaCipher.decryptWithPrivateKey(data, key), "utf-8");
         } catch (Exception e) {
            SdkLog.logThrowable("decryptRsaByPrivateKey", e);
         }

         return result;
      }
   }

   /**
    * Decrypts with RsaCipher's public-key routine and reads the plaintext as UTF-8. Errors are
    * logged and give null.
    */
   public String decryptRsaByPublicKey(byte[] data, byte[] key) {
      String result = null;
      if (!SecurityCryptor.nativeCheckSignatures()) {
         SdkLog.logVerbose("decryptRsaByPublicKey invalid app signatures!");
         return result;
      } else if (null == data && null == key) {
         SdkLog.logVerbose("decryptRsaByPublicKey invalid params!");
         return result;
      } else {
         try {
            result = new String(RsaCipher.decryptWithPublicKey(data, key), "utf-8");
         } catch (Exception e) {
            SdkLog.logThrowable("decryptRsaByPublicKey", e);
         }

         return result;
      }
   }

   /**
    * RSA output is binary, so it passes through the native encoder before becoming a String.
    * Failures are logged and return null.
    */
   public String encryptRsaByPrivateKey(String data, byte[] key) {
      String result = null;
      if (!SecurityCryptor.nativeCheckSignatures()) {
         SdkLog.logVerbose("encryptRsaByPrivateKey invalid app signatures!");
         return null;
      } else if (StringUtils.isEmpty(data) && null == key) {
         SdkLog.logVerbose("encryptRsaByPrivateKey invalid params!");
         return null;
      } else {
         try {
            result = new String(SecurityCryptor.nativeBase64Encrypt(RsaCipher.encryptWithPrivateKey(data.getBytes("utf-8"), key)));
         } catch (Exception e) {
            SdkLog.logThrowable("encryptRsaByPrivateKey", e);
         }

         return result;
      }
   }

   /**
    * Same flow as encryptRsaByPrivateKey but with RsaCipher's public-key encryption, and a null
    * data or key is rejected before any call.
    */
   public String encryptRsaByPublicKey(String data, byte[] key) {
      String result = null;
      if (!SecurityCryptor.nativeCheckSignatures()) {
         SdkLog.logVerbose("encryptRsaByPublicKey invalid app signatures!");
         return null;
      } else if (null == data || null == key) {
         SdkLog.logVerbose("encryptRsaByPublicKey invalid params!");
         return null;
      } else {
         try {
            result = new String(SecurityCryptor.nativeBase64Encrypt(RsaCipher.encryptWithPublicKey(data.getBytes("utf-8"), key)));
         } catch (Exception e) {
            SdkLog.logThrowable("encryptRsaByPublicKey", e);
         }

         return result;
      }
   }

   /**
    * Returns the AES-128 ciphertext of data as encoded text, or null for empty data or any
    * failure. A non-empty key first goes through decodeBase64(byte[]), so it must be in the form
    * that method accepts. With no key, the native overload that takes no caller key is used.
    */
   public String encryptAES128(String data, String key) {
      String result = null;
      if (StringUtils.isEmpty(data)) {
         SdkLog.logVerbose("encryptAES128 invalid params!");
         return result;
      } else {
         try {
            byte[] bytes = data.getBytes("UTF-8");
            byte[] encrypted;
            if (StringUtils.isNotEmpty(key)) {
               // key.getBytes() uses the platform default charset. A decode failure surfaces as
               // JVQException, is caught below and gives null.
               encrypted = SecurityCryptor.nativeAesEncrypt(bytes, this.decodeBase64(key.getBytes()), AES_128);
            } else {
               encrypted = SecurityCryptor.nativeAesEncrypt(bytes, AES_128);
            }

            byte[] encoded = SecurityCryptor.nativeBase64Encrypt(encrypted);
            result = new String(encoded);
         } catch (Exception e) {
            SdkLog.logThrowable("encryptAES128", e);
         }

         return result;
      }
   }

   /**
    * data goes to the native call as given, with no decoding step, unlike the key. The plaintext
    * is read as UTF-8, and any failure gives null.
    */
   public String decryptAES128(byte[] data, String key) {
      String result = null;
      if (null == data) {
         SdkLog.logVerbose("decryptAES128 invalid params!");
         return result;
      } else {
         try {
            byte[] decrypted;
            if (StringUtils.isNotEmpty(key)) {
               decrypted = SecurityCryptor.nativeAesDecrypt(data, this.decodeBase64(key.getBytes()), AES_128);
               result = new String(decrypted, "utf-8");
            } else {
               decrypted = SecurityCryptor.nativeAesDecrypt(data, AES_128);
               result = new String(decrypted, "utf-8");
            }
         } catch (Exception e) {
            SdkLog.logThrowable("decryptAES128", e);
         }

         return result;
      }
   }

   /**
    * Same flow as encryptAES128, with AES_192 passed as the bit length to both native overloads.
    */
   public String encryptAES192(String data, String key) {
      String result = null;
      if (StringUtils.isEmpty(data)) {
         SdkLog.logVerbose("encryptAES192 invalid params!");
         return result;
      } else {
         try {
            byte[] bytes = data.getBytes("UTF-8");
            byte[] encrypted;
            if (StringUtils.isNotEmpty(key)) {
               encrypted = SecurityCryptor.nativeAesEncrypt(bytes, this.decodeBase64(key.getBytes()), AES_192);
            } else {
               encrypted = SecurityCryptor.nativeAesEncrypt(bytes, AES_192);
            }

            byte[] encoded = SecurityCryptor.nativeBase64Encrypt(encrypted);
            result = new String(encoded);
         } catch (Exception e) {
            SdkLog.logThrowable("encryptAES192", e);
         }

         return result;
      }
   }

   /**
    * Same flow as decryptAES128, with AES_192 as the bit length.
    */
   public String decryptAES192(byte[] data, String key) {
      String result = null;
      if (null == data) {
         SdkLog.logVerbose("decryptAES192 invalid params!");
         return result;
      } else {
         try {
            byte[] decrypted;
            if (StringUtils.isNotEmpty(key)) {
               decrypted = SecurityCryptor.nativeAesDecrypt(data, this.decodeBase64(key.getBytes()), AES_192);
               result = new String(decrypted, "utf-8");
            } else {
               decrypted = SecurityCryptor.nativeAesDecrypt(data, AES_192);
               result = new String(decrypted, "utf-8");
            }
         } catch (Exception e) {
            SdkLog.logThrowable("decryptAES192", e);
         }

         return result;
      }
   }

   /**
    * Same flow as encryptAES128, with AES_256 as the bit length.
    */
   public String encryptAES256(String data, String key) {
      String result = null;
      if (StringUtils.isEmpty(data)) {
         SdkLog.logVerbose("encryptAES256 invalid params!");
         return result;
      } else {
         try {
            byte[] bytes = data.getBytes("UTF-8");
            byte[] encrypted;
            if (StringUtils.isNotEmpty(key)) {
               encrypted = SecurityCryptor.nativeAesEncrypt(bytes, this.decodeBase64(key.getBytes()), AES_256);
            } else {
               encrypted = SecurityCryptor.nativeAesEncrypt(bytes, AES_256);
            }

            byte[] encoded = SecurityCryptor.nativeBase64Encrypt(encrypted);
            result = new String(encoded);
         } catch (Exception e) {
            SdkLog.logThrowable("encryptAES256", e);
         }

         return result;
      }
   }

   /**
    * Same flow as decryptAES128, with AES_256 as the bit length.
    */
   public String decryptAES256(byte[] data, String key) {
      String result = null;
      if (null == data) {
         SdkLog.logVerbose("decryptAES256 invalid params!");
         return result;
      } else {
         try {
            byte[] decrypted;
            if (StringUtils.isNotEmpty(key)) {
               decrypted = SecurityCryptor.nativeAesDecrypt(data, this.decodeBase64(key.getBytes()), AES_256);
               result = new String(decrypted, "utf-8");
            } else {
               decrypted = SecurityCryptor.nativeAesDecrypt(data, AES_256);
               result = new String(decrypted, "utf-8");
            }
         } catch (Exception e) {
            SdkLog.logThrowable("decryptAES256", e);
         }

         return result;
      }
   }
}
