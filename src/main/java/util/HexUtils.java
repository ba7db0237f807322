/*
 * Converts bytes to an uppercase hexadecimal string with two characters per byte, and returns null
 * for null input.
 */
package util;

public final class HexUtils {
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        final char[] arr = "0123456789ABCDEF".toCharArray();
        char[] chars = new char[2 * data.length];
        for (int i = 0; i < data.length; ++i) {
            // The mask maps a negative byte into 0-255; for -1 it gives 255, which is written as
            // FF.
            final int unsign = data[i] & 0xFF;
            chars[i * 2] = arr[unsign >>> 4];
            chars[i * 2 + 1] = arr[unsign & 0xf];
        }
        return new String(chars);
    }
}
