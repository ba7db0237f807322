/*
 * Common base for the three SDK implementations chosen by ONetSdkLoader. Each keeps a main-looper
 * Handler for posting bind work and a volatile initialized flag, which pool-thread tasks write and
 * other threads read.
 */
package com.oplus.onet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oplus.onet.callback.INearbyDevicesCallback;

public abstract class ONetSdk implements CachedDeviceSource {
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean initialized = false;

    public abstract AbilityClient getAbilityClient();

    public abstract DataBusClient getDatabusClient();

    public abstract void register(Context context, SdkDelegate sdkDelegate, LinkCallback linkCallback);

    public abstract void registerNearbyDevicesChanged(INearbyDevicesCallback iNearbyDevicesCallback);

    public abstract void unregister();
}
