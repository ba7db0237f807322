/*
 * Callback that signals a channel status change and passes nothing on to the implementer.
 * Stub.onTransact accepts code 1: it checks the token, skips one int and calls
 * onChannelStatusChanged. It also answers the descriptor query and hands every other code to
 * Binder. Default returns a null binder and ignores the call.
 */
package com.oplus.synergy.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRelayChannelStatusCallback extends IInterface {
    void onChannelStatusChanged();

    abstract class Stub extends Binder implements IRelayChannelStatusCallback {
        private static final String DESCRIPTOR = "com.oplus.synergy.engine.IRelayChannelStatusCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static class Proxy implements IRelayChannelStatusCallback {
            /**
             * No constructor assigns this binder, so whoever creates a Proxy must set it.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onChannelStatusChanged() {
            }
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // The int is consumed and discarded, because onChannelStatusChanged takes no
                // argument.
                data.readInt();
                onChannelStatusChanged();
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                // Binder.onTransact handles the standard system codes and returns false for any
                // other unknown code.
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }
    }

    class Default implements IRelayChannelStatusCallback {
        @Override
        public final IBinder asBinder() {
            return null;
        }

        @Override
        public final void onChannelStatusChanged() {
        }
    }
}
