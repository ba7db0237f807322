/*
 * Reads and clears three keys in a private preferences file, using the app-wide context so callers
 * pass none.
 */
package app.relay2;

import android.content.Context;
import android.content.SharedPreferences;

import util.AppContext;

/**
 * The relay-later state a peer leaves: its deep link, package and whether it is still waiting.
 */
public final class RelayLaterSpUtil {
    private RelayLaterSpUtil() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("relay_later", Context.MODE_PRIVATE);
    }

    public static boolean isRelayLaterActive() {
        // False when the flag was never written or has since been cleared.
        return getPreferences(AppContext.getContext()).getBoolean("receivedStatus", false);
    }

    public static void clearRelayLater() {
        // The three keys are removed together in one synchronous commit, so none of them is left
        // behind without the others.
        getPreferences(AppContext.getContext()).edit().remove("deepLink").remove("pkgName").remove("receivedStatus").commit();
    }
}
