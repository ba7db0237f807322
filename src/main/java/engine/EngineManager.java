/*
 * Eagerly created singleton that hears when the app's own engines are queued, connected, or served
 * by an engine already bound. It only writes each notice to the debug log under the EngineManager
 * tag. It keeps no state, so calls may come in any order and repeats have no effect beyond the
 * log.
 */
package engine;

import app.log.SynergyUtils;

/**
 * Hears about the engines that the app starts for itself (requests with no client UUID).
 */
public final class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    // A local request is about to be queued for this engine nickname.
    public void updateEngineState(String engineName, boolean enabled, boolean stopped) {
        SynergyUtils.logDebug("EngineManager", "updateEngineState " + engineName + " enabled: " + enabled + " stopped: " + stopped);
    }

    // A local request bound a fresh engine.
    public void onEngineConnected(String engineClass) {
        SynergyUtils.logDebug("EngineManager", "onEngineConnected " + engineClass);
    }

    // A local request was served by an engine already bound; the engine stays bound.
    public void stopEngine(String engineClass) {
        SynergyUtils.logDebug("EngineManager", "stopEngine " + engineClass);
    }
}
