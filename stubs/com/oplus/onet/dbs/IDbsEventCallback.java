// Stand-in for the ONet service app's (com.oplus.onet) DataBus event callback AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.onet.dbs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDbsEventCallback extends IInterface {
    void onStateChange(String state, Bundle extra) throws RemoteException;

    abstract class Stub extends Binder implements IDbsEventCallback {
        private static final String DESCRIPTOR = "com.oplus.onet.dbs.IDbsEventCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here; AIDL-generated code would wrap it in a proxy.
         */
        public static IDbsEventCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDbsEventCallback ? (IDbsEventCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
