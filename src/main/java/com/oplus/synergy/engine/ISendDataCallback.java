/*
 * Reports the outcome of a send back to the client that supplied this callback. The sending side
 * wraps the binder with Stub.asInterface and calls onSendSucceeded (code 202) or onSendFailed
 * (code 203), and the receiving Stub dispatches those codes to the implementation. IRelayService
 * and IRelayEngineService obtain the callback this way from incoming parcels, and IRelayService
 * passes it to the payload managers' writeJsonData.
 */
package com.oplus.synergy.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISendDataCallback extends IInterface {
    void onSendFailed() throws RemoteException;

    void onSendSucceeded() throws RemoteException;

    abstract class Stub extends Binder implements ISendDataCallback {
        private static final String DESCRIPTOR = "com.oplus.synergy.engine.ISendDataCallback";
        /**
         * Proxy sends these constants, but Stub.onTransact tests the same numbers as literals, so
         * a change must be made in both places.
         */
        static final int TRANSACTION_onSendFailed = 203;
        static final int TRANSACTION_onSendSucceeded = 202;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISendDataCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object is used directly, any remote binder is wrapped in a Proxy, and a null
            // binder gives null.
            return (localInterface == null || !(localInterface instanceof ISendDataCallback)) ? new Proxy(binder) : (ISendDataCallback) localInterface;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 202) {
                data.enforceInterface(DESCRIPTOR);
                onSendSucceeded();
                reply.writeNoException();
                return true;
            } else if (code != 203) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                data.enforceInterface(DESCRIPTOR);
                // The int after the token is read and discarded, so onSendFailed takes no
                // argument.
                data.readInt();
                onSendFailed();
                reply.writeNoException();
                return true;
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        public static class Proxy implements ISendDataCallback {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onSendFailed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Stub reads one int on code 203 and throws it away, so this write must stay
                    // in step with that read.
                    data.writeInt(-1);
                    this.remote.transact(Stub.TRANSACTION_onSendFailed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void onSendSucceeded() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Only the token is written, because Stub reads no further data for code 202.
                    this.remote.transact(Stub.TRANSACTION_onSendSucceeded, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class Default implements ISendDataCallback {
        @Override
        public final IBinder asBinder() {
            return null;
        }

        @Override
        public final void onSendFailed() {
        }

        @Override
        public final void onSendSucceeded() {
        }
    }
}
