// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) message channel of an
// agent: built on an agent, it gets the messages the framework delivers to that agent.
package com.heytap.accessory;

import com.heytap.accessory.bean.PeerAgent;

public abstract class BaseMessage {
    public BaseMessage(BaseAgent agent) {
        agent.mMessages.add(this);
    }

    public abstract void onReceive(PeerAgent peerAgent, byte[] data);

    public abstract void onSent(PeerAgent peerAgent, int id);

    public abstract void onError(PeerAgent peerAgent, int id, int errorCode);
}
