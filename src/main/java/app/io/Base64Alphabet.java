/*
 * Builds the standard Base64 alphabet once, at class load, as the bytes of its UTF-8 encoding.
 */
package app.io;

import app.util2.CompatHelper;

public abstract class Base64Alphabet {
    public static final byte[] STANDARD_ALPHABET;

    static {
        ByteString empty = ByteString.EMPTY;
        // Keeps only the raw byte array, 64 entries ordered A to Z, a to z, 0 to 9, then "+" and
        // "/".
        STANDARD_ALPHABET = CompatHelper.utf8ToByteString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        // URL-safe alphabet; the result is not kept.
        CompatHelper.utf8ToByteString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
