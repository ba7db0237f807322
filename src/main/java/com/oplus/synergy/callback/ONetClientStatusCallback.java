/*
 * Receives the ONet client's status as a boolean through ONetClientStatusChanged.
 */
package com.oplus.synergy.callback;

/**
 * Told whether the ONet ability client came up (true) or failed (false).
 */
public interface ONetClientStatusCallback {
    void ONetClientStatusChanged(boolean status);
}
