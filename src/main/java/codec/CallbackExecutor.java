/*
 * Skips a fixed 7-byte header and decodes the remaining bytes as UTF-8 text.
 */
package codec;

import java.nio.charset.StandardCharsets;

/**
 * Reads the JSON of a relay frame: bytes 0-1 app id, byte 2 payload type, bytes 3-6 zero, then
 * UTF-8 JSON.
 */
public final class CallbackExecutor {
    // Null for a null frame or one shorter than its 7-byte header.
    public String decodeBytes(byte[] frame) {
        if (frame == null || frame.length < 7) {
            return null;
        }
        // For example, a 10-byte frame decodes only its last 3 bytes; the header bytes are never
        // checked.
        return new String(frame, 7, frame.length - 7, StandardCharsets.UTF_8);
    }
}
