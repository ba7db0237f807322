/*
 * Binder stub whose only custom call returns the uid of the process hosting the stub, read with
 * Os.getuid; every other code goes to Binder's default handling. The constructor attaches the stub
 * under its descriptor, and the interface-transaction code replies with that same descriptor.
 * Proxy and Default implement only asBinder, and both return null.
 */
package com.heytap.tingle.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.system.Os;

public interface IMaster extends IInterface {

    abstract class Stub extends Binder implements IMaster {
        private static final String DESCRIPTOR = "com.heytap.tingle.ipc.IMaster";
        /**
         * This is the fourth code after FIRST_CALL_TRANSACTION, and a caller must send exactly
         * this value to reach the uid branch.
         */
        private static final int TRANSACTION_getProcessUid = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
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
                case TRANSACTION_getProcessUid: {
                    data.enforceInterface(DESCRIPTOR);
                    // The uid is that of the serving process, not the caller's; writeNoException
                    // goes first because the reading side takes the exception header before the
                    // int.
                    int uid = Os.getuid();
                    reply.writeNoException();
                    reply.writeInt(uid);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IMaster {
            @Override
            public final IBinder asBinder() {
                return null;
            }
        }
    }

    class Default implements IMaster {
        @Override
        public final IBinder asBinder() {
            return null;
        }
    }

}
