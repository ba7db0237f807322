/*
 * Defines the synergy service's Binder contract: pairing checks, state queries, callback
 * registration, file sending, transfer start, session start and transfer control. Stub.onTransact
 * is the receiving side. It checks the interface token, reads each call's arguments in the order
 * the caller wrote them, calls the matching abstract method implemented by a subclass, and writes
 * a no-exception header followed by any result. Code 1 is answered inside onTransact with a fixed
 * version string and has no interface method. Codes 2 to 16 follow the methods in declaration
 * order. Default and Stub.Proxy both answer every method with false, 0 or nothing and hold no
 * binder.
 */
package com.oplus.synergy.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISynergyService extends IInterface
{
    /**
     * Reached through code 2 with sn read before validateCode. The boolean goes back to the caller
     * as int 1 or 0.
     */
    public boolean verifyPairing(String sn, String validateCode) throws RemoteException;

    /**
     * Reached through code 3. The int result is written straight into the reply.
     */
    public int getState() throws RemoteException;

    /**
     * The callback comes from ISynergyFileTransferCallback.Stub.asInterface. It is the local Stub
     * in-process, a Proxy across processes, or null when the caller sent a null binder.
     */
    public void registerCallback(ISynergyFileTransferCallback callback) throws RemoteException;

    /**
     * Receives an interface built the same way as in registerCallback. Because a Proxy is newly
     * created on each call, the object is not the same one that was registered.
     */
    public void unregisterCallback(ISynergyFileTransferCallback callback) throws  RemoteException;

    /**
     * info is null when the caller's leading flag int was 0.
     */
    public int sendFile(FileInfo info) throws RemoteException;

    /**
     * The list comes from createTypedArrayList and is null when the caller wrote a null list.
     */
    public int sendFiles(List<FileInfo> info) throws RemoteException;

    public int startTransfer(int convertType, String transferId) throws RemoteException;

    /**
     * Takes no arguments, and onTransact answers with int 1 once this returns.
     */
    public void startSession() throws RemoteException;

    /**
     * The response-callback binder sent with this call is converted in onTransact and not handed
     * in here.
     */
    public void registerResponseCallback() throws RemoteException;

    public void unregisterResponseCallback() throws RemoteException;

    public void stopDiscovery() throws RemoteException;

    /**
     * The only transfer-control call whose reply carries no int after the header.
     */
    public void pause() throws RemoteException;

    public void resume() throws RemoteException;

    public void cancel() throws RemoteException;

    public void reset() throws RemoteException;

    /** Default implementation for ISynergyService. */
    public static class Default implements ISynergyService {
        @Override
        public boolean verifyPairing(String sn, String validateCode) throws RemoteException {
            return false;
        }

        @Override
        public int getState() throws RemoteException {
            return 0;
        }

        @Override
        public void registerCallback(ISynergyFileTransferCallback callback) throws RemoteException {

        }

        @Override
        public void unregisterCallback(ISynergyFileTransferCallback callback) throws RemoteException {

        }

        @Override
        public int sendFile(FileInfo info) throws RemoteException {
            return 0;
        }

        @Override
        public int sendFiles(List<FileInfo> info) throws RemoteException {
            return 0;
        }

        @Override
        public int startTransfer(int convertType, String transferId) throws RemoteException {
            return 0;
        }

        @Override
        public void startSession() throws RemoteException {

        }

        @Override
        public void registerResponseCallback() throws RemoteException {

        }

        @Override
        public void unregisterResponseCallback() throws RemoteException {

        }

        @Override
        public void stopDiscovery() throws RemoteException {

        }

        @Override
        public void pause() throws RemoteException {

        }

        @Override
        public  void resume() throws RemoteException {

        }

        @Override
        public void cancel() throws RemoteException {

        }

        @Override
        public void reset() throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ISynergyService {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this Stub under DESCRIPTOR for in-process lookups through
            // queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The token each caller must have written first. enforceInterface throws
            // SecurityException on a mismatch.
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                // Code 1 is answered here without calling any method, with the fixed string "0.01"
                // after the no-exception header.
                case TRANSACTION_getAPIVersion: {
                    data.enforceInterface(descriptor);
                    reply.writeNoException();
                    reply.writeString("0.01");
                    return true;
                }
                case TRANSACTION_verifyPairing: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    // Arguments are read in the caller's order, sn then validateCode. Reordering
                    // the reads would swap them.
                    boolean _result = this.verifyPairing(_arg0, _arg1);
                    reply.writeNoException();
                    // Booleans travel as int: 1 for true, 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(descriptor);
                    int _result = this.getState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    com.oplus.synergy.api.ISynergyFileTransferCallback _arg0;
                    // readStrongBinder may return null, and asInterface then passes null to
                    // registerCallback.
                    _arg0 = com.oplus.synergy.api.ISynergyFileTransferCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    com.oplus.synergy.api.ISynergyFileTransferCallback _arg0;
                    _arg0 = com.oplus.synergy.api.ISynergyFileTransferCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendFile: {
                    data.enforceInterface(descriptor);
                    FileInfo _arg0;
                    // Null flag: 0 means the caller passed null. Otherwise a FileInfo is rebuilt
                    // from the same parcel.
                    if ((0 != data.readInt())) {
                        _arg0 = FileInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _result = this.sendFile(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_sendFiles: {
                    data.enforceInterface(descriptor);
                    java.util.List<com.oplus.synergy.api.FileInfo> _arg0;
                    // A length of -1 in the parcel yields a null list rather than an empty one.
                    _arg0 = data.createTypedArrayList(com.oplus.synergy.api.FileInfo.CREATOR);
                    int _result = this.sendFiles(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startTransfer: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // The int convertType is read before the transferId string, matching the
                    // caller's write order.
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _result = this.startTransfer(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startSession: {
                    data.enforceInterface(descriptor);
                    // the three string arguments are read but not passed on
                    data.readString();
                    data.readString();
                    data.readString();
                    this.startSession();
                    reply.writeNoException();
                    // Replies with int 1 no matter what startSession did.
                    reply.writeInt(1);
                    return true;
                }
                case TRANSACTION_registerResponseCallback: {
                    data.enforceInterface(descriptor);
                    // The converted interface is not kept, so registerResponseCallback runs
                    // without it.
                    com.oplus.synergy.api.ISynergyResponseCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerResponseCallback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterResponseCallback: {
                    data.enforceInterface(descriptor);
                    // As with register, the binder is read and converted but not passed on.
                    com.oplus.synergy.api.ISynergyResponseCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterResponseCallback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopDiscovery: {
                    data.enforceInterface(descriptor);
                    // stopDiscovery and pause reply with the header only.
                    this.stopDiscovery();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(descriptor);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(descriptor);
                    this.resume();
                    reply.writeNoException();
                    // resume, cancel and reset add an int 1 after the header, so their callers
                    // must read that extra int.
                    reply.writeInt(1);
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(descriptor);
                    this.cancel();
                    reply.writeNoException();
                    reply.writeInt(1);
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(descriptor);
                    this.reset();
                    reply.writeNoException();
                    reply.writeInt(1);
                    return true;
                }
                default: {
                    // Codes outside 1 to 16 go to Binder.onTransact, which handles Binder's own
                    // system codes.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Holds no binder, and each method returns false, 0 or nothing without sending a
         * transaction.
         */
        public static class Proxy implements ISynergyService{

            @Override
            public boolean verifyPairing(String sn, String validateCode) {
                return false;
            }

            @Override
            public int getState() {
                return 0;
            }

            @Override
            public void registerCallback(ISynergyFileTransferCallback callback) {

            }

            @Override
            public void unregisterCallback(ISynergyFileTransferCallback callback) {

            }

            @Override
            public int sendFile(FileInfo info) {
                return 0;
            }

            @Override
            public int sendFiles(List<FileInfo> info) {
                return 0;
            }

            @Override
            public int startTransfer(int convertType, String transferId) {
                return 0;
            }

            @Override
            public void startSession() {

            }

            @Override
            public void registerResponseCallback() {

            }

            @Override
            public void unregisterResponseCallback() {

            }

            @Override
            public void stopDiscovery() {

            }

            @Override
            public void pause() {

            }

            @Override
            public void resume() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void reset() {

            }

            @Override
            public IBinder asBinder() {
                // With no remote binder held, there is none to return.
                return null;
            }
        }

        /**
         * Interface token shared by both ends of every transaction.
         */
        public static final String DESCRIPTOR = "com.oplus.synergy.api.ISynergyService";

        /**
         * Codes are numbered from 1 in a fixed order. Callers must send the same numbers, since
         * onTransact selects the method by code alone.
         */
        static final int TRANSACTION_getAPIVersion = 1;

        static final int TRANSACTION_verifyPairing = 2;

        static final int TRANSACTION_getState = 3;

        static final int TRANSACTION_registerCallback = 4;

        static final int TRANSACTION_unregisterCallback = 5;

        static final int TRANSACTION_sendFile = 6;

        static final int TRANSACTION_sendFiles = 7;

        static final int TRANSACTION_startTransfer = 8;

        static final int TRANSACTION_startSession = 9;

        static final int TRANSACTION_registerResponseCallback = 10;

        static final int TRANSACTION_unregisterResponseCallback = 11;

        static final int TRANSACTION_stopDiscovery = 12;

        static final int TRANSACTION_pause = 13;

        static final int TRANSACTION_resume = 14;

        static final int TRANSACTION_cancel = 15;

        /**
         * Last code. Any higher value reaches the default branch.
         */
        static final int TRANSACTION_reset = 16;

    }
}
