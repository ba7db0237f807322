/*
 * Holds a payload callback and its caller's package name until LinkManager reports ONet client
 * status. When the status is true, it registers the callback as receiveDataCallback and then
 * updates the package's init status, the same two calls IRelayService makes when ONet is already
 * initialised. A false status is only logged.
 */
package com.oplus.synergy.engine;

import app.log.SynergyUtils;

import com.oplus.synergy.bean.RelayCallbackType;
import com.oplus.synergy.callback.ONetClientStatusCallback;
import com.oplus.synergy.linkmanager.LinkManager;

public final class ReceivePayloadRegistration implements ONetClientStatusCallback {
    public final IReceivePayloadCallback callback;
    public final String packageName;

    @Override
    public void ONetClientStatusChanged(boolean status) {
        SynergyUtils.logInfo("RelayService", "ONetClientStatusChanged status: " + status);
        if (status) {
            LinkManager.getInstance().registerReceiveDataCallback(RelayCallbackType.receiveDataCallback, this.packageName, this.callback);
            LinkManager.getInstance().updateClientInitStatus(this.packageName);
        }
    }

    public ReceivePayloadRegistration(String packageName, IReceivePayloadCallback callback) {
        this.packageName = packageName;
        this.callback = callback;
    }
}
