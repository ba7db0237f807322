/*
 * Forwards a socket's error, received-data and connection-loss callbacks to an optional
 * ConnectionListener, and does nothing when no listener is set. Errors and connection losses are
 * also printed to standard output.
 */
package io.grpc.oaf.test;

import com.heytap.accessory.BaseSocket;

import oaflink.ConnectionListener;
import oaflink.SocketCallback;

public class TestChannel extends BaseSocket implements SocketCallback {
  public ConnectionListener listener;
  
  protected TestChannel() {
    super(null);
  }

  @Override
  public final void onError(int code, String msg, int id) {
    System.out.println(androidx.activity.result.StringHelpers.builder(null).append(getConnectionId()).append(" error!").toString());
    if (listener != null) {
      listener.onError(msg);
    }
  }

  @Override
  public final void onReceive(long peerId, int msgSize, byte[] msgData) {
    if (listener != null) {
      // The whole array is passed with offset 0, and msgSize and peerId are not forwarded.
      listener.onDataReceived(msgData, 0);
    }
  }

  @Override
  public final void onServiceConnectionLost(long peerId, int reason) {
    // Concatenating a null String prints the text "null" before the peer id.
    System.out.println((String) null + peerId + " losted!");
    if (listener != null) {
      listener.onConnectionLost(reason);
    }
  }
}
