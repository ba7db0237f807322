/*
 * Binds to the ONet service and exposes it to the process. register stores the context and
 * delegate, then either opens the delegate at once when a binder is already held or posts a
 * bindService call to the main looper. onServiceConnected stores the binder, marks the SDK
 * initialized and registers a link callback. A disconnect or unregister runs cleanUp, which
 * detaches the shared AbilityClient and DataBusClient and closes the delegate. The client getters
 * attach the current binder lazily, once per connection, guarded by the ready flags.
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

import app.log.SynergyUtils;
import app.shield.EnvUtils;
import com.oplus.onet.callback.INearbyDevicesCallback;
import com.oplus.onet.device.ONetDevice;
import com.oplus.synergy.linkmanager.LinkManagerImpl;

import java.util.List;

public class SdkONetImpl extends ONetSdk {
    public static final int sentinel;
    public Context context;
    /**
     * True once the shared AbilityClient holds this connection's binder. cleanUp resets it so the
     * next connection attaches its own binder.
     */
    public boolean abilityClientReady;
    public boolean databusClientReady;
    public SdkDelegate delegate;
    public LinkCallback linkCallback;
    /**
     * Non-null only between onServiceConnected and cleanUp. Together with initialized it gates the
     * getters and remote calls through isServiceReady.
     */
    public IONetService oNetService;
    /**
     * Set on the main looper when binding starts. unregister treats null as nothing to unbind.
     */
    public ServiceConnection serviceConnection;

    static {
        sentinel = 0;
    }

    public SdkONetImpl() {
        this.abilityClientReady = false;
        this.databusClientReady = false;
    }

    /**
     * A second call finds the delegate already null, so onClose fires once for each stored
     * delegate.
     */
    public final void cleanUp() {
        SynergyUtils.debugOnet("j", "cleanUp");
        this.oNetService = null;
        this.initialized = false;
        // Clearing the shared clients' binders, together with the ready flags below, makes the
        // next getter call copy in a fresh binder.
        AbilityClient.AbilityClientHolder.instance.service = null;
        DataBusClient.DataBusClientHolder.instance.setONetService(null);
        this.abilityClientReady = false;
        this.databusClientReady = false;
        SdkDelegate iLinkManager = this.delegate;
        if (iLinkManager != null) {
            ((LinkManagerImpl) iLinkManager).onClose();
            this.delegate = null;
        }
    }

    public final boolean isServiceReady() {
        // Requires both a binder and the initialized flag. On failure the flag's value is logged.
        if (this.oNetService != null && this.initialized) {
            return true;
        }
        SynergyUtils.errorOnet("j", "ONET Service is not initialized:" + this.initialized);
        return false;
    }

    @Override
    public AbilityClient getAbilityClient() {
        if (!isServiceReady()) {
            return null;
        }
        SynergyUtils.debugOnet("j", "getAbilityClient");
        final AbilityClient instance = AbilityClient.AbilityClientHolder.instance;
        // The copy happens once per connection, and later calls return the same holder instance
        // untouched.
        if (!this.abilityClientReady) {
            instance.service = this.oNetService;
            this.abilityClientReady = true;
        }
        return instance;
    }

    @Override
    public final DataBusClient getDatabusClient() {
        if (!isServiceReady()) {
            return null;
        }
        SynergyUtils.debugOnet("j", "getDatabusClient");
        final DataBusClient instance = DataBusClient.DataBusClientHolder.instance;
        if (!this.databusClientReady) {
            instance.setONetService(this.oNetService);
            this.databusClientReady = true;
        }
        return instance;
    }

    @Override
    public void register(Context context, SdkDelegate iLinkManager, LinkCallback iLinkCallback) {
        EnvUtils.getInstance();
        linkCallback = iLinkCallback;
        SynergyUtils.debugOnet("j", "register() ONetSdkVersion=" + "2.3.026.14");
        this.context = context.getApplicationContext();
        this.delegate = iLinkManager;
        // An existing binder means the service is already connected, so the new delegate is opened
        // immediately instead of binding again.
        if (this.oNetService != null) {
            SynergyUtils.debugOnet("j", "open callback now");
            try {
                ((LinkManagerImpl) iLinkManager).onOpen();
            } catch (Exception e) {
                SynergyUtils.debugOnet("j", "register: Exception:" + e.toString());
            }
        } else {
            // Binding is posted to the main looper, so register returns before any connection
            // exists.
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    SynergyUtils.debugOnet("j", "register() client pid=" + Process.myPid() + ",delegate=" + iLinkManager);
                    Intent intent = new Intent();
                    intent.setAction("com.oplus.onet.service.INTENT_SDK_BIND_SERVICE");
                    intent.setPackage("com.oplus.onet");
                    SdkONetImpl.this.serviceConnection = new ServiceConnection() {
                        @Override
                        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                            SynergyUtils.debugOnet("j", "onServiceConnected , IBinder is " + iBinder);
                            // asInterface yields null for a null binder, and in that case nothing
                            // is marked initialized.
                            if ((SdkONetImpl.this.oNetService = IONetService.Stub.asInterface(iBinder)) != null) {
                                try {
                                    // initialized is set before registerLinkManager, so it stays
                                    // true even if that remote call throws.
                                    SdkONetImpl.this.initialized = true;
                                    SdkONetLinkCallback linkManager = new SdkONetLinkCallback(SdkONetImpl.this);
                                    SynergyUtils.debugOnet("j", "onServiceConnected_test_iLinkmanager_obj = " + System.identityHashCode(linkManager)
                                            + ", Current_threadID = " + Thread.currentThread().getId());
                                    SdkONetImpl.this.oNetService.registerLinkManager(linkManager);
                                } catch (RemoteException e) {
                                    SynergyUtils.errorOnet("j", "initONetService() RemoteException: " + e.getLocalizedMessage());
                                }
                            }
                        }

                        @Override
                        public final void onServiceDisconnected(ComponentName componentName) {
                            SynergyUtils.debugOnet("j", "onServiceDisconnected , ComponentName is " + componentName);
                            // A lost connection clears the binder, the shared clients and the
                            // delegate through the same cleanUp that unregister uses.
                            SdkONetImpl.this.cleanUp();
                        }
                    };
                    try {
                        // BIND_AUTO_CREATE starts the service if needed. A SecurityException
                        // closes the delegate right away.
                        SdkONetImpl.this.context.bindService(intent, SdkONetImpl.this.serviceConnection, Context.BIND_AUTO_CREATE);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        ((LinkManagerImpl) iLinkManager).onClose();
                    }
                }
            });
        }
    }

    @Override
    public final void registerNearbyDevicesChanged(INearbyDevicesCallback iNearbyDevicesCallback) {
        SynergyUtils.debugOnet("j", "register Nearby Devices Changed");
        if (!isServiceReady()) {
            return;
        }
        try {
            this.oNetService.registerNearbyCallback(iNearbyDevicesCallback);
        } catch (RemoteException e) {
            SynergyUtils.errorOnet("j", "registerNearbyDevicesChanged RemoteException=" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public final void unregister() {
        SynergyUtils.debugOnet("j", "unregister");
        // Without a bound connection, nothing is unbound or cleaned up. A connection whose
        // service has gone is still bound and is unbound here.
        if (this.serviceConnection == null) {
            return;
        }
        SynergyUtils.debugOnet("j", "unregister() client pid=" + Process.myPid());
        // unbindService does not trigger onServiceDisconnected, so cleanUp is called explicitly
        // below.
        this.context.unbindService(this.serviceConnection);
        this.serviceConnection = null;
        cleanUp();
    }

    @Override
    public List<ONetDevice> getCachedDevices(Bundle bundle) {
        SynergyUtils.debugOnet("j", "get Cached Devices");
        if (!isServiceReady()) {
            return null;
        }
        // The service is asked for Bundle-based discovery only when the EnvUtils version
        // comparison is at least zero. Otherwise the method returns null, the same result as a
        // remote failure.
        if (EnvUtils.compareVersion(1020052) >= 0) {
            try {
                return this.oNetService.getDiscoveredDevices(bundle);
            } catch (RemoteException e) {
                SynergyUtils.errorOnet("j", "getCachedDeviceList RemoteException=" + e.toString());
                return null;
            }
        } else {
            SynergyUtils.warnOnet("j", "getCachedDevicesWithBundle() not supported!");
            return null;
        }
    }

    public static final class SdkONetImplHolder {
        /**
         * The loader hands out this same holder instance, so all the state above is per process.
         */
        public static final SdkONetImpl instance = new SdkONetImpl();
    }
}
