// Stand-in for the ONet service app's (com.oplus.onet) link-manager callback AIDL. Hand-written; in-process only:
// asInterface hands back the local object behind a binder.
package com.oplus.onet.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.oplus.onet.device.ONetDevice;

public interface ILinkManager extends IInterface {
    void onReset() throws RemoteException;

    void onPairTypeReceived(int pairType) throws RemoteException;

    void onError(ONetDevice device, int code) throws RemoteException;

    void onDeviceConnected(ONetDevice device) throws RemoteException;

    void onLinkManagerReady() throws RemoteException;

    byte[] onPairData(int pairType, int extra) throws RemoteException;

    void onDeviceUpdated(ONetDevice device) throws RemoteException;

    abstract class Stub extends Binder implements ILinkManager {
        private static final String DESCRIPTOR = "com.oplus.onet.callback.ILinkManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here, unlike AIDL-generated code, which wraps it in a proxy;
         * no onTransact dispatches calls either.
         */
        public static ILinkManager asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILinkManager ? (ILinkManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
