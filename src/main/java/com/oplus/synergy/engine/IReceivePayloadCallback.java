/*
 * Delivers a string payload and an int to a client over Binder. Stub.asInterface wraps a raw
 * IBinder: a binder from the same process yields the local Stub, and any other binder yields a
 * Proxy. Proxy writes the string and then the int into a code 1 transaction, and Stub.onTransact
 * reads them back in that order and passes them to onPayloadReceived. Default ignores calls.
 */
package com.oplus.synergy.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReceivePayloadCallback extends IInterface {
    void onPayloadReceived(String payload, int value) throws RemoteException;

    abstract class Stub extends Binder implements IReceivePayloadCallback {
        private static final String DESCRIPTOR = "com.oplus.synergy.engine.IReceivePayloadCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IReceivePayloadCallback asInterface(IBinder binder) {
            // A null binder gives null, so callers must check the result before using it.
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object of this type is called directly with no marshalling; everything else,
            // including a binder whose local interface is some other type, goes through a Proxy.
            return (localInterface == null || !(localInterface instanceof IReceivePayloadCallback)) ? new Proxy(binder) : (IReceivePayloadCallback) localInterface;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // Java evaluates arguments left to right, so the string is read before the int,
            // matching the order Proxy writes them.
            onPayloadReceived(data.readString(), data.readInt());
            reply.writeNoException();
            return true;
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IReceivePayloadCallback {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onPayloadReceived(String payload, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null payload is written as a null string, and readString gives null back
                    // on the Stub side.
                    data.writeString(payload);
                    data.writeInt(value);
                    // Flags 0 make the call synchronous: transact blocks until the remote
                    // onTransact returns and fills reply.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class Default implements IReceivePayloadCallback {
        @Override
        public final IBinder asBinder() {
            return null;
        }

        @Override
        public final void onPayloadReceived(String payload, int value) {
        }
    }
}
