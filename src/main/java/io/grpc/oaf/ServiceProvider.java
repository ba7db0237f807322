/*
 * A base provider agent that runs as a foreground service and refuses peer connections. onCreate
 * posts a low-importance notification on a channel named from the package and the concrete class,
 * then moves on to building the service implementation. onDestroy leaves the foreground state and
 * removes that notification. Inbound connection requests are rejected and discovery responses
 * throw. A socket from a successful response is reset when it is an OAFConnectionSocket, then
 * closed.
 */
package io.grpc.oaf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.util.Log;

import com.heytap.accessory.BaseAgent;
import com.heytap.accessory.BaseSocket;
import com.heytap.accessory.bean.PeerAgent;

public abstract class ServiceProvider extends BaseAgent {
    @Override
    public final void onCreate() {
        super.onCreate();
        // The channel is named the same way as in the consumer base class, giving one channel per
        // concrete subclass.
        String channelId = getPackageName() + this.getClass().getName();
        NotificationManager mNM = (NotificationManager) getSystemService("notification");
        mNM.createNotificationChannel(new NotificationChannel(channelId, "ServiceProvider", 2));
        // Notification id 1 is the same id the consumer base class uses for its foreground
        // notification.
        startForeground(1, new Notification.Builder(this.getBaseContext(), channelId)
                .setContentTitle("ServiceProvider")
                .setContentText("ServiceProvider")
                .setChannelId(channelId).build());
        try {
            throw new UnsupportedOperationException("readServiceImpl is not implemented!");
        } catch (Exception e) {
            throw new UnsupportedOperationException("new service impl error!");
        }
    }

    @Override
    public final void onDestroy() {
        Log.i("ServiceProvider", "onDestroy");
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public final void onError(PeerAgent peerAgent, String message, int errorCode) {
        Log.i("ServiceProvider", "onError");
        super.onError(peerAgent, message, errorCode);
    }

    @Override
    public final void onFindPeerAgentsResponse(PeerAgent[] peerAgents, int result) {
        throw new UnsupportedOperationException("onFindPeerAgentsResponse is cannot called in provider!");
    }

    @Override
    public final void onServiceConnectionRequested(PeerAgent peerAgent) {
        Log.i("ServiceProvider", "onServiceConnectionRequested, peerAgent: " + peerAgent.getAppName());
        Log.i("ServiceProvider", "socketInitializer is null, reject connection request");
        // rejectServiceConnectionRequest is inherited from BaseAgent and declines this particular
        // peer.
        this.rejectServiceConnectionRequest(peerAgent);
    }

    @Override
    public final void onServiceConnectionResponse(PeerAgent peerAgent, BaseSocket baseSocket, int result) {
        Log.i("ServiceProvider", "onServiceConnectionResponse, peerAgent " + peerAgent.getAppName() + ", result " + result);
        // Only a successful result with a non-null socket reaches close. Other results are ignored
        // after logging.
        if (result == 0) {
            if (baseSocket == null) {
                Log.e("ServiceProvider", "BaseSocket is null");
            } else {
                if (baseSocket instanceof OAFConnectionSocket) {
                    OAFConnectionSocket socket = (OAFConnectionSocket) baseSocket;
                    socket.resetStream();
                }
                Log.e("ServiceProvider", "socketInitializer is null, close socket");
                baseSocket.close();
            }
        }
    }

    protected ServiceProvider() {
        super(null);
    }
}
