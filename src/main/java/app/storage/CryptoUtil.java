/*
 * Encrypts a string with AES/ECB/PKCS5Padding, using the key's UTF-8 bytes as the key, and returns
 * the ciphertext as single-line Base64.
 */
package app.storage;

import android.util.Base64;

import app.logging.Logger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

    public static final Charset utf8Charset = StandardCharsets.UTF_8;

    public static void logError(String ec, Exception e) {
        e.printStackTrace();
        Logger.getInstance().logError(ec + "---->" + e);
    }

    public static String encodeBase64(byte[] b) {
        /* NO_WRAP = 2 */
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public static String encryptAes(String key, String cleartext) {
        SecretKeySpec secretKey;

        try {
            // The key's UTF-8 byte length must be a valid AES key size (16, 24 or 32 bytes), or
            // cipher.init throws.
            secretKey = new SecretKeySpec(key.getBytes((utf8Charset)), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encrypted = cipher
                    .doFinal(cleartext.getBytes((utf8Charset)));
            return encodeBase64(encrypted);
        } catch (Exception e) {
            logError("encrypt",e);
        }
        // Returned on any failure, including a bad key length or null arguments, after logging the
        // error.
        return null;
    }
}
