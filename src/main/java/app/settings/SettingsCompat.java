/*
 * Reads an int from Settings.Secure, returning defaultValue when the key is missing or its value
 * is not an integer.
 */
package app.settings;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads the cross-device switches other apps keep in Settings.Secure.
 */
public final class SettingsCompat {
    private SettingsCompat() {
    }

    public static int getInt(ContentResolver resolver, String key, int defaultValue) {
        return Settings.Secure.getInt(resolver, key, defaultValue);
    }
}
