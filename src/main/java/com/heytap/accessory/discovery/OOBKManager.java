/*
 * Singleton that binds to the accessory ScanService as sub-service 4, takes an OOBK service from
 * it, sends OOBK negotiation and setup data to that service, and forwards its ready and
 * nego-received events to the app's IOOBKCallback. init binds synchronously, blocking up to 9
 * seconds until onSubServiceConnected stores mService and calls notifyAll. initAsync binds without
 * waiting and reports later through queued IManagerCallback wrappers. mService is shared by binder
 * callbacks and caller threads and is cleared on disconnect or release. sendOOBKNego and setupOOBK
 * need a connected mService.
 */
package com.heytap.accessory.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.heytap.accessory.api.IDiscoveryNativeService;
import com.heytap.accessory.api.IOOBKAidlCallback;
import com.heytap.accessory.api.IOOBKService;
import com.heytap.accessory.bean.SdkUnsupportedException;
import com.heytap.accessory.logging.SdkLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class OOBKManager extends BaseManager {

    private static final String TAG = "OOBKManager";
    private static final String PREFIX = "oobk_";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OOBKManager sInstance = null;
    /**
     * Pending initAsync callbacks, guarded by their own lock rather than this. A wrapper starts
     * with mConnected false and is marked on connect, so it gets onInited at most once.
     */
    private final Set<ManagerCallbackWrapper> mManagerCallbackSet = new HashSet<>();
    private volatile IOOBKService mService = null;
    private volatile IOOBKCallback mOobkCallback;
    private Context mContext;
    /**
     * One stub for the manager's lifetime, so release unregisters the same object that init and
     * onSubServiceConnected registered.
     */
    private OOBKAidlCallbackStub mCallbackStub;
    private String mPackageName;

    private OOBKManager() {
        mCallbackStub = new OOBKAidlCallbackStub();
    }

    /**
     * Returns true without binding when mService is already set; otherwise true means only that
     * the bind request was accepted. This manager is passed as the ServiceConnection.
     */
    private boolean bindService(Context context) {
        if (mService != null) {
            SdkLog.i(TAG, "already bind service");
            return true;
        }
        Intent intent = new Intent("com.heytap.accessory.ScanService");
        intent.setPackage("com.heytap.accessory");
        intent.putExtra("KEY_SUB_SERVICE", 4);
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * The bind and the wait run under the monitor, and onSubServiceConnected must take the same
     * monitor before notifying, so its notifyAll cannot run before wait starts. Result is whether
     * mService was set within 9000 ms.
     */
    private synchronized boolean bindServiceSync(Context context) {
        final long start = System.currentTimeMillis();
        if (!bindService(context)) {
            SdkLog.e(TAG, "bindServiceSync failed");
            return false;
        }
        try {
            wait(9000L);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early; the return still depends only on mService.
            SdkLog.e(TAG, "bindServiceSync failed, InterruptedException: " + e.getMessage());
            e.printStackTrace();
        } finally {
            SdkLog.i(TAG, "bind service cost: " + (System.currentTimeMillis() - start));
        }
        return mService != null;
    }

    public static OOBKManager getInstance() {
        if (sInstance == null) {
            synchronized (OOBKManager.class) {
                if (sInstance == null) {
                    sInstance = new OOBKManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getPackageName() {
        // For package "com.example.app" this gives "oobk_com.example.app"; before any init
        // mPackageName is null and the result is "oobk_null".
        StringBuilder append = new StringBuilder().append(PREFIX).append(mPackageName);
        return append.toString();
    }

    public synchronized boolean init(Context context, IOOBKCallback callback) throws RemoteException, SdkUnsupportedException {
        SdkLog.i(TAG, "init");
        // Each call replaces the event callback, so only the latest one receives OOBK events.
        if (mOobkCallback != callback) {
            mOobkCallback = callback;
        }
        // When already connected, the stub is registered again and no bind happens.
        if (mService != null) {
            mService.registerOOBKListener(mCallbackStub);
            return true;
        }
        mContext = context.getApplicationContext();
        initAFMAccessory(mContext);
        mPackageName = mContext.getPackageName();
        if (!bindServiceSync(mContext)) {
            return false;
        }
        if (mService != null) {
            return true;
        }
        SdkLog.w(TAG, "bind service failed.");
        return false;
    }

    public void initAsync(Context context, IOOBKCallback iOOBKCallback, IManagerCallback callback) throws SdkUnsupportedException {
        SdkLog.i(TAG, "initAsync");
        if (mOobkCallback != iOOBKCallback) {
            mOobkCallback = iOOBKCallback;
        }
        // When already connected, onInited runs at once on the caller's thread and nothing is
        // queued.
        if (mService != null) {
            callback.onInited();
            return;
        }
        mContext = context.getApplicationContext();
        initAFMAccessory(mContext);
        mPackageName = mContext.getPackageName();
        synchronized (mManagerCallbackSet) {
            mManagerCallbackSet.add(new ManagerCallbackWrapper(false, callback));
        }
        // A refused bind goes through the disconnect path: every queued wrapper, including the one
        // just added, gets onReleased and the set is emptied.
        if (!bindService(mContext)) {
            SdkLog.e(TAG, "initAsync, bind ScanService failed");
            onSubServiceDisconnected();
        }
    }

    @Override
    public void onSubServiceConnected(IDiscoveryNativeService service) {
        SdkLog.i(TAG, "onSubServiceConnected");
        synchronized (this) {
            try {
                mService = service.getOOBKService();
                if (mService != null) {
                    mService.registerOOBKListener(mCallbackStub);
                }
            } catch (RemoteException e) {
                SdkLog.w(TAG, "", e);
            }
            // Wakes the thread waiting in bindServiceSync whether or not an OOBK service was
            // obtained, and also after a remote error.
            notifyAll();
        }
        // Callbacks are collected under the lock but called after it is released, so app code
        // never runs while the set is locked.
        List<IManagerCallback> wrappers = new ArrayList<>();
        synchronized (mManagerCallbackSet) {
            wrappers = mManagerCallbackSet
                    .stream()
                    // only wrappers not yet marked connected pass; all get marked
                    .filter(wrapper -> {
                        boolean notConnected = !wrapper.mConnected;
                        wrapper.mConnected = true;
                        return notConnected;
                    })
                    .map(wrapper -> wrapper.mCallback)
                    .collect(Collectors.toList());
        }
        wrappers.forEach(cb -> cb.onInited());
    }

    @Override
    public void onSubServiceDisconnected() {
        // Waiters in bindServiceSync are not woken here; they run until their timeout.
        mService = null;
        List<IManagerCallback> managerCallbackWrappers = List.of();
        synchronized (mManagerCallbackSet) {
            managerCallbackWrappers = mManagerCallbackSet.stream()
                    .map(wrapper -> wrapper.mCallback)
                    .collect(Collectors.toList());
            mManagerCallbackSet.clear();
        }
        managerCallbackWrappers.forEach(cb -> cb.onReleased());
    }

    public synchronized void release(Context context) throws RemoteException {
        // The context argument is ignored.
        release();
    }

    public boolean sendOOBKNego(byte[] data) {
        return sendOOBKNego(0, data);
    }

    /**
     * Only a RemoteException becomes false; the single-argument overload sends role 0.
     */
    public boolean sendOOBKNego(int role, byte[] data) {
        try {
            mService.sendOOBKNego(role, data);
            return true;
        } catch (RemoteException e) {
            SdkLog.w(TAG, "", e);
            return false;
        }
    }

    public boolean setupOOBK(byte[] data) {
        try {
            mService.setupOOBK(data);
            return true;
        } catch (RemoteException e) {
            SdkLog.w(TAG, "", e);
            return false;
        }
    }

    public synchronized void release() throws RemoteException {
        SdkLog.i(TAG, "release");
        // A RemoteException from unregistering propagates, and the unbind and the field resets
        // below are then skipped.
        if (mService != null) {
            mService.unregisterOOBKListener(mCallbackStub);
        }
        if (mContext != null) {
            mContext.unbindService(this);
        }
        // With mService and mContext cleared, a later init binds again from scratch.
        mService = null;
        mContext = null;
        synchronized (mManagerCallbackSet) {
            mManagerCallbackSet.clear();
        }
    }

    /**
     * Calls arrive on binder threads; each reads mOobkCallback at call time and logs instead when
     * none is set.
     */
    public class OOBKAidlCallbackStub extends IOOBKAidlCallback.Stub {
        private OOBKAidlCallbackStub() {
        }

        @Override
        public void onOOBKReady() {
            if (OOBKManager.this.mOobkCallback != null) {
                OOBKManager.this.mOobkCallback.onOOBKReady();
            } else {
                SdkLog.w(TAG, "onOOBKReady failed, IOOBKCallback is null");
            }
        }

        @Override
        public void onOOBKNegoReceived(byte[] data) {
            if (OOBKManager.this.mOobkCallback != null) {
                OOBKManager.this.mOobkCallback.onOOBKNegoReceived(data);
            } else {
                SdkLog.w(TAG, "onOOBKNegoReceived failed, IOOBKCallback is null");
            }
        }
    }

    @Override
    public void onSubBindService(Context context) {
        // The bind result is discarded here.
        bindServiceSync(context);
    }
}
