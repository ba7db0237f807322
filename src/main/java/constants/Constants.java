/*
 * Gives app code one name, Constants.Settings.CONTENT_URI, for Android's Settings.Secure content
 * URI.
 */
package constants;

import android.net.Uri;

public final class Constants {
    // The table that holds the cross-device switches (app.settings.SettingsCompat reads it).
    public static final class Settings {
        public static final Uri CONTENT_URI = android.provider.Settings.Secure.CONTENT_URI;
    }
}
