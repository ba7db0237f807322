/*
 * A base consumer agent that runs as a foreground service and owns a ConsumerManager for its
 * lifetime. onCreate posts a low-importance notification on a channel named from the package and
 * the concrete class, then creates the manager. onDestroy releases the manager before leaving the
 * foreground state. Peer discovery responses and incoming connection requests are not supported in
 * this role and throw UnsupportedOperationException.
 */
package io.grpc.oaf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.util.Log;

import com.heytap.accessory.BaseAgent;
import com.heytap.accessory.BaseSocket;
import com.heytap.accessory.bean.PeerAgent;

import oaflink.ConsumerManager;
import oaflink.SocketCallback;

public abstract class ServiceConsumer extends BaseAgent {
    public ConsumerManager consumerManager;

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.i("ServiceConsumer", "onCreate");
        // Joining the package name and the class name gives each subclass its own channel id.
        String channelId = getPackageName() + this.getClass().getName();
        NotificationManager manager = (NotificationManager) getSystemService("notification");
        // Importance 2 is NotificationManager.IMPORTANCE_LOW.
        manager.createNotificationChannel(new NotificationChannel(channelId, "ServiceConsumer", 2));
        startForeground(1, new Notification.Builder(this.getBaseContext(), channelId)
                .setContentTitle("ServiceConsumer")
                .setContentText("ServiceConsumer")
                .setChannelId(channelId).build());

        // The manager is created after startForeground, and onDestroy checks it for null in case
        // it was never created.
        this.consumerManager = new ConsumerManager(this);
    }

    @Override
    public final void onDestroy() {
        Log.i("ServiceConsumer", "onDestroy");
        ConsumerManager consumerManager = this.consumerManager;
        if (consumerManager != null) {
            consumerManager.release();
        }
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public final void onError(PeerAgent peerAgent, String message, int errorCode) {
        Log.i("ServiceConsumer", "onError");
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
        // peerAgent is dereferenced before any check, so it must not be null.
        Log.i("ServiceConsumer", "onServiceConnectionResponse, peerAgent " + peerAgent.getAppName() + ", result " + result);
        if (result != 0) {
            throw null;
        }
        if (baseSocket == null) {
            Log.e("ServiceConsumer", "BaseSocket is null");
            throw null;
        }
        SocketCallback socketCallback = (SocketCallback) baseSocket;
        throw null;
    }

    protected ServiceConsumer() {
        super(null);
    }
}
