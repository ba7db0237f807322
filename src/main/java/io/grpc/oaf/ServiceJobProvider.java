/*
 * A job-based provider agent that declines every peer connection. Inbound requests are rejected at
 * once, and discovery responses throw since a provider never searches. A successful connection
 * response with a socket resets the stream state when the socket is an OAFConnectionSocket, then
 * closes it.
 */
package io.grpc.oaf;

import android.util.Log;

import com.heytap.accessory.BaseJobAgent;
import com.heytap.accessory.BaseSocket;
import com.heytap.accessory.bean.PeerAgent;

public abstract class ServiceJobProvider extends BaseJobAgent {
    @Override
    public final void onError(PeerAgent peerAgent, String message, int errorCode) {
        Log.i("ServiceJobProvider", "onError");
        super.onError(peerAgent, message, errorCode);
    }

    @Override
    public final void onFindPeerAgentsResponse(PeerAgent[] peerAgents, int result) {
        throw new UnsupportedOperationException("onFindPeerAgentsResponse is cannot called in provider!");
    }

    @Override
    public final void onServiceConnectionRequested(PeerAgent peerAgent) {
        Log.i("ServiceJobProvider", "onServiceConnectionRequested, peerAgent: " + peerAgent.getAppName());
        Log.i("ServiceJobProvider", "socketInitializer is null, reject connection request");
        this.rejectServiceConnectionRequest(peerAgent);
    }

    @Override
    public final void onServiceConnectionResponse(PeerAgent peerAgent, BaseSocket baseSocket, int result) {
        Log.i("ServiceJobProvider", "onServiceConnectionResponse, peerAgent " + peerAgent.getAppName() + ", result " + result);
        // Non-zero results are ignored after the log line above, and a null socket on success is
        // only logged.
        if (result == 0) {
            if (baseSocket == null) {
                Log.e("ServiceJobProvider", "BaseSocket is null");
            } else {
                // Any other BaseSocket type is closed without a stream reset.
                if (baseSocket instanceof OAFConnectionSocket) {
                    OAFConnectionSocket socket = (OAFConnectionSocket) baseSocket;
                    socket.resetStream();
                }
                Log.e("ServiceJobProvider", "socketInitializer is null, close socket");
                baseSocket.close();
            }
        }
    }

    protected ServiceJobProvider() {
        super(null, null);
    }
}
