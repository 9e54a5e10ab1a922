/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as hex.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a text as 32 lowercase hex digits. */
public final class Md5Utils {

    public static String md5(String text) {
        try {
            // String.valueOf makes a null input hash the text "null" instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps -1 as ff, and %02x pads 0x0a to 0a, so the result is always 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
