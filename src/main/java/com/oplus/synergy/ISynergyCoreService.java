/*
 * Binder interface through which a client submits a synergy request with an optional Bundle and
 * callback, registers a binder and pushes a list of session wrappers. Stub.onTransact unmarshals
 * each incoming call by transaction code: 1 is sendRequest, 2 is registerBinder and 3 is
 * updateSessions. It invokes the abstract method on the service object and writes a no-exception
 * header, followed by the boolean result as 1 or 0. Default implements every method with a fixed
 * false or null answer.
 */
package com.oplus.synergy;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.synergy.bean.ManagerSessionWrapper;
import com.oplus.synergy.bean.SynergyRequest;

import java.util.List;

public interface ISynergyCoreService extends IInterface {

    public static abstract class Stub extends Binder implements ISynergyCoreService {
        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * Registering the descriptor with attachInterface lets queryLocalInterface on this binder
         * return this object to callers in the same process, which skips marshalling.
         */
        public Stub() {
            attachInterface(this, "com.oplus.synergy.ISynergyCoreService");
        }

        /**
         * Each handled code first checks the interface token the caller wrote, so a parcel meant
         * for another interface is rejected before any argument is read.
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean sent;
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface("com.oplus.synergy.ISynergyCoreService");
                    boolean registered = registerBinder(data.readStrongBinder());
                    reply.writeNoException();
                    reply.writeInt(registered ? 1 : 0);
                    return true;
                }
                if (code == 3) {
                    data.enforceInterface("com.oplus.synergy.ISynergyCoreService");
                    boolean updated = updateSessions(data.createTypedArrayList(ManagerSessionWrapper.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(updated ? 1 : 0);
                    return true;
                }
                // Replying to the interface transaction with the descriptor lets a caller check
                // which interface this binder serves. That query carries no interface
                // token, so nothing is enforced.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.oplus.synergy.ISynergyCoreService");
                return true;
            }
            data.enforceInterface("com.oplus.synergy.ISynergyCoreService");
            // Request and extras are each preceded by a presence int, where nonzero means the
            // object follows and 0 means null. Both may therefore arrive as null, and sendRequest
            // must accept that.
            SynergyRequest request = data.readInt() != 0 ? SynergyRequest.CREATOR.createFromParcel(data) : null;
            Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            IBinder binder = data.readStrongBinder();
            // A null binder leaves the callback null. A binder from this process is used as the
            // local object it already is, and any other binder is wrapped in a Proxy that forwards
            // calls over Binder.
            ISynergyRequestCallback callback = null;
            if (binder != null) {
                IInterface localInterface = binder.queryLocalInterface("com.oplus.synergy.ISynergyRequestCallback");
                callback = localInterface != null && localInterface instanceof ISynergyRequestCallback
                        ? (ISynergyRequestCallback) localInterface
                        : new ISynergyRequestCallback.Stub.Proxy(binder);
            }
            sent = sendRequest(request, extras, callback);
            reply.writeNoException();
            reply.writeInt(sent ? 1 : 0);
            return true;
        }

        public static class Proxy implements ISynergyCoreService {
            @Override
            public final IBinder asBinder() {
                return null;
            }

            @Override
            public boolean sendRequest(SynergyRequest request, Bundle extras, ISynergyRequestCallback callback) {
                return false;
            }

            @Override
            public boolean registerBinder(IBinder binder) {
                return false;
            }

            @Override
            public boolean updateSessions(List<ManagerSessionWrapper> sessions) {
                return false;
            }
        }
    }

    /**
     * Answers false to every request method without doing anything, and asBinder returns null.
     */
    public static class Default implements ISynergyCoreService {
        @Override
        public final IBinder asBinder() {
            return null;
        }

        @Override
        public boolean sendRequest(SynergyRequest request, Bundle extras, ISynergyRequestCallback callback) {
            return false;
        }

        @Override
        public boolean registerBinder(IBinder binder) {
            return false;
        }

        @Override
        public boolean updateSessions(List<ManagerSessionWrapper> sessions) {
            return false;
        }
    }

    boolean sendRequest(SynergyRequest request, Bundle extras, ISynergyRequestCallback callback) throws RemoteException;

    boolean registerBinder(IBinder binder);

    boolean updateSessions(List<ManagerSessionWrapper> sessions);
}
