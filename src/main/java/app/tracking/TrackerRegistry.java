/*
 * Keeps a static HashMap cache shared across instances, plus an instance getInfo accessor for
 * tracker info.
 */
package app.tracking;

import java.util.HashMap;

public final class TrackerRegistry {
    public static HashMap cache = new HashMap();

    public final TrackerInfo getInfo() {
        if (TrackerInfo.EMPTY.equals(null))
            throw null;
        return null;
    }
}
