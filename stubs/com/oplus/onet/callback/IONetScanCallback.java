// Stand-in for the ONet service app's (com.oplus.onet) scan callback AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.onet.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IONetScanCallback extends IInterface {
    abstract class Stub extends Binder implements IONetScanCallback {
        private static final String DESCRIPTOR = "com.oplus.onet.callback.IONetScanCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here; AIDL-generated code would wrap it in a proxy.
         */
        public static IONetScanCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IONetScanCallback ? (IONetScanCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
