/*
 * Binder callback that carries a Response back to the process that made an asynchronous request.
 * That process subclasses Stub, implements onReceive and hands the stub over as a binder. The
 * serving side reaches it through Proxy, which writes a presence flag and the Response, or 0 for
 * null. The Stub's onTransact reads the flag, rebuilds the Response and calls the concrete
 * onReceive.
 */
package com.oplus.epona;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITransferCallback extends IInterface {
    void onReceive(Response response) throws RemoteException;

    abstract class Stub extends Binder implements ITransferCallback {
        private static final int NO_FLAGS = 0;
        /**
         * IRemoteTransfer.Stub queries for this same string when it unpacks a callback binder, so
         * both strings must stay equal.
         */
        private static final String DESCRIPTOR = "com.oplus.epona.ITransferCallback";
        private static final int TRANSACTION_onReceive = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onReceive: {
                    data.enforceInterface(DESCRIPTOR);
                    Response response;
                    // 0 marks a null Response, matching the flag that Proxy.onReceive writes for
                    // null.
                    if (0 != data.readInt()) {
                        response = Response.CREATOR.createFromParcel(data);
                    } else {
                        response = null;
                    }
                    // onReceive completes before the reply header is written, so the blocked
                    // sender resumes only after it returns.
                    this.onReceive(response);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ITransferCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onReceive(Response response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call: the sender waits until onReceive on the
                    // other side returns, and readException rethrows anything the receiver
                    // recorded.
                    this.remote.transact(TRANSACTION_onReceive, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    class Default implements ITransferCallback {
        @Override
        public final void onReceive(Response response) {
        }

        @Override
        public final IBinder asBinder() {
            return null;
        }
    }
}
