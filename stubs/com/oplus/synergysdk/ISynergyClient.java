// Stand-in for the synergy SDK's client AIDL (the binder a client app registers). Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.synergysdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.oplus.synergy.bean.ManagerSessionWrapper;

public interface ISynergyClient extends IInterface {
    void openSession(String engineName) throws RemoteException;

    void reportSession(ManagerSessionWrapper session) throws RemoteException;

    abstract class Stub extends Binder implements ISynergyClient {
        private static final String DESCRIPTOR = "com.oplus.synergysdk.ISynergyClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder that is not local gives null in this stub, unlike AIDL-generated code, which
         * returns a Proxy that forwards calls.
         */
        public static ISynergyClient asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISynergyClient ? (ISynergyClient) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
