/*
 * Receives a relay client's initialization status as a string through ClientInitStatusChanged.
 */
package com.oplus.synergy.callback;

/**
 * Told when a relay client's ability registration is ready ("ready").
 */
public interface ClientAbilityInitStatusCallback {
    void ClientInitStatusChanged(String status);
}
