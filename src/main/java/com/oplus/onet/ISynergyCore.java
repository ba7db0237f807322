/*
 * Declares a one-method Binder interface whose Stub dispatches transaction code 1 to executeCore
 * and answers descriptor queries; the nested Proxy and Default implement executeCore as no-ops and
 * return no binder.
 */
package com.oplus.onet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISynergyCore extends IInterface {
    void executeCore();

    public static abstract class Stub extends Binder implements ISynergyCore {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface hand this object to in-process
            // callers.
            attachInterface(this, "com.oplus.onet.ISynergyCore");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // enforceInterface checks the descriptor token the caller wrote before executeCore
                // runs.
                parcel.enforceInterface("com.oplus.onet.ISynergyCore");
                executeCore();
                // Writing no exception marks the reply as successful for the calling side.
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                // Codes other than 1 and the descriptor query go to Binder's default handling.
                return super.onTransact(code, parcel, reply, flags);
            } else {
                // Interface descriptor query (IBinder.INTERFACE_TRANSACTION)
                reply.writeString("com.oplus.onet.ISynergyCore");
                return true;
            }
        }

        public static class Proxy implements ISynergyCore {
            @Override
            public final IBinder asBinder() {
                return null;
            }

            @Override
            public final void executeCore() {
            }
        }
    }

    public static class Default implements ISynergyCore {
        @Override
        public final IBinder asBinder() {
            return null;
        }

        @Override
        public final void executeCore() {
        }
    }
}
