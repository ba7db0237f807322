/*
 * Accessory socket that passes each error, receive and connection-loss event to every registered
 * SocketListener, in HashSet iteration order. Listeners get no arguments, so the channel id, the
 * error text and the received bytes are not passed on.
 */
package com.oplus.synergy.watchunlock.sdk.channel;

import com.heytap.accessory.BaseSocket;

import java.util.HashSet;

import log.Logger;

public class OafSocket extends BaseSocket {

    static {
        Logger.init();
    }

    public OafSocket() {
        super(OafSocket.class.getSimpleName());
    }

    @Override
    public void onError(int channelId, String errorString, int error) {
        for (SocketListener listener : listeners) {
            listener.onSocketError();
        }
    }

    @Override
    public void onReceive(long timeStamp, int channelId, byte[] data) {
        for (SocketListener listener : listeners) {
            listener.onDataReceived();
        }
    }

    @Override
    public void onServiceConnectionLost(long timeStamp, int reason) {
        for (SocketListener listener : listeners) {
            listener.onConnectionLost();
        }
    }

    public interface SocketListener {
        void onSocketError();
        void onDataReceived();
        void onConnectionLost();
    }

    /**
     * Adding or removing a listener from inside a callback makes the dispatch loop throw
     * ConcurrentModificationException.
     */
    public HashSet<SocketListener> listeners = new HashSet<>();
}
