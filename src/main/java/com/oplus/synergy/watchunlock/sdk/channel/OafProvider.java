/*
 * Works like the consumer agent but creates no MessageHandler and collects no channel ids.
 * onCreate posts a low-importance notification and enters the foreground. A status-0 connection
 * result with an OafSocket stores the socket and routes its error, loss and receive events to
 * three local callbacks. Status 10005 changes nothing, and any other status sets socket to null.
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

public class OafProvider extends BaseAgent {


    public static final Logger logger = new Logger(OafProvider.class.getSimpleName());

    /**
     * Holds the last accepted OafSocket; it is null before the first successful connection and
     * after any status other than 0 or 10005.
     */
    public OafSocket socket;

    public OafProvider() {
        super(OafProvider.class.getSimpleName(), OafSocket.class);
    }

    public OafProvider.ProviderBinder binder = new OafProvider.ProviderBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The package name plus the fully qualified class name, with no separator, keeps this
        // channel apart from the consumer agent's channel.
        String channelId = getPackageName() + getClass().getName();
        NotificationChannel notificationChannel = new NotificationChannel(channelId, OafProvider.class.getSimpleName(), NotificationManager.IMPORTANCE_LOW);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);

        Notification notification = new Notification.Builder(getBaseContext(), channelId)
                .setContentTitle("ServiceConsumer")
                .setContentText("ServiceConsumer")
                .setChannelId(channelId)
                .build();
        // The channel is created first because startForeground needs the notification's channel to
        // exist.
        startForeground(1, notification);
    }
  
    @Override
    public void onServiceConnectionResponse(PeerAgent peer, BaseSocket baseSocket, int status) {
        switch (status) {
            case 0:
                logger.i("onServiceConnectionResponse " + status + " " + (baseSocket == null ? "null socket" : baseSocket.getClass().getName()));
                // A null or foreign socket on status 0 returns without changing socket or adding a
                // listener.
                if (!(baseSocket instanceof OafSocket)) {
                    logger.w("OafSocket expected");
                    return;
                }
                socket = (OafSocket) baseSocket;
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
                socket = null;
                break;
        }
    }


    public final class ProviderBinder extends Binder {

    }
    
    // Socket 事件回调，目前不做处理
    void onSocketErr(){
    }
    
    void onConLost(){
    }
    
    /**
     * Runs on each receive event without getting the data itself.
     */
    void nofityData(){
    }

}
