// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) job agent.
package com.heytap.accessory;

import android.content.Context;
import android.util.Log;

import com.heytap.accessory.bean.PeerAgent;

public abstract class BaseJobAgent {
    public BaseJobAgent(Context context, String name) {
    }

    public void onError(PeerAgent peerAgent, String message, int errorCode) {
        Log.w("BaseJobAgent", "error " + errorCode + ": " + message);
    }

    public abstract void onFindPeerAgentsResponse(PeerAgent[] peerAgents, int result);

    public abstract void onServiceConnectionRequested(PeerAgent peerAgent);

    public abstract void onServiceConnectionResponse(PeerAgent peerAgent, BaseSocket socket, int result);

    public void rejectServiceConnectionRequest(PeerAgent peerAgent) {
        Log.i("BaseJobAgent", "rejected " + peerAgent);
    }
}
