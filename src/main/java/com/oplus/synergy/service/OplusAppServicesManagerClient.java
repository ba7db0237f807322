/*
 * Service that, when a client binds to it, binds in turn to the com.oplus.synergy package through
 * its bind action, using one shared BindConnection. When its own clients unbind, it releases that
 * binding. Clients get back a plain local Binder with no interface, and the other lifecycle
 * methods only log.
 */
package com.oplus.synergy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.log.SynergyUtils;

public class OplusAppServicesManagerClient extends Service {
    public Binder localBinder;
    public BindConnection connection;

    public OplusAppServicesManagerClient() {
        this.localBinder = new Binder();
        this.connection = new BindConnection();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        SynergyUtils.logDebug("OplusAppServicesManagerClient", "onBind()");
        Intent bindIntent = new Intent();
        bindIntent.setPackage("com.oplus.synergy");
        bindIntent.setAction("com.oplus.synergy.action.bind");
        // BIND_AUTO_CREATE creates the target service if needed and keeps it running while this
        // binding lasts. The same connection object must later go to unbindService.
        this.bindService(bindIntent, this.connection, Context.BIND_AUTO_CREATE);
        return this.localBinder;
    }

    @Override
    public final void onCreate() {
        SynergyUtils.logDebug("OplusAppServicesManagerClient", "onCreate()");
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        SynergyUtils.logDebug("OplusAppServicesManagerClient", "onDestroy()");
        super.onDestroy();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        SynergyUtils.logDebug("OplusAppServicesManagerClient", "onUnbind()");
        // Android matches bindings by the ServiceConnection object, so this passes the connection
        // that onBind used to undo that binding.
        this.unbindService(this.connection);
        return super.onUnbind(intent);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        SynergyUtils.logDebug("OplusAppServicesManagerClient", "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }
}
