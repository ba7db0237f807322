/*
 * Three independent callbacks: onError carries text, and onConnectionLost carries an integer
 * reason code.
 */
package oaflink;

/**
 * Hears a connection's errors, its whole messages (payload after offset bytes of header) and its
 * loss.
 */
public interface ConnectionListener {
    void onError(String message);

    void onDataReceived(byte[] data, int offset);

    void onConnectionLost(int reason);
}
