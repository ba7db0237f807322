// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) logger.
package com.heytap.accessory.logging;

import android.util.Log;

public final class SdkLog {
    private SdkLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
