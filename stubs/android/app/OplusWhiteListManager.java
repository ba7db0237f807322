// Stand-in for the vendor framework's android.app.OplusWhiteListManager: records which packages
// are protected and for how long.
package android.app;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OplusWhiteListManager {
    public static final Map<String, Long> protectedPackages = new ConcurrentHashMap<>();

    public OplusWhiteListManager(Context context) {
    }

    public void addStageProtectInfo(String packageName, long durationMillis) {
        protectedPackages.put(packageName, durationMillis);
    }

    public void removeStageProtectInfo(String packageName) {
        protectedPackages.remove(packageName);
    }
}
