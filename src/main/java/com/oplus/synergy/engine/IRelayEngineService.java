/*
 * Server-side dispatch for an engine service. Stub.onTransact maps codes 102 to 107 onto the six
 * methods, none of which takes parameters. For each code it checks the token, reads whatever that
 * code's parcel carries (ints, strings, callback binders) in a fixed order, and then calls the
 * method. Only getChannelStatus puts a value into the reply after the no-exception header. Proxy
 * and Default return 0 or null and do nothing.
 */
package com.oplus.synergy.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRelayEngineService extends IInterface {
    int getChannelStatus();

    void registerInitCallback();

    void registerPayloadCallback();

    void startSendData();

    void stopSendData();

    void disconnect();

    abstract class Stub extends Binder implements IRelayEngineService {
        private static final String DESCRIPTOR = "com.oplus.synergy.engine.IRelayEngineService";
        /**
         * Only disconnect and getChannelStatus have named codes; codes 102 to 105 appear as
         * literals in onTransact.
         */
        public static final int TRANSACTION_disconnect = 107;
        private static final int TRANSACTION_getChannelStatus = 106;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static class Proxy implements IRelayEngineService {
            @Override
            public final IBinder asBinder() {
                return null;
            }

            @Override
            public final int getChannelStatus() {
                return 0;
            }

            @Override
            public final void registerInitCallback() {
            }

            @Override
            public final void registerPayloadCallback() {
            }

            @Override
            public final void startSendData() {
            }

            @Override
            public final void stopSendData() {
            }

            @Override
            public final void disconnect() {
            }
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 102) {
                data.enforceInterface(DESCRIPTOR);
                // asInterface gives a local Stub, a Proxy, or null when no binder was sent;
                // reading the binder also moves the parcel past it.
                IReceivePayloadCallback.Stub.asInterface(data.readStrongBinder());
                registerPayloadCallback();
                reply.writeNoException();
            } else if (code == 103) {
                data.enforceInterface(DESCRIPTOR);
                // Only a binder that lives in this process and implements
                // IInitializeStatusCallback is cast; for a remote binder no typed object is made
                // here.
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.oplus.synergy.engine.IInitializeStatusCallback");
                    if (localInterface != null && localInterface instanceof IInitializeStatusCallback) {
                        IInitializeStatusCallback initializeStatusCallback = (IInitializeStatusCallback) localInterface;
                    }
                }
                registerInitCallback();
                reply.writeNoException();
            } else if (code == 104) {
                data.enforceInterface(DESCRIPTOR);
                // Code 104 carries an int, a send-data callback binder and a string, and they are
                // read in exactly that order; code 105 below uses the same layout.
                data.readInt();
                ISendDataCallback.Stub.asInterface(data.readStrongBinder());
                data.readString();
                startSendData();
                reply.writeNoException();
            } else if (code == 105) {
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                ISendDataCallback.Stub.asInterface(data.readStrongBinder());
                data.readString();
                stopSendData();
                reply.writeNoException();
            } else if (code == TRANSACTION_getChannelStatus) {
                data.enforceInterface(DESCRIPTOR);
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.oplus.synergy.engine.IRelayChannelStatusCallback");
                    if (localInterface != null && localInterface instanceof IRelayChannelStatusCallback) {
                        IRelayChannelStatusCallback relayChannelStatusCallback = (IRelayChannelStatusCallback) localInterface;
                    }
                }
                int channelStatus = getChannelStatus();
                // writeNoException must come before the result, because the caller reads the
                // status header first and then the int.
                reply.writeNoException();
                reply.writeInt(channelStatus);
            } else if (code == TRANSACTION_disconnect) {
                data.enforceInterface(DESCRIPTOR);
                disconnect();
                reply.writeNoException();
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Every handled code except the descriptor query ends here and reports the transaction
            // as handled.
            return true;
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }
    }

    class Default implements IRelayEngineService {
        @Override
        public final int getChannelStatus() {
            // Default reports channel status 0 and has no binder.
            return 0;
        }

        @Override
        public final IBinder asBinder() {
            return null;
        }

        @Override
        public final void registerInitCallback() {
        }

        @Override
        public final void registerPayloadCallback() {
        }

        @Override
        public final void startSendData() {
        }

        @Override
        public final void stopSendData() {
        }

        @Override
        public final void disconnect() {
        }
    }
}
