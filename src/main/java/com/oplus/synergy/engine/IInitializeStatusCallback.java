/*
 * Binder plumbing for a status callback. Stub receives transactions and sends code 1 to
 * onInitialized and code 2 to onStatusChanged with an optional Bundle. Proxy turns onStatusChanged
 * into a code 2 transaction on a remote binder, and Default ignores every call. Proxy writes the
 * interface token, an int, a presence flag and then the Bundle, which is the order Stub reads
 * them, so a change to either side must be matched on the other.
 */
package com.oplus.synergy.engine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInitializeStatusCallback extends IInterface {
    void onInitialized();

    void onStatusChanged(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IInitializeStatusCallback {
        private static final String DESCRIPTOR = "com.oplus.synergy.engine.IInitializeStatusCallback";

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface in the same process
         * return it directly instead of a proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // enforceInterface throws before any callback runs if the parcel's interface token
                // does not match DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                onInitialized();
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                // INTERFACE_TRANSACTION asks which interface the binder implements, and the answer
                // is the descriptor string.
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                data.enforceInterface(DESCRIPTOR);
                // The first int is read and dropped only to move the read position to the presence
                // flag; Proxy writes an int into this slot before the flag.
                data.readInt();
                // A nonzero flag means a Bundle follows it; zero gives the callback a null Bundle.
                onStatusChanged(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IInitializeStatusCallback {
            /**
             * No constructor assigns this, so it must be set before onStatusChanged is called.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onInitialized() {
            }

            @Override
            public final void onStatusChanged(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(-1004);
                    data.writeInt(1);
                    // The flag is always written as 1 and writeToParcel is called directly, so a
                    // null bundle throws NullPointerException before anything is sent.
                    bundle.writeToParcel(data, 0);
                    this.remote.transact(2, data, reply, 0);
                    // readException rethrows on this thread any exception that the remote side
                    // wrote into reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class Default implements IInitializeStatusCallback {
        @Override
        public final IBinder asBinder() {
            return null;
        }

        @Override
        public final void onInitialized() {
        }

        @Override
        public final void onStatusChanged(Bundle bundle) {
        }
    }
}
