// Stand-in for the accessory framework SDK's (com.heytap.accessory) P2pManager: initialised when
// the framework is on the device; keeps the state callback until released.
package com.heytap.accessory.discovery;

import android.content.Context;
import android.os.RemoteException;

import com.heytap.accessory.bean.SdkUnsupportedException;

public class P2pManager {
    private static final P2pManager INSTANCE = new P2pManager();
    private IP2pCallback mCallback;

    public static P2pManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, IP2pCallback callback) throws RemoteException, SdkUnsupportedException {
        BaseManager.initAFMAccessory(context);
        mCallback = callback;
        return true;
    }

    public synchronized void release() throws RemoteException {
        mCallback = null;
    }
}
