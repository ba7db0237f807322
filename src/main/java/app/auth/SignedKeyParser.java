/*
 * Parses a Base64 signed key that has this layout: a header byte, a payload, four info bytes, the
 * key, and a four-byte key length at the end. The key and its info are returned only after
 * EnvUtils verifies the whole encoded string for the package. On any failure the result is the
 * single-element array {0}. On success it is {1}, key, keyInfo.
 */
package app.auth;

import android.content.Context;

import java.util.Base64;

import app.debug.DebugLog;
import app.shield.EnvUtils;

public final class SignedKeyParser {

    public static byte[][] parseSignedKey(String packageName, String encodedKey, Context context) {
        byte[] failure = {0};
        byte[][] result = { failure };
        // Malformed Base64, empty input, or data too short for the copies below throws. The catch
        // block logs the exception and the failure result is returned.
        try {
            byte[] decode = Base64.getDecoder().decode(encodedKey);
            byte[] header = new byte[1];
            header[0] = decode[0];
            byte[] marker = new byte[1];
            marker[0] = 8;
            byte[] lengthBytes = new byte[4];
            System.arraycopy(decode, decode.length - 4, lengthBytes, 0, 4);
            // Key length is stored little-endian in the last four bytes.
            int byte0 = lengthBytes[0] & 255;
            int byte1 = (lengthBytes[1] & 255) << 8;
            int lowTwo = byte0 | byte1;
            int byte2 = (lengthBytes[2] & 255) << 16;
            int lowThree = lowTwo | byte2;
            int byte3 = (lengthBytes[3] & 255) << 24;
            // Example: trailing bytes 05 00 00 00 give a keyLength of 5.
            int keyLength = lowThree | byte3;
            // Nine bytes are always reserved: the header byte, four info bytes and four length
            // bytes. A keyLength above n-9 would leave the payload with a negative size.
            if (keyLength < 0 || keyLength > decode.length - 9) {
                throw new IllegalArgumentException("Invalid key length " + keyLength);
            }
            byte[] key = new byte[keyLength];
            System.arraycopy(decode, (decode.length - keyLength) - 4, key, 0, keyLength);
            byte[] keyInfo = new byte[4];
            System.arraycopy(decode, (decode.length - keyLength) - 8, keyInfo, 0, 4);
            // Example: with 20 decoded bytes and a 5-byte key, the payload is bytes 1-6, the info
            // bytes are 7-10, the key is bytes 11-15 and the length is bytes 16-19.
            byte[] payload = new byte[(decode.length - keyLength) - 9];
            System.arraycopy(decode, 1, payload, 0, (decode.length - keyLength) - 9);
            if (EnvUtils.verifySignature(packageName, encodedKey, context)) {
                byte[] success = {1};
                result = new byte[][]{success, key, keyInfo};
            } else {
                DebugLog.warn("Signature verify failed.");
            }
        } catch (Exception e) {
            DebugLog.error("Check key get exception " + e.getMessage());
        }
        return result;
    }
}
