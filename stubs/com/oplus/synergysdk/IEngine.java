// Stand-in for the synergy SDK's engine AIDL, served by the engine app com.oplus.linker. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.synergysdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IEngine extends IInterface {
    void registerStatusCallback(IEngineStatusCallback callback) throws RemoteException;

    void requestSession(int pid, IRequestSessionCallback callback) throws RemoteException;

    void applyConfig(Bundle config) throws RemoteException;

    void attachCallback(int pid, IBinder session) throws RemoteException;

    abstract class Stub extends Binder implements IEngine {
        private static final String DESCRIPTOR = "com.oplus.synergysdk.IEngine";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, whereas an AIDL-generated Stub wraps it
         * in a Proxy; nothing overrides onTransact either.
         */
        public static IEngine asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IEngine ? (IEngine) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
