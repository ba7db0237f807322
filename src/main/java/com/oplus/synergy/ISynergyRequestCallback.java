/*
 * Binder callback interface for reporting a list of selected file strings, reporting a connected
 * device by model id, and asking whether the callback is available. Stub.onTransact maps code 1 to
 * onFilesSelected, 2 to onDeviceConnected and 3 to isAvailable, and returns each boolean to the
 * caller as int 1 or 0. Proxy marshals the first two calls onto its remote binder with the same
 * codes and reads the answers back. ISynergyCoreService wraps incoming callback binders from other
 * processes in this Proxy.
 */
package com.oplus.synergy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISynergyRequestCallback extends IInterface {

    public static abstract class Stub extends Binder implements ISynergyRequestCallback {
        @Override
        public final IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, "com.oplus.synergy.ISynergyRequestCallback");
        }

        /**
         * Code 1 is handled after the if chain. Any code other than 1, 2, 3 and the interface
         * transaction goes to Binder.onTransact.
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled;
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface("com.oplus.synergy.ISynergyRequestCallback");
                    boolean connected = onDeviceConnected(data.readString());
                    reply.writeNoException();
                    reply.writeInt(connected ? 1 : 0);
                    return true;
                }
                if (code == 3) {
                    data.enforceInterface("com.oplus.synergy.ISynergyRequestCallback");
                    // The string argument is read but not used
                    data.readString();
                    boolean available = isAvailable();
                    reply.writeNoException();
                    reply.writeInt(available ? 1 : 0);
                    return true;
                }
                // The interface transaction's reply is only the descriptor, since that query
                // carries no interface token.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.oplus.synergy.ISynergyRequestCallback");
                return true;
            }
            data.enforceInterface("com.oplus.synergy.ISynergyRequestCallback");
            handled = onFilesSelected(data.createStringArrayList());
            reply.writeNoException();
            reply.writeInt(handled ? 1 : 0);
            return true;
        }

        public static class Proxy implements ISynergyRequestCallback {
            /**
             * The remote callback's binder. Every forwarded call transacts on it, and asBinder
             * returns it.
             */
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * Writes the token and the list, then transacts code 1 synchronously with flags 0. It
             * reads the exception header before the boolean, because the reply begins with that
             * header and a remote exception is rethrown at that point.
             */
            @Override
            public final boolean onFilesSelected(List<String> filesSelected) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.synergy.ISynergyRequestCallback");
                    data.writeStringList(filesSelected);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean onDeviceConnected(String deviceModelId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.synergy.ISynergyRequestCallback");
                    data.writeString(deviceModelId);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Answers false locally without any transaction, unlike the other two calls, so code 3
             * of the Stub is not reached through this Proxy.
             */
            @Override
            public boolean isAvailable() {
                return false;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }

    /**
     * Every method answers false, asBinder returns null, and no state is kept.
     */
    public static class Default implements ISynergyRequestCallback {
        @Override
        public final IBinder asBinder() {
            return null;
        }

        @Override
        public final boolean onDeviceConnected(String deviceModelId) {
            return false;
        }

        @Override
        public final boolean onFilesSelected(List<String> list) {
            return false;
        }

        @Override
        public boolean isAvailable() {
            return false;
        }
    }

    boolean isAvailable();

    boolean onDeviceConnected(String str) throws RemoteException;

    boolean onFilesSelected(List<String> list) throws RemoteException;
}
