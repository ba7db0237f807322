/*
 * Android Service that exposes app relay over Binder. onCreate stores the application context and
 * starts ONet through LinkManager if it is not running. onBind returns the single RelayBinder,
 * whose IRelayService.Stub handlers read context through getService, and onCreate runs before any
 * binding. onDestroy clears LinkManager's per-client init status and init callbacks under its
 * lock, then deinitialises ONet.
 */
package com.oplus.synergy.engine;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.log.SynergyUtils;

import com.oplus.synergy.callback.ClientAbilityInitStatusCallback;
import com.oplus.synergy.linkmanager.LinkManager;

import java.util.concurrent.ConcurrentHashMap;

public class RelayService extends Service {
    public Context context;
    /**
     * There is one binder per service instance, so every client that binds gets the same object;
     * the Stub's casts depend on this being a RelayBinder.
     */
    public IBinder serviceBinder = new RelayBinder();

    /**
     * This is a non-static inner class so that getService can return the enclosing service.
     */
    final class RelayBinder extends IRelayService.Stub {

        RelayService getService() {
            return RelayService.this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            SynergyUtils.logDebug("RelayService", "code==" + code + ",COS_CODE==16777213data==" + data + ",reply==" + reply);
            // One extra code is answered before the generic dispatch. It requires the RelayService
            // token rather than the IRelayService one, and its three ints and string are only
            // logged. A null data or reply, and every other code, falls through to
            // IRelayService.Stub.onTransact.
            switch (code) {
                case 16777213:
                    if (data == null || reply == null) {
                        break;
                    }
                    SynergyUtils.logDebug("RelayService", "onTransact () , ocs result callback");
                    data.enforceInterface("com.oplus.synergy.engine.RelayService");
                    int byteInt = data.readInt();
                    int pid = data.readInt();
                    int uid = data.readInt();
                    String pkgName = data.readString();
                    SynergyUtils.logDebug("RelayService", "onTransact byteInt:" + byteInt + ", pid :" + pid + ", uid:" + uid + ", pkgName:" + pkgName);
                    reply.writeNoException();
                    // The reply carries the no-exception header followed by a result int of 1.
                    reply.writeInt(1);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public void onCreate() {
        SynergyUtils.logDebug("RelayService", "onCreate");
        // The binder handlers and LinkManager get the application context rather than the service
        // instance.
        this.context = this.getApplicationContext();
        if (!LinkManager.getInstance().getONetInitFlag()) {
            LinkManager.getInstance().initONet(this.context);
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SynergyUtils.logDebug("RelayService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        SynergyUtils.logDebug("RelayService", "onDestroy calling pid:" + Binder.getCallingPid());
        SynergyUtils.logDebug("RelayService", "onDestroy");
        LinkManager manager = LinkManager.getInstance();
        SynergyUtils.logDebug("LinkManager_Synergy", "clearClientInitStatus");
        // Each map is cleared while holding that manager's mLock, and a map that was never created
        // is skipped.
        synchronized (manager.mLock) {
            ConcurrentHashMap<String, String> clientInitStatus = manager.mClientInitRelayStatus;
            if (clientInitStatus != null) {
                clientInitStatus.clear();
            }
        }
        LinkManager callbackManager = LinkManager.getInstance();
        SynergyUtils.logDebug("LinkManager_Synergy", "clearClientInitStatusCb");
        synchronized (callbackManager.mLock) {
            ConcurrentHashMap<String, ClientAbilityInitStatusCallback> clientInitStatusCallbacks = callbackManager.mClientAbilityInitStatusCallbacks;
            if (clientInitStatusCallbacks != null) {
                clientInitStatusCallbacks.clear();
            }
        }
        // ONet is deinitialised only after the client status and callbacks have been cleared.
        LinkManager.getInstance().deInitONet();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        SynergyUtils.logDebug("RelayService", "onBind intent: " + intent + " calling pid:" + Binder.getCallingPid());
        return serviceBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        SynergyUtils.logDebug("RelayService", "onUnbind calling pid:" + Binder.getCallingPid());
        return super.onUnbind(intent);
    }
}
