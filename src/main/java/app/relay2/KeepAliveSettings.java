/*
 * Keeps one int in a private preferences file; a read before any write returns 0.
 */
package app.relay2;

import android.content.Context;

/**
 * The keep-alive wish of the app: 1 while an engine or a dock icon needs the process, else 0.
 */
public final class KeepAliveSettings {
    private static final String PREFS = "keep_alive";
    private static final String KEY_STATUS = "keep_alive_status";

    private KeepAliveSettings() {
    }

    public static int getKeepLiveStatus(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_STATUS, 0);
    }

    public static void setKeepLiveStatus(Context context, int status) {
        // commit writes to disk synchronously on the calling thread and returns only after the
        // value is stored, so a read that follows sees it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_STATUS, status).commit();
    }
}
