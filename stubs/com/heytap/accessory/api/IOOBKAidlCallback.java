// Stand-in for the accessory framework's (com.heytap.accessory) OOBK listener AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.heytap.accessory.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOOBKAidlCallback extends IInterface {
    void onOOBKReady() throws RemoteException;

    void onOOBKNegoReceived(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IOOBKAidlCallback {
        private static final String DESCRIPTOR = "com.heytap.accessory.api.IOOBKAidlCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOOBKAidlCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null in this stub, whereas AIDL-generated
            // asInterface would wrap it in a proxy.
            return local instanceof IOOBKAidlCallback ? (IOOBKAidlCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
