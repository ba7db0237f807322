/*
 * Defines the Binder contract for file-transfer callbacks, with a Default that has no binder, a
 * Stub that receives incoming calls, and a Proxy that wraps a remote binder. Callers turn a raw
 * binder into this interface through Stub.asInterface, which returns the Stub itself when it lives
 * in the same process and a Proxy otherwise. Stub.onTransact maps each of six transaction codes to
 * one callback event. For each event it checks the interface token, consumes that event's
 * arguments from the parcel, logs and writes a reply. The Proxy only keeps and hands back the
 * remote binder.
 */
package com.oplus.synergy.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public interface ISynergyFileTransferCallback extends IInterface
{
    /** Default implementation for ISynergyFileTransferCallback. */
    public static class Default implements ISynergyFileTransferCallback
    {
        /**
         * Backed by no Binder object, so there is nothing to hand to the IPC layer.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ISynergyFileTransferCallback {
        /**
         * Codes run from 1 to 6 and must match the numbers the sending side writes, since
         * onTransact picks the event by code alone.
         */
        static final int TRANSACTION_onDisplayStateChange = 1;
        static final int TRANSACTION_onSendFileComplete = 2;
        static final int TRANSACTION_onFileOpen = 3;
        static final int TRANSACTION_onFileOpenSuccess = 4;
        static final int TRANSACTION_onFileOpenFail = 5;
        static final int TRANSACTION_onGetFileInfo = 6;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * com.oplus.synergy.api.ISynergyFileTransferCallback interface,
         * generating a proxy if needed.
         */
        public static ISynergyFileTransferCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the binder is a local Stub, so it is returned directly and calls
            // skip parcelling.
            if (((iin != null) && (iin instanceof ISynergyFileTransferCallback))) {
                return ((ISynergyFileTransferCallback) iin);
            }
            // Cross-process case: the binder is wrapped in a new Proxy on every call.
            return new ISynergyFileTransferCallback.Stub.Proxy(obj);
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
                // Binder's built-in interface query is answered with just the descriptor, with no
                // exception header before it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDisplayStateChange: {
                    // Reads the interface token the caller wrote ahead of the arguments and throws
                    // SecurityException if it differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    data.readInt();
                    Log.d(TAG, "onDisplayStateChange");
                    Log.e(TAG, "mCallback is null");
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSendFileComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two strings are read in the order the caller wrote them.
                    data.readString();
                    data.readString();

                    Log.d(TAG, "onSendFileComplete");
                    Log.e(TAG, "mCallback is null");
                    reply.writeNoException();
                    // After the no-exception header the caller reads back the int 0 as this call's
                    // result.
                    reply.writeInt(0);
                    return true;
                }
                case TRANSACTION_onFileOpen: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags the argument: 0 means the caller sent null, anything
                    // else means a parcelled FileInfo follows and is rebuilt from the same parcel.
                    if ((0 != data.readInt())) {
                        com.oplus.synergy.api.FileInfo.CREATOR.createFromParcel(data);
                    }
                    Log.d(TAG, "onFileOpen");
                    Log.e(TAG, "mCallback is null");
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFileOpenSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    if ((0 != data.readInt())) {
                        FileInfo.CREATOR.createFromParcel(data);
                    }
                    Log.d(TAG, "onFileOpenSuccess");
                    Log.e(TAG, "mCallback is null");
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFileOpenFail: {
                    data.enforceInterface(DESCRIPTOR);
                    if ((0 != data.readInt())) {
                        com.oplus.synergy.api.FileInfo.CREATOR.createFromParcel(data);
                    }
                    Log.d(TAG, "onFileOpenFail");
                    Log.e(TAG, "mCallback is null");
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGetFileInfo: {
                    data.enforceInterface(DESCRIPTOR);

                    if ((0 != data.readInt())) {
                        // Same null-flag convention, here for a FilePosition.
                        FilePosition.CREATOR.createFromParcel(data);
                    }
                    Log.d(TAG, "onGetFileInfo");
                    Log.e(TAG, "mCallback is null");
                    reply.writeNoException();
                    // Parcel writes a null typed list as length -1, so the caller reads back a
                    // null list.
                    reply.writeTypedList(null);
                    return true;
                }
                default: {
                    // Codes outside 1 to 6 go to Binder.onTransact, which handles Binder's own
                    // system codes.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side wrapper that asInterface creates for a binder from another process. It
         * implements only asBinder.
         */
        public static class Proxy implements ISynergyFileTransferCallback {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }

        /**
         * Interface token that enforceInterface checks. Both ends must use exactly this string.
         */
        public static final String DESCRIPTOR = "com.oplus.synergy.api.ISynergyFileTransferCallback";

        /**
         * Log tag shared by every message in onTransact.
         */
        public static final String TAG ="SynergyFileTransferCallbackRouter";

    }
}
