// Stand-in for the vendor framework's com.oplus.content.OplusFeatureConfigManager: the device's
// features are a set that a test or the start fills; "oplus.hardware.type.tablet" absent is a phone.
package com.oplus.content;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class OplusFeatureConfigManager {
    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();
    public static final Set<String> features = new CopyOnWriteArraySet<>();

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String feature) {
        return features.contains(feature);
    }
}
