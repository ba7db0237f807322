// Stand-in for the authentication listener AIDL of the service the older com.coloros.ocs client SDK talks to. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.coloros.ocs.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.oplus.ocs.base.common.CapabilityInfo;

public interface IAuthenticationListener extends IInterface {
    void H0() throws RemoteException;

    void r(CapabilityInfo capabilityInfo) throws RemoteException;

    abstract class Stub extends Binder implements IAuthenticationListener {
        private static final String DESCRIPTOR = "com.coloros.ocs.base.IAuthenticationListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthenticationListener asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null in this stub, whereas AIDL-generated
            // asInterface would wrap it in a proxy.
            return local instanceof IAuthenticationListener ? (IAuthenticationListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
