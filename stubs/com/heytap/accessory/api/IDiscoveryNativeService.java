// Stand-in for the accessory framework's (com.heytap.accessory) scan service AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.heytap.accessory.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDiscoveryNativeService extends IInterface {
    IOOBKService getOOBKService() throws RemoteException;

    abstract class Stub extends Binder implements IDiscoveryNativeService {
        private static final String DESCRIPTOR = "com.heytap.accessory.api.IDiscoveryNativeService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDiscoveryNativeService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null in this stub, whereas AIDL-generated
            // asInterface would wrap it in a proxy.
            return local instanceof IDiscoveryNativeService ? (IDiscoveryNativeService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
