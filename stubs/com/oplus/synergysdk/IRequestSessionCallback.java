// Stand-in for the synergy SDK's session callback AIDL (the engine app calls it). Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.synergysdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.oplus.synergy.bean.ManagerSessionWrapper;

public interface IRequestSessionCallback extends IInterface {
    boolean onSessionCreated(int pid, ManagerSessionWrapper session) throws RemoteException;

    abstract class Stub extends Binder implements IRequestSessionCallback {
        private static final String DESCRIPTOR = "com.oplus.synergysdk.IRequestSessionCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder that is not local gives null in this stub, unlike AIDL-generated code, which
         * returns a Proxy that forwards calls.
         */
        public static IRequestSessionCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRequestSessionCallback ? (IRequestSessionCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
