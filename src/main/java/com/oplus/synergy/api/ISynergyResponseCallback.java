/*
 * Defines the Binder contract for response callbacks: connection up, connection down, and a
 * general callback that carries a Response. Stub.asInterface resolves a binder to the local Stub
 * when one is registered under DESCRIPTOR in this process, and otherwise wraps it in a Proxy that
 * only holds the remote binder. Stub.onTransact checks the interface token for each of the three
 * codes, reads any argument, logs and replies with no exception. A Default with no binder behind
 * it is also provided.
 */
package com.oplus.synergy.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public interface ISynergyResponseCallback extends IInterface
{
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ISynergyResponseCallback {

        public static final String DESCRIPTOR = "com.oplus.synergy.api.ISynergyResponseCallback";
        /**
         * Codes 1 to 3 must match the caller's numbering, since dispatch uses the code alone.
         */
        static final int TRANSACTION_onWebSocketConnected = 1;
        static final int TRANSACTION_onWebSocketDisConnected = 2;
        static final int TRANSACTION_onCallback = 3;

        public static final String TAG ="SynergyResponseCallbackRouter";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this Stub to in-process
            // callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * com.oplus.synergy.api.ISynergyResponseCallback
         * interface,
         * generating a proxy if needed.
         */
        public static ISynergyResponseCallback asInterface(IBinder obj) {
            // A null binder gives a null interface.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local Stub is returned as is, so in-process calls are not parcelled.
            if (((iin != null) && (iin instanceof ISynergyResponseCallback))) {
                return ((ISynergyResponseCallback) iin);
            }
            // Remote binders get a new Proxy on every call.
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * No callback is attached: every call is read, logged and answered without being dispatched.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers Binder's interface query with the descriptor alone.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onWebSocketConnected: {
                    // Throws SecurityException if the caller's token is not DESCRIPTOR. The
                    // connection events carry no arguments.
                    data.enforceInterface(DESCRIPTOR);
                    Log.d(TAG, "onWebSocketConnected ");
                    Log.e(TAG, "mCallback is null");
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWebSocketDisConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    Log.d(TAG, "onWebSocketDisConnected ");
                    Log.e(TAG, "mCallback is null");
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // An int 0 means a null Response was sent. Any other value means a Response
                    // follows and is rebuilt through Response.CREATOR, which reads one string.
                    if ((0 != data.readInt())) {
                        com.oplus.synergy.api.Response.CREATOR.createFromParcel(data);
                    }
                    Log.d(TAG, "onCallback");
                    Log.e(TAG, "mCallback is null");
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Other codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Wraps a remote binder returned by asInterface and exposes it through asBinder.
         */
        public static class Proxy implements ISynergyResponseCallback {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

        }
    }

    /**
     * No-op implementation with no binder, so asBinder gives null.
     */
    public static class Default implements ISynergyResponseCallback {

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
