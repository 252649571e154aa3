/*
 * Gives the SHA-256 hex digest and the raw HMAC-SHA256 bytes used to build a request signature,
 * with the hex encoding shared by the text outputs.
 */
package bian.sheng.san.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The hashes of the TC3-HMAC-SHA256 request signature.
 */
public class ThisUtils {

    /**
     * SHA-256 of the UTF-8 text, as lower-case hex.
     */
    public static String getSHA256Str(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return byte2Hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // Java platforms are required to provide SHA-256, so this is not expected; it is
            // rethrown unchecked so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /**
     * HMAC-SHA256 of the UTF-8 text under the key.
     */
    public static byte[] getHmacSHA256Str(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String byte2Hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // The mask turns the signed byte into 0 to 255, so each byte gives exactly two digits:
            // -1 becomes "ff", 10 becomes "0a".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
