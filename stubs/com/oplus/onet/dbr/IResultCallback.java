// Stand-in for the ONet service app's (com.oplus.onet) DBR result callback AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.onet.dbr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IResultCallback extends IInterface {
    abstract class Stub extends Binder implements IResultCallback {
        private static final String DESCRIPTOR = "com.oplus.onet.dbr.IResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here; AIDL-generated code would wrap it in a proxy.
         */
        public static IResultCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IResultCallback ? (IResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
