/*
 * Runs the local accessory stack when no ONet bind service resolves. register and unregister each
 * hand an OafTask to the common pool: action 1 initialises the central, peripheral and P2P
 * managers, and action 0 releases them. The task, not these methods, writes initialized and calls
 * the delegate's onOpen or onClose.
 */
package com.oplus.onet;

import android.content.Context;
import android.os.Bundle;

import app.log.SynergyUtils;
import app.shield.EnvUtils;
import com.oplus.onet.callback.INearbyDevicesCallback;
import com.oplus.onet.device.ONetDevice;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fallback used when no bind-service handler resolves. Only register and unregister do work; the
 * other methods return null or only log.
 */
public final class AccessorySdkImpl extends ONetSdk {
    public static final int sentinel;
    public Context context;
    public SdkDelegate delegate;

    static {
        sentinel = 0;
    }

    public AccessorySdkImpl() {
        new ConcurrentHashMap<>();
    }

    @Override
    public final List<ONetDevice> getCachedDevices(Bundle bundle) {
        return null;
    }

    @Override
    public final AbilityClient getAbilityClient() {
        SynergyUtils.warnOnet("n", "getAbilityClient() not supported!");
        return null;
    }

    @Override
    public final DataBusClient getDatabusClient() {
        SynergyUtils.warnOnet("n", "getDatabusClient() not supported!");
        return null;
    }

    @Override
    public final void register(Context context, SdkDelegate iLinkManager, LinkCallback iLinkCallback) {
        EnvUtils.getInstance();
        SynergyUtils.infoOnet("n", "register() ONetSdkVersion=" + "2.3.026.14");
        this.delegate = iLinkManager;
        // Only the application context is kept, because this object is a process-wide singleton
        // that outlives any caller component.
        this.context = context.getApplicationContext();
        // Shares its monitor with the synchronized unregister. initialized turns true only after
        // an init task has succeeded, so this check skips init only after such a success.
        synchronized (this) {
            if (this.initialized) {
                SynergyUtils.debugOnet("n", "oaf already inited");
            } else {
                CompletableFuture.runAsync(new OafTask(this, 1));
            }
        }
    }

    @Override
    public final void registerNearbyDevicesChanged(INearbyDevicesCallback iNearbyDevicesCallback) {
        SynergyUtils.warnOnet("n", "registerNearbyDevicesChanged() not supported!");
    }

    @Override
    public final synchronized void unregister() {
        // Release is queued whatever initialized holds, and the task also closes the delegate when
        // one is set.
        CompletableFuture.runAsync(new OafTask(this, 0));
    }

    public static final class AccessorySdkImplHolder {
        public static final AccessorySdkImpl instance = new AccessorySdkImpl();
    }
}
