/*
 * Both ServiceConnection callbacks only log under the OplusAppServicesManagerClient tag. The
 * IBinder handed over on connection is not stored, so nothing can call the bound service through
 * this object.
 */
package com.oplus.synergy.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.log.SynergyUtils;

public final class BindConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        SynergyUtils.logDebug("OplusAppServicesManagerClient", "onServiceConnected");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        SynergyUtils.logDebug("OplusAppServicesManagerClient", "onServiceDisconnected");
    }
}
