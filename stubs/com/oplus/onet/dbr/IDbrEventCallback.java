// Stand-in for the ONet service app's (com.oplus.onet) DBR event callback AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.onet.dbr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IDbrEventCallback extends IInterface {
    abstract class Stub extends Binder implements IDbrEventCallback {
        private static final String DESCRIPTOR = "com.oplus.onet.dbr.IDbrEventCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here; AIDL-generated code would wrap it in a proxy.
         */
        public static IDbrEventCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDbrEventCallback ? (IDbrEventCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
