// Stand-in for the ONet service app's (com.oplus.onet) advertise callback AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.onet.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IONetAdvertiseCallback extends IInterface {
    abstract class Stub extends Binder implements IONetAdvertiseCallback {
        private static final String DESCRIPTOR = "com.oplus.onet.callback.IONetAdvertiseCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here; AIDL-generated code would wrap it in a proxy.
         */
        public static IONetAdvertiseCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IONetAdvertiseCallback ? (IONetAdvertiseCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
