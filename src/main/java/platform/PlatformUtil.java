/*
 * Reads the ro.board.platform system property, returning an empty string when it is unset.
 */
package platform;

import android.os.SystemProperties;

/**
 * The chip platform name, e.g. "mt6983".
 */
public final class PlatformUtil {
    private PlatformUtil() {
    }

    public static String getPlatform() {
        return SystemProperties.get("ro.board.platform", "");
    }
}
