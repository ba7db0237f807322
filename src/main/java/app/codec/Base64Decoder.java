/*
 * Decodes a standard Base64 string; invalid input throws IllegalArgumentException.
 */
package app.codec;

import java.util.Base64;

public final class Base64Decoder {
    public static byte[] decode2(String str) {
        return Base64.getDecoder().decode(str);
    }
}
