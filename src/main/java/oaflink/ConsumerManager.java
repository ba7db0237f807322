/*
 * Keeps the context it was built with. release and removeAgent only write debug lines under the
 * ConsumerManager tag and change no state, so repeated or unknown agent ids are harmless.
 */
package oaflink;

import android.content.Context;

import app.log.SynergyUtils;

/**
 * The streams of a consumer service's connections, by peer agent.
 */
public final class ConsumerManager {
    public final Context context;

    public ConsumerManager(Context context) {
        this.context = context;
    }

    public void release() {
        SynergyUtils.logDebug("ConsumerManager", "release");
    }

    public void removeAgent(String agentId) {
        SynergyUtils.logDebug("ConsumerManager", "removeAgent " + agentId);
    }
}
