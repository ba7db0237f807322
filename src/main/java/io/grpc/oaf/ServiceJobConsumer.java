/*
 * A job-based consumer agent that handles only connections it initiates. Discovery responses and
 * inbound connection requests throw, and errors are logged and passed to the base class. A
 * connection response is checked for success and for a non-null socket, and failures are only
 * logged.
 */
package io.grpc.oaf;

import android.util.Log;

import com.heytap.accessory.BaseJobAgent;
import com.heytap.accessory.BaseSocket;
import com.heytap.accessory.bean.PeerAgent;

import oaflink.SocketCallback;

public abstract class ServiceJobConsumer extends BaseJobAgent {

    @Override
    public final void onError(PeerAgent peerAgent, String message, int errorCode) {
        Log.i("ServiceJobConsumer", "onError");
        super.onError(peerAgent, message, errorCode);
    }

    @Override
    public final void onFindPeerAgentsResponse(PeerAgent[] peerAgents, int result) {
        throw new UnsupportedOperationException("onFindPeerAgentsResponse is not implemented!");
    }

    @Override
    public final void onServiceConnectionRequested(PeerAgent peerAgent) {
        throw new UnsupportedOperationException("onServiceConnectionRequested is cannot called in consumer!");
    }

    @Override
    public final void onServiceConnectionResponse(PeerAgent peerAgent, BaseSocket baseSocket, int result) {
        Log.i("ServiceJobConsumer", "onServiceConnectionResponse, peerAgent " + peerAgent.getAppName() + ", result " + result);
        // Result 0 means success. Any other result falls through to the warning below, and a null
        // socket on success only logs and returns.
        if (result == 0) {
            if (baseSocket != null) {
                SocketCallback socketCallback = (SocketCallback) baseSocket;
                throw null;
            } else {
                Log.e("ServiceJobConsumer", "BaseSocket is null");
                return;
            }
        }
        Log.w("ServiceJobConsumer", "No Implementaion for onConnectionStateChanged(PeerAgent peerAgent, int result)!");
    }

    protected ServiceJobConsumer() {
        super(null, null);
    }
}
