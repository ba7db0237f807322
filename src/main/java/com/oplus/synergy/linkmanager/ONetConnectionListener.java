/*
 * Receives LinkManager's link events: onConnected after onOpen's setup, onDisconnected from
 * onClose.
 */
package com.oplus.synergy.linkmanager;

public interface ONetConnectionListener {
    void onConnected();

    void onDisconnected();
}
