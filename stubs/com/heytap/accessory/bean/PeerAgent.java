// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) peer agent: the app
// and agent on the other side of a connection.
package com.heytap.accessory.bean;

public class PeerAgent {
    private final String mAppName;
    private final String mAgentId;

    public PeerAgent(String appName, String agentId) {
        mAppName = appName;
        mAgentId = agentId;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAgentId() {
        return mAgentId;
    }

    @Override
    public String toString() {
        return "PeerAgent{" + mAppName + "/" + mAgentId + "}";
    }
}
