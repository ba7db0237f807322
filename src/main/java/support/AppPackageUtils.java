/*
 * getPackageName returns the given context's own package name; entries is one process-wide raw
 * HashMap.
 */
package support;

import android.content.Context;

import java.util.HashMap;

public final class AppPackageUtils {
    public static HashMap entries = new HashMap();

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
