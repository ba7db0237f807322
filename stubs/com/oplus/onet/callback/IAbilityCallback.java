// Stand-in for the ONet service app's (com.oplus.onet) ability callback AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.onet.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAbilityCallback extends IInterface {
    void onError(int code, Bundle extra) throws RemoteException;

    void onInitialized() throws RemoteException;

    abstract class Stub extends Binder implements IAbilityCallback {
        private static final String DESCRIPTOR = "com.oplus.onet.callback.IAbilityCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, where AIDL-generated code would wrap it
         * in a proxy.
         */
        public static IAbilityCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAbilityCallback ? (IAbilityCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
