// Stand-in for the ONet service app's (com.oplus.onet) QR-code callback AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.onet.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IQrCodeMessageCallback extends IInterface {
    abstract class Stub extends Binder implements IQrCodeMessageCallback {
        private static final String DESCRIPTOR = "com.oplus.onet.callback.IQrCodeMessageCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here; AIDL-generated code would wrap it in a proxy.
         */
        public static IQrCodeMessageCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IQrCodeMessageCallback ? (IQrCodeMessageCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
