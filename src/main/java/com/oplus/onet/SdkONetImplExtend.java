/*
 * Variant of SdkONetImpl that the loader picks below a version threshold. Binding and cleanUp
 * follow the parent, but each connection also wraps the binder in an IONetServiceExtendImpl stored
 * in ExtendServiceClient. getAbilityClient hands out an AbilityClientExtend backed by that
 * wrapper. Cached device lookup is not offered and always returns null. register also builds a
 * BinderCache around a non-null LinkCallback before posting the bind.
 */
package com.oplus.onet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import androidx.appcompat.app.BinderCache;

import app.log.SynergyUtils;
import app.shield.EnvUtils;
import com.oplus.onet.device.ONetDevice;
import com.oplus.synergy.linkmanager.LinkManagerImpl;

import java.util.List;

public final class SdkONetImplExtend extends SdkONetImpl {
    public static final int sentinel2;

    static {
        sentinel2 = 0;
    }

    @Override // com.oplus.onet.SdkONetImpl
    public final AbilityClient getAbilityClient() {
        ExtendServiceClient extendServiceClient;
        // Uses the inherited readiness check, so it returns null until onServiceConnected has run
        // and again after cleanUp.
        if (!isServiceReady()) {
            return null;
        }
        SynergyUtils.debugOnet("SdkONetImplExtend", "getAbilityClient");
        final AbilityClientExtend instance = AbilityClientExtend.AbilityClientExtendHolder.instance;
        // The ready flag is the parent's field, so cleanUp resets it and the next call after a
        // reconnect copies in the new wrapper.
        if (!this.abilityClientReady) {
            extendServiceClient = ExtendServiceClient.ExtendServiceClientHolder.instance;
            // Every call of AbilityClientExtend goes through service2.
            instance.service2 = extendServiceClient.extendService;
            this.abilityClientReady = true;
        }
        return instance;
    }

    @Override // com.oplus.onet.SdkONetImpl
    public final List<ONetDevice> getCachedDevices(Bundle bundle) {
        SynergyUtils.warnOnet("SdkONetImplExtend", "getCachedDevicesWithBundle() not supported!");
        return null;
    }

    @Override // com.oplus.onet.SdkONetImpl
    public final void register(Context context, SdkDelegate iLinkManager, LinkCallback iLinkCallback) {
        BinderCache linkCallbackWrapper;
        EnvUtils.getInstance();
        SynergyUtils.debugOnet("SdkONetImplExtend", "register() ONetSdkVersion=" + "2.3.026.14");
        // As in the parent, only the application context is kept, because the instance lives for
        // the whole process.
        this.context = context.getApplicationContext();
        this.delegate = iLinkManager;
        linkCallback = iLinkCallback;
        // A held binder means the delegate is opened right away and no second bind is attempted.
        if (this.oNetService != null) {
            SynergyUtils.debugOnet("SdkONetImplExtend", "open callback now");
            try {
                ((LinkManagerImpl) iLinkManager).onOpen();
            } catch (Exception e) {
                SynergyUtils.debugOnet("SdkONetImplExtend", "register: Exception:" + e.toString());
            }
        } else {
            SynergyUtils.debugOnet("SdkONetImplExtend", "getLinkCallbackExtend :linkCallback=" + iLinkCallback);
            // A null LinkCallback gives a null wrapper rather than an error.
            if (iLinkCallback == null) {
                linkCallbackWrapper = null;
            } else {
                linkCallbackWrapper = new BinderCache(iLinkCallback, 6);
            }
            final BinderCache callbackWrapper = linkCallbackWrapper;
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Runs later on the main looper, where serviceConnection is created and the
                    // bind starts.
                    SynergyUtils.debugOnet("SdkONetImplExtend", "register() client pid=" + Process.myPid() + ", delegate=" + iLinkManager);
                    Intent intent = new Intent();
                    intent.setAction("com.oplus.onet.service.INTENT_SDK_BIND_SERVICE");
                    intent.setPackage("com.oplus.onet");
                    SdkONetImplExtend.this.serviceConnection = new ServiceConnection() {
                        @Override
                        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                            SynergyUtils.debugOnet("SdkONetImplExtend", "onServiceConnected , IBinder is " + iBinder);
                            SdkONetImplExtend.this.oNetService = IONetService.Stub.asInterface(iBinder);
                            // Each connection replaces the shared wrapper. getAbilityClient copies
                            // it into AbilityClientExtend only after the ready flag has been
                            // reset.
                            ExtendServiceClient.ExtendServiceClientHolder.instance.extendService = new IONetServiceExtendImpl(SdkONetImplExtend.this.oNetService);
                            if (SdkONetImplExtend.this.oNetService != null) {
                                try {
                                    // initialized is set first, so a throwing registerLinkManager
                                    // still leaves the SDK reporting ready.
                                    SdkONetImplExtend.this.initialized = true;
                                    SdkONetImplExtend.this.oNetService.registerLinkManager(new SdkONetLinkCallback(SdkONetImplExtend.this));
                                } catch (RemoteException e) {
                                    SynergyUtils.errorOnet("SdkONetImplExtend", "onServiceConnected:RemoteException=" + e);
                                }
                            }
                        }

                        @Override
                        public final void onServiceDisconnected(ComponentName componentName) {
                            SynergyUtils.debugOnet("SdkONetImplExtend", "onServiceDisconnected , ComponentName is " + componentName);
                            // The inherited cleanUp leaves extendService and
                            // AbilityClientExtend.service2 as they are. Only the reset ready flag
                            // forces a refresh later.
                            SdkONetImplExtend.this.cleanUp();
                        }
                    };
                    try {
                        // On SecurityException the delegate is closed instead.
                        SdkONetImplExtend.this.context.bindService(intent, SdkONetImplExtend.this.serviceConnection, Context.BIND_AUTO_CREATE);
                    } catch (SecurityException e) {
                        SynergyUtils.debugOnet("SdkONetImplExtend", "register , SecurityException" + e);
                        ((LinkManagerImpl) iLinkManager).onClose();
                    }
                }
            });
        }
    }

    public static final class SdkONetImplExtendHolder {
        /**
         * One instance per process, and it is the object the loader caches as its ONetSdk.
         */
        public static final SdkONetImplExtend instance = new SdkONetImplExtend();
    }
}
