/*
 * Writes a debug-level Android log line with the given tag and message.
 */
package oplus.version;

import android.util.Log;

public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
