// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) connection socket:
// the framework pairs one socket per side; what one side sends the other receives.
package com.heytap.accessory;

import com.heytap.accessory.bean.PeerAgent;

public abstract class BaseSocket {
    final String mName;
    long mConnectionId;
    PeerAgent mPeerAgent;
    BaseSocket mPaired;

    public BaseSocket(String name) {
        mName = name;
    }

    public abstract void onError(int channelId, String message, int errorCode);

    public abstract void onReceive(long connectionId, int channelId, byte[] data);

    public abstract void onServiceConnectionLost(long connectionId, int reason);

    public long getConnectionId() {
        return mConnectionId;
    }

    public PeerAgent getConnectedPeerAgent() {
        return mPeerAgent;
    }

    // Delivers the data to the other side; false once the connection is closed.
    public boolean send(int channelId, byte[] data) {
        BaseSocket paired = mPaired;
        if (paired == null) {
            return false;
        }
        paired.onReceive(mConnectionId, channelId, data);
        return true;
    }

    // Ends the connection: the other side hears that it is lost.
    public void close() {
        BaseSocket paired = mPaired;
        mPaired = null;
        if (paired != null) {
            paired.mPaired = null;
            paired.onServiceConnectionLost(mConnectionId, AccessoryFramework.CONNECTION_CLOSED);
        }
    }
}
