// Stand-in for the ONet service app's (com.oplus.onet) nearby-devices callback AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.onet.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.oplus.onet.device.ONetDevice;

public interface INearbyDevicesCallback extends IInterface {
    void onStateChanged(int state, ONetDevice device) throws RemoteException;

    void onStatusChanged() throws RemoteException;

    abstract class Stub extends Binder implements INearbyDevicesCallback {
        private static final String DESCRIPTOR = "com.oplus.onet.callback.INearbyDevicesCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, where AIDL-generated code would wrap it
         * in a proxy.
         */
        public static INearbyDevicesCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof INearbyDevicesCallback ? (INearbyDevicesCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
