/*
 * Defines a Binder interface for sending a Request to another process and getting a Response,
 * either directly or through an ITransferCallback. On the calling side, Stub.asInterface returns
 * the local object when the binder lives in this process, and otherwise a Proxy that packs the
 * call into a Parcel and sends it with transaction code 1 or 2. On the serving side,
 * Stub.onTransact reads the same layout (interface token, presence int, request, optional callback
 * binder) and hands the call to the RemoteTransfer subclass. It then writes back an exception slot
 * and, for code 1, a presence int plus the response. Default is a no-op implementation that
 * answers null.
 */
package com.heytap.epona;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.heytap.epona.ipc.local.RemoteTransfer;

public interface IRemoteTransfer extends IInterface {

    Response transferSync(Request request) throws RemoteException;

    void transferWithCallback(Request request, ITransferCallback callback)
            throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteTransfer {

        public static final int defaultTransactionCode = 0;

        /**
         * Looks up a local implementation registered under the descriptor string, so a
         * same-process call skips marshalling and any other call goes through a Proxy; a null
         * binder throws on the lookup call.
         */
        public static IRemoteTransfer asInterface(IBinder binder) {
            IInterface iInterface = binder.queryLocalInterface(
                    "com.heytap.epona.IRemoteTransfer");
            if (iInterface != null && iInterface instanceof IRemoteTransfer) {
                return (IRemoteTransfer) iInterface;
            }
            return new Proxy(binder);
        }

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface and the token
            // check in onTransact match the same string.
            attachInterface(this, "com.heytap.epona.IRemoteTransfer");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IRemoteTransfer {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final Response transferSync(Request request)
                    throws RemoteException {
                // Both parcels come from the pool and go back to it in the finally block, whether
                // or not transact or unmarshalling throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "com.heytap.epona.IRemoteTransfer");
                    // The presence flag is always 1, so request must be non-null; a null request
                    // throws before any transaction is sent.
                    _data.writeInt(1);
                    request.writeToParcel(_data, 0);
                    // Code 1 selects the synchronous branch of onTransact, and flag 0 makes the
                    // call block until the remote side has written its reply.
                    boolean mustSuccess = remote.transact(1, _data, _reply, 0);
                    if (!mustSuccess && defaultTransactionCode != 0) {
                    }
                    // Must come before the presence int, because onTransact writes the exception
                    // slot first; an exception recorded remotely is rethrown here.
                    _reply.readException();
                    Response response = null;
                    // A 0 here means the server returned null, so null is passed on to the caller.
                    if (_reply.readInt() != 0) {
                        response = Response.CREATOR.createFromParcel(_reply);
                    }
                    return response;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void transferWithCallback(Request request,
                    ITransferCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "com.heytap.epona.IRemoteTransfer");
                    _data.writeInt(1);
                    request.writeToParcel(_data, 0);
                    // The cast requires callback to be a local Stub or null; the receiving side
                    // wraps the binder in a Proxy that calls back into this process.
                    _data.writeStrongBinder((ITransferCallback.Stub) callback);
                    // The reply for code 2 carries only the exception slot; any result is
                    // delivered later through the callback's onResult.
                    boolean mustSuccess = remote.transact(2, _data, _reply, 0);
                    if (!mustSuccess && defaultTransactionCode != 0) {
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data,
                Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.heytap.epona.IRemoteTransfer");
                    return true;
                // Mirrors Proxy.transferSync: token, presence int, then the request; a presence of
                // 0 leaves request null.
                case 1: {
                    data.enforceInterface("com.heytap.epona.IRemoteTransfer");
                    Request request = null;
                    if (data.readInt() != 0) {
                        request = Request.CREATOR.createFromParcel(data);
                    }
                    // Dispatch requires this Stub to be a RemoteTransfer; any other subclass
                    // throws ClassCastException here.
                    Response response = ((RemoteTransfer) this).transferSync(request);
                    reply.writeNoException();
                    if (response != null) {
                        reply.writeInt(1);
                        // Written after writeNoException and a presence int of 1, matching the
                        // order in which Proxy.transferSync reads them.
                        response.writeToParcel(reply,
                                Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.heytap.epona.IRemoteTransfer");
                    Request request = null;
                    if (data.readInt() != 0) {
                        request = Request.CREATOR.createFromParcel(data);
                    }
                    // A binder from the same process is used directly, and a foreign one is
                    // wrapped so onResult goes back over Binder; a null binder leaves callback
                    // null.
                    IBinder binder = data.readStrongBinder();
                    ITransferCallback callback = null;
                    if (binder != null) {
                        IInterface iInterface = binder.queryLocalInterface(
                                "com.heytap.epona.ITransferCallback");
                        if (iInterface != null && iInterface
                                instanceof ITransferCallback) {
                            callback = (ITransferCallback) iInterface;
                        } else {
                            callback = new ITransferCallback.Stub.Proxy(binder);
                        }
                    }
                    ((RemoteTransfer) this).transferWithCallback(request, callback);
                    reply.writeNoException();
                    return true;
                }

            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }

    public static class Default implements IRemoteTransfer {

        /**
         * Answers null and ignores the callback; asBinder also returns null.
         */
        @Override
        public final Response transferSync(Request request) {
            return null;
        }

        @Override
        public final void transferWithCallback(Request request,
                ITransferCallback callback) {
        }

        @Override
        public final IBinder asBinder() {
            return null;
        }
    }
}
