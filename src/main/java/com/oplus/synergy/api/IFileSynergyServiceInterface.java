/*
 * Binder interface of a file transfer service. A client reads a session id and state, checks file
 * access by path and MIME type, registers or unregisters a transfer callback, sends one or many
 * FileInfo records and sets configuration items. asInterface turns a binder into either the local
 * service object or a Proxy. The Proxy writes the interface token and arguments and transacts a
 * fixed code; Stub.onTransact checks the token, reads the arguments in the same order and calls
 * the method. The codes are 1 getSessionId, 2 checkFileAccess, 3 getState, 4 unregisterCallback, 5
 * registerCallback, 6 sendFile, 7 sendFiles and 8 configure.
 */
package com.oplus.synergy.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IFileSynergyServiceInterface extends IInterface {

    public static abstract class Stub extends Binder implements IFileSynergyServiceInterface {
        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * attachInterface stores this object under the descriptor, which is what
         * queryLocalInterface in asInterface looks up.
         */
        public Stub() {
            attachInterface(this, "com.oplus.synergy.api.IFileSynergyServiceInterface");
        }

        /**
         * Returns the service object itself when the binder lives in this process, so calls become
         * direct Java calls with no parceling. Otherwise it returns a new Proxy on every call. The
         * binder must not be null, since queryLocalInterface is called on it directly.
         */
        public static IFileSynergyServiceInterface asInterface(IBinder binder) {
            IInterface localInterface = binder.queryLocalInterface("com.oplus.synergy.api.IFileSynergyServiceInterface");
            if (localInterface != null && localInterface instanceof IFileSynergyServiceInterface) {
                return (IFileSynergyServiceInterface) localInterface;
            }
            return new Proxy(binder);
        }

        /**
         * Each case must read arguments in the same order the matching Proxy method writes them.
         * It must answer with writeNoException before any result, because the Proxy reads the
         * exception header first.
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface transaction is answered with just the descriptor and no interface
            // token check.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        data.enforceInterface("com.oplus.synergy.api.IFileSynergyServiceInterface");
                        String sessionId = getSessionId();
                        reply.writeNoException();
                        reply.writeString(sessionId);
                        return true;
                    case 2:
                        data.enforceInterface("com.oplus.synergy.api.IFileSynergyServiceInterface");
                        // Java evaluates arguments left to right, so the first string read is the
                        // path and the second is the MIME type, matching the Proxy's write order.
                        boolean accessible = checkFileAccess(data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(accessible ? 1 : 0);
                        return true;
                    case 3:
                        data.enforceInterface("com.oplus.synergy.api.IFileSynergyServiceInterface");
                        int state = getState();
                        reply.writeNoException();
                        reply.writeInt(state);
                        return true;
                    case 4:
                        data.enforceInterface("com.oplus.synergy.api.IFileSynergyServiceInterface");
                        unregisterCallback(ISynergyFileTransferCallback.Stub.asInterface(data.readStrongBinder()));
                        // Neither callback call returns a value, so for codes 4 and 5 the reply
                        // holds only the no-exception header.
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.oplus.synergy.api.IFileSynergyServiceInterface");
                        registerCallback(ISynergyFileTransferCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("com.oplus.synergy.api.IFileSynergyServiceInterface");
                        // A presence int of 0 passes null to sendFile. A nonzero value means a
                        // FileInfo follows, as written by Proxy.sendFile.
                        int result = sendFile(data.readInt() != 0 ? FileInfo.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case 7:
                        data.enforceInterface("com.oplus.synergy.api.IFileSynergyServiceInterface");
                        // createTypedArrayList rebuilds the list written by writeTypedList,
                        // building each element through FileInfo.CREATOR, and a null list arrives
                        // as null. The int returned by sendFiles goes back unchanged.
                        int i = sendFiles(data.createTypedArrayList(FileInfo.CREATOR));
                        reply.writeNoException();
                        reply.writeInt(i);
                        return true;
                    case 8:
                        data.enforceInterface("com.oplus.synergy.api.IFileSynergyServiceInterface");
                        // Item is read before value, mirroring the write order of configure in the
                        // Proxy.
                        int result2 = configure(data.readInt(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(result2);
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString("com.oplus.synergy.api.IFileSynergyServiceInterface");
            return true;
        }

        public static class Proxy implements IFileSynergyServiceInterface {
            /**
             * The remote service binder that each call transacts on and that asBinder returns.
             */
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * Each Proxy method obtains two parcels, writes the interface token and then the
             * arguments, and blocks on transact with flags 0 until the reply comes back. It calls
             * readException so a remote exception is rethrown before the result is read. Both
             * parcels are recycled in finally, even when a step throws.
             */
            @Override
            public final int configure(int item, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.synergy.api.IFileSynergyServiceInterface");
                    data.writeInt(item);
                    data.writeString(value);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A null fileInfo is sent as a single 0. Otherwise the method sends 1 followed by the
             * FileInfo fields written with flags 0, which is the form case 6 of the Stub expects.
             */
            @Override
            public final int sendFile(FileInfo fileInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.synergy.api.IFileSynergyServiceInterface");
                    if (fileInfo != null) {
                        data.writeInt(1);
                        fileInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int getState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.synergy.api.IFileSynergyServiceInterface");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean checkFileAccess(String filePath, String mimeType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.synergy.api.IFileSynergyServiceInterface");
                    data.writeString(filePath);
                    data.writeString(mimeType);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The service answers the access check as int 1 or 0, and any nonzero value
                    // reads as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void registerCallback(ISynergyFileTransferCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.synergy.api.IFileSynergyServiceInterface");
                    // A null callback is written as a null binder. Otherwise only its binder
                    // crosses, and the service side converts it back with asInterface.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int sendFiles(List<FileInfo> fileInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.synergy.api.IFileSynergyServiceInterface");
                    // writeTypedList writes the element count and then each element through its
                    // writeToParcel, with -1 standing for a null list.
                    data.writeTypedList(fileInfo);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void unregisterCallback(ISynergyFileTransferCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.synergy.api.IFileSynergyServiceInterface");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns null without a transaction, so code 1 of the Stub is not reached through
             * this Proxy.
             */
            @Override
            public String getSessionId() {
                return null;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }

    /**
     * Every method returns a fixed 0, false or null, the callback methods do nothing, and no state
     * is kept.
     */
    public static class Default implements IFileSynergyServiceInterface {
        @Override
        public final int configure(int item, String value) {
            return 0;
        }

        @Override
        public final boolean checkFileAccess(String filePath, String mimeType) {
            return false;
        }

        @Override
        public final int getState() {
            return 0;
        }

        @Override
        public final void registerCallback(ISynergyFileTransferCallback callback) {
        }

        @Override
        public final int sendFile(FileInfo fileInfo) {
            return 0;
        }

        @Override
        public final int sendFiles(List<FileInfo> fileInfo) {
            return 0;
        }

        @Override
        public final void unregisterCallback(ISynergyFileTransferCallback callback) {
        }

        @Override
        public String getSessionId() {
            return null;
        }

        @Override
        public final IBinder asBinder() {
            return null;
        }
    }

    /**
     * These are the methods the Stub dispatches to. All of them except getSessionId may throw
     * RemoteException, which the Proxy raises when a transaction fails.
     */
    int configure(int item, String value) throws RemoteException;

    boolean checkFileAccess(String filePath, String mimeType) throws RemoteException;

    int getState() throws RemoteException;

    String getSessionId();

    void registerCallback(ISynergyFileTransferCallback iSynergyFileTransferCallback) throws RemoteException;

    int sendFile(FileInfo fileInfo) throws RemoteException;

    int sendFiles(List<FileInfo> list) throws RemoteException;

    void unregisterCallback(ISynergyFileTransferCallback iSynergyFileTransferCallback) throws RemoteException;
}
