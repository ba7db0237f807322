/*
 * Runs as a foreground accessory agent whose socket type is OafSocket. onCreate posts a
 * low-importance notification, enters the foreground, creates a MessageHandler with this agent,
 * and copies the framework's service channel ids into channelIds. Peer search results are only
 * logged. A status-0 connection result with an OafSocket stores it in socket and routes its error,
 * loss and receive events to three local callbacks. Every client that binds gets the same empty
 * ConsumerBinder.
 */
package com.oplus.synergy.watchunlock.sdk.channel;

import log.Logger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.heytap.accessory.BaseAgent;
import com.heytap.accessory.BaseSocket;
import com.heytap.accessory.bean.PeerAgent;

import java.util.ArrayList;

import lanretia.MessageHandler;

/**
 * OafConsumer 是WatchUnlockSdk使用的通信链路。
 */
public class OafConsumer extends BaseAgent {

    public static final Logger logger = new Logger(OafConsumer.class.getSimpleName());

    public OafConsumer() {
        // Registers OafSocket as the socket class, and onServiceConnectionResponse below ignores
        // any socket that is not an OafSocket.
        super(OafConsumer.class.getSimpleName(), OafSocket.class);
    }

    /**
     * Null until the first status-0 response that carries an OafSocket, and set back to null by
     * any status other than 0 or 10005.
     */
    public OafSocket socket;


    public ConsumerBinder binder = new ConsumerBinder();

    /**
     * Raw list of boxed channel ids, filled in index order on each onCreate; nothing here removes
     * entries or skips duplicates.
     */
    public ArrayList channelIds = new ArrayList();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();


        // The channel id is the package name directly followed by the fully qualified class name,
        // with no separator, so each agent class gets its own channel.
        String channelId = getPackageName() + getClass().getName();
        NotificationChannel notificationChannel = new NotificationChannel(channelId, OafProvider.class.getSimpleName(), NotificationManager.IMPORTANCE_LOW);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);

        Notification notification = new Notification.Builder(getBaseContext(), channelId)
                .setContentTitle("ServiceConsumer")
                .setContentText("ServiceConsumer")
                .setChannelId(channelId)
                .build();
        // The channel must be created before this call, because startForeground needs a
        // notification whose channel exists.
        startForeground(1, notification);

        // The handler is given this agent, and this method does not keep a reference to it.
        new MessageHandler(this);

        int serviceChannelSize = getServiceChannelSize();
        // Index i runs from 0 to size minus 1, so a size of 0 leaves channelIds empty.
        for (int i = 0; i < serviceChannelSize; i++) {
            int channelIdTemp = getServiceChannelId(i);
            logger.i("we got channel id " + channelIdTemp);
            channelIds.add(channelIdTemp);
        }
    }


    @Override
    public void onPeerAgentsUpdated(PeerAgent[] peerAgents, int i) {
        logger.i("onPeerAgentsUpdated " + i);
    }


    @Override
    public void onFindPeerAgentsResponse(final PeerAgent[] peers, final int result) {
        // This method only logs and stores no peer. Result 0 with a null or empty array is logged
        // as an error, 10001, 10002, 10003 and 10010 are logged as failures, and any other result
        // is logged as unexpected.
        switch (result) {
            case 0:
                if (peers != null && peers.length != 0) {
                    for (PeerAgent peer : peers) {
                        logger.i("onFindPeerAgentsResponse found: "
                                + peer.toString());
                    }
                } else {
                    logger.e("onFindPeerAgentsResponse null result");
                }
                break;
            case 10001:
            case 10002:
            case 10003:
            case 10010:
                logger.e("onFindPeerAgentsResponse failed:" + result);
                break;
            default:
                logger.e("onFindPeerAgentsResponse unexpected:" + result);
                break;
        }
    }

    @Override
    public void onServiceConnectionResponse(PeerAgent peer, BaseSocket baseSocket, int status) {
        switch (status) {
            case 0:
                logger.i("onServiceConnectionResponse " + status + " " + (baseSocket == null ? "null socket" : baseSocket.getClass().getName()));
                // On status 0 with a null or non-OafSocket socket, the method returns early and
                // the previously stored socket stays in place.
                if (!(baseSocket instanceof OafSocket)) {
                    logger.w("OafSocket expected");
                    return;
                }
                socket = (OafSocket) baseSocket;
                // Each successful response adds a new anonymous listener, and it forwards that
                // socket's error, loss and receive events to the local callbacks below.
                socket.listeners.add(new OafSocket.SocketListener() {
                    @Override
                    public void onSocketError() {onSocketErr();}

                    @Override
                    public void onConnectionLost() {onConLost();}

                    @Override
                    public void onDataReceived() {nofityData();}
                });
                break;
            case 10005:
                // 此状态不做处理
                break;
            default:
                logger.w("onServiceConnectionResponse " + status);
                // Any status other than 0 and 10005 drops the stored socket.
                socket = null;
                break;
        }
    }


    /**
     * The same instance is returned from every onBind call, and it adds nothing to Binder.
     */
    public final class ConsumerBinder extends Binder {

    }

    // Socket 事件回调，目前不做处理
    void onSocketErr(){
    }
    
    void onConLost(){
    }
    /**
     * Runs on every receive event, but the received bytes are not passed to it.
     */
    void nofityData(){
    }



}
