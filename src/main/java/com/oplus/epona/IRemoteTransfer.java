/*
 * Binder interface that passes a Request to another process and gets a Response back, either in
 * the call's reply or through an ITransferCallback. Stub.asInterface turns an IBinder into a
 * usable object: the local Stub when it lives in this process, a Proxy otherwise. The Proxy writes
 * the descriptor token, a presence flag and the parcelled Request. The Stub's onTransact checks
 * the token, rebuilds the Request and passes it to the concrete sendRequest or sendRequestAsync.
 * Both sides must agree on the two call codes and on this flag-then-object layout.
 */
package com.oplus.epona;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IRemoteTransfer extends IInterface {
    Response sendRequest(Request request) throws RemoteException;

    void sendRequestAsync(Request request, ITransferCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteTransfer {
        private static final int NO_FLAGS = 0;
        private static final String DESCRIPTOR = "com.oplus.epona.IRemoteTransfer";
        /**
         * The two codes are FIRST_CALL_TRANSACTION and the one after it; Proxy and onTransact read
         * the same constants, which keeps both ends in step.
         */
        private static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_sendRequestAsync = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteTransfer interface,
         * generating a proxy if needed.
         */
        public static IRemoteTransfer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the attached stub only when obj belongs to this process,
            // and calls then go straight to it with no parcelling.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IRemoteTransfer) {
                return (IRemoteTransfer) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    Request request = null;
                    // A leading 0 means no Request was sent, and the implementation receives null;
                    // any other value means a parcelled Request follows.
                    if (data.readInt() != 0) {
                        request = Request.CREATOR.createFromParcel(data);
                    }
                    Response response = sendRequest(request);
                    reply.writeNoException();
                    // The reply uses the same layout: 1 followed by the Response, or 0 alone,
                    // which Proxy.sendRequest reads back as null.
                    if (response != null) {
                        reply.writeInt(1);
                        response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_sendRequestAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    Request request = null;
                    if (data.readInt() != 0) {
                        request = Request.CREATOR.createFromParcel(data);
                    }
                    ITransferCallback callback = null;
                    // A callback in this process is used directly; a binder from another process
                    // is wrapped in an ITransferCallback.Proxy, so onReceive calls cross back to
                    // the sender. The literal equals ITransferCallback's descriptor and must
                    // change with it.
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iInterface = binder.queryLocalInterface("com.oplus.epona.ITransferCallback");
                        callback = iInterface != null && iInterface instanceof ITransferCallback
                                ? (ITransferCallback) iInterface
                                : new ITransferCallback.Stub.Proxy(binder);
                    }
                    sendRequestAsync(request, callback);
                    // The reply carries only the exception header, so any Response reaches the
                    // caller only through callback.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IRemoteTransfer {
            /**
             * The binder that every proxied call is sent through; asBinder returns it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final Response sendRequest(Request request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Response result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag is always 1 here, so request must not be null, because
                    // writeToParcel is called on it unconditionally.
                    _data.writeInt(1);
                    request.writeToParcel(_data, 0);
                    // With flags 0 this is a blocking two-way call that returns after the stub's
                    // onTransact has finished; readException then rethrows any exception the stub
                    // wrote.
                    this.remote.transact(TRANSACTION_sendRequest, _data, _reply, NO_FLAGS);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = Response.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }
                } finally {
                    // The finally block returns both parcels to the pool even if transact or
                    // parsing throws; result is built before this, so nothing reads a parcel after
                    // it is recycled.
                    _reply.recycle();
                    _data.recycle();
                }
                return result;

            }

            @Override
            public final void sendRequestAsync(Request request, ITransferCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(1);
                    request.writeToParcel(_data, 0);
                    // callback must be a local ITransferCallback.Stub, or null; any other
                    // implementation fails the cast with ClassCastException. A null callback is
                    // written as a null binder, and the stub turns it back into null.
                    _data.writeStrongBinder((ITransferCallback.Stub) callback);
                    this.remote.transact(TRANSACTION_sendRequestAsync, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * No-op implementation: sendRequest returns null, sendRequestAsync ignores its arguments and
     * asBinder returns null.
     */
    class Default implements IRemoteTransfer {
        @Override
        public final Response sendRequest(Request request) {
            return null;
        }

        @Override
        public final void sendRequestAsync(Request request, ITransferCallback callback) {
        }

        @Override
        public final IBinder asBinder() {
            return null;
        }
    }
}
