/*
 * onReceive and onServiceConnectionLost identify the connection by a long id, while onError names
 * only the channel.
 */
package oaflink;

/**
 * The callbacks of an OAF connection socket.
 */
public interface SocketCallback {
    void onError(int channelId, String message, int errorCode);

    void onReceive(long connectionId, int channelId, byte[] data);

    void onServiceConnectionLost(long connectionId, int reason);
}
