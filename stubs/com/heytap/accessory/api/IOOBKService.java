// Stand-in for the accessory framework's (com.heytap.accessory) OOBK service AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.heytap.accessory.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOOBKService extends IInterface {
    void registerOOBKListener(IOOBKAidlCallback listener) throws RemoteException;

    void unregisterOOBKListener(IOOBKAidlCallback listener) throws RemoteException;

    void sendOOBKNego(int role, byte[] data) throws RemoteException;

    void setupOOBK(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IOOBKService {
        private static final String DESCRIPTOR = "com.heytap.accessory.api.IOOBKService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOOBKService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null in this stub, whereas AIDL-generated
            // asInterface would wrap it in a proxy.
            return local instanceof IOOBKService ? (IOOBKService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
