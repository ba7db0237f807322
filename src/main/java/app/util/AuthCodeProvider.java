/*
 * Reads the auth_code string from a package's application meta-data through the package manager.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The auth code a package declares in its manifest meta-data.
 */
public final class AuthCodeProvider {
    public static final String META_DATA_KEY = "auth_code";

    private AuthCodeProvider() {
    }

    // Null when the package is unknown or declares none.
    public static String getAuthCode(Context context, String packageName) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all; getString also
            // gives null when the value under the key is not a string.
            return metaData == null ? null : metaData.getString(META_DATA_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
