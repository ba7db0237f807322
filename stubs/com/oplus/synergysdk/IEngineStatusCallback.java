// Stand-in for the synergy SDK's engine-status callback AIDL (the engine app calls it). Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.synergysdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IEngineStatusCallback extends IInterface {
    boolean onEngineStatusChanged(String engineName, int status) throws RemoteException;

    abstract class Stub extends Binder implements IEngineStatusCallback {
        private static final String DESCRIPTOR = "com.oplus.synergysdk.IEngineStatusCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder that is not local gives null in this stub, unlike AIDL-generated code, which
         * wraps it in a Proxy.
         */
        public static IEngineStatusCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IEngineStatusCallback ? (IEngineStatusCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
