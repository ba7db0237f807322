/*
 * Defines the Binder callback through which a transfer result is delivered back to the caller.
 * Proxy.onResult writes the interface token, a presence int and the optional Response, then sends
 * transaction code 1 and waits for the reply's exception slot. Stub.onTransact reads the same
 * layout and calls the subclass's onResult. This Stub offers no asInterface, so
 * IRemoteTransfer.Stub resolves callback binders itself, and Default ignores results.
 */
package com.heytap.epona;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITransferCallback extends IInterface {

    void onResult(Response response) throws RemoteException;

    public static abstract class Stub extends Binder implements
            ITransferCallback {

        public static final int defaultTransactionCode = 0;

        public Stub() {
            // IRemoteTransfer.Stub passes this same string to queryLocalInterface when choosing
            // between the local object and a Proxy.
            attachInterface(this, "com.heytap.epona.ITransferCallback");
        }

        @Override
        public final IBinder asBinder() {
            return this;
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
            public final void onResult(Response response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "com.heytap.epona.ITransferCallback");
                    // Unlike the request in IRemoteTransfer, a null response is allowed and is
                    // encoded as presence 0.
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking call, so the sender waits until onResult has
                    // returned in the other process.
                    boolean mustSuccess = remote.transact(1, _data, _reply, 0);
                    if (!mustSuccess && defaultTransactionCode != 0) {
                    }
                    // Rethrows an exception recorded by the receiving side's onTransact.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        @Override
        public final boolean onTransact(int code, Parcel data,
                Parcel reply, int flags) throws RemoteException {
            switch (code) {

                case INTERFACE_TRANSACTION:
                    reply.writeString("com.heytap.epona.ITransferCallback");
                    return true;
                case 1:
                    data.enforceInterface("com.heytap.epona.ITransferCallback");
                    Response response = null;
                    // A presence of 0 delivers null to onResult.
                    if (data.readInt() != 0) {
                        response = Response.CREATOR.createFromParcel(data);
                    }
                    onResult(response);
                    reply.writeNoException();
                    return true;

            }
            // Codes other than 1 and INTERFACE_TRANSACTION go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * A no-op callback whose asBinder returns null.
     */
    public static class Default implements ITransferCallback {

        @Override
        public final void onResult(Response response) {
        }

        @Override
        public final IBinder asBinder() {
            return null;
        }
    }
}
