/*
 * Bound service that hands every client one ISynergyService stub. File-related calls look up the
 * FileShareEngineService binder held by EngineManagerImpl's EngineProcessor and forward to it as
 * IFileSynergyServiceInterface, while the other calls only log. onCreate must run first, because
 * every lookup uses the context stored there. Callback registration first pushes the caller's
 * process id to the engine through IEngine.applyConfig, then forwards the callback. Failures come
 * back as return codes: -1 for getState, false for verifyPairing, -3 for the transfer calls and
 * nothing for the void calls.
 */
package com.oplus.synergy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.oplus.synergy.api.FileInfo;
import com.oplus.synergy.api.ISynergyFileTransferCallback;
import com.oplus.synergy.api.ISynergyService;
import com.oplus.synergy.enginemanager.EngineManagerImpl;
import com.oplus.synergy.enginemanager.EngineProcessor;
import com.oplus.synergysdk.IEngine;

import java.util.List;

import app.log.SynergyUtils;

public class SynergyService extends Service {
    /**
     * Assigned in onCreate and read by both static helpers when they fetch EngineManagerImpl.
     */
    public Context context;
    /**
     * Returned from onBind. Its methods run on incoming binder threads, which is why the engine
     * map is read under EngineProcessor's lock.
     */
    public ISynergyService.Stub stub = new ISynergyService.Stub() {
        // The session, discovery and response-callback methods here only write a log and forward
        // nothing to the engine.
        @Override
        public final void startSession() {
            SynergyUtils.logDebug("SynergyService", "setCommandWithCategory");
        }

        @Override
        public final void reset() {
            SynergyUtils.logDebug("SynergyService", "isPCConnectSupport");
        }

        @Override
        public final void resume() {
            SynergyUtils.logDebug("SynergyService", "isConnected");
        }

        @Override
        public final void cancel() {
            SynergyUtils.logDebug("SynergyService", "isCastingPC");
        }

        @Override
        public final void registerResponseCallback() {
            SynergyUtils.logDebug("SynergyService", "registerTVStreamCallback");
        }

        @Override
        public final void unregisterResponseCallback() {
            SynergyUtils.logDebug("SynergyService", "unregisterTVStreamCallback");
        }

        // Returns -1 both when no file-share engine binder is registered and when the remote call
        // throws, so a caller sees the same value in both cases.
        @Override
        public final int getState() {
            SynergyUtils.logDebug("SynergyService", "getDisplayState");
            IBinder binder = getFileShareBinder(SynergyService.this);
            if (binder == null) {
                SynergyUtils.logError("SynergyService", "iBinder is null");
                return -1;
            }
            try {
                return com.oplus.synergy.api.IFileSynergyServiceInterface.Stub.asInterface(binder).getState();
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }

        // Passes both strings unchanged to the engine's checkFileAccess. False means a missing
        // binder, a RemoteException, or a denial from the engine.
        @Override
        public final boolean verifyPairing(String signature, String fileAccessType) {
            SynergyUtils.logDebug("SynergyService", "setCommand");
            IBinder binder = getFileShareBinder(SynergyService.this);
            if (binder == null) {
                SynergyUtils.logError("SynergyService", "iBinder is null");
                return false;
            }
            try {
                return com.oplus.synergy.api.IFileSynergyServiceInterface.Stub.asInterface(binder).checkFileAccess(signature, fileAccessType);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public final void stopDiscovery() {
            SynergyUtils.logDebug("SynergyService", "startMirrorCast");
        }

        @Override
        public final void pause() {
            SynergyUtils.logDebug("SynergyService", "stopMirrorCast");
        }

        // Forwards flag and uri unchanged to the engine's configure and returns its result as-is.
        // -3 is used only for a missing binder or a failed remote call.
        @Override
        public final int startTransfer(int flag, String uri) {
            SynergyUtils.logDebug("SynergyService", "transFileState");
            IBinder binder = getFileShareBinder(SynergyService.this);
            if (binder == null) {
                SynergyUtils.logError("SynergyService", "iBinder is null");
                return -3;
            }
            try {
                return com.oplus.synergy.api.IFileSynergyServiceInterface.Stub.asInterface(binder).configure(flag, uri);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -3;
            }
        }

        // Same forwarding pattern as startTransfer: the engine's own result, or -3 when there is
        // no binder or the remote call fails.
        @Override
        public final int sendFile(FileInfo fileInfo) {
            SynergyUtils.logDebug("SynergyService", "openFileOnRemote");
            IBinder binder = getFileShareBinder(SynergyService.this);
            if (binder == null) {
                SynergyUtils.logError("SynergyService", "iBinder is null");
                return -3;
            }
            try {
                return com.oplus.synergy.api.IFileSynergyServiceInterface.Stub.asInterface(binder).sendFile(fileInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -3;
            }
        }

        // The whole list goes to the engine in one remote call, so a single RemoteException fails
        // the entire batch with -3.
        @Override
        public final int sendFiles(List<FileInfo> fileInfos) {
            SynergyUtils.logDebug("SynergyService", "dragFileOnRemote");
            IBinder binder = getFileShareBinder(SynergyService.this);
            if (binder == null) {
                SynergyUtils.logError("SynergyService", "iBinder is null");
                return -3;
            }
            try {
                return com.oplus.synergy.api.IFileSynergyServiceInterface.Stub.asInterface(binder).sendFiles(fileInfos);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -3;
            }
        }

        @Override
        public final void registerCallback(ISynergyFileTransferCallback fileCallback) {
            SynergyUtils.logDebug("SynergyService", "registerFileTransferCallback");
            // Runs before the binder lookup, so the engine gets this caller's pid even if
            // forwarding below then finds no binder. It is still on the incoming binder thread, so
            // getCallingPid reports the client.
            notifyCallingPid(SynergyService.this);
            IBinder binder = getFileShareBinder(SynergyService.this);
            if (binder == null) {
                SynergyUtils.logError("SynergyService", "iBinder is null");
                return;
            }
            try {
                com.oplus.synergy.api.IFileSynergyServiceInterface.Stub.asInterface(binder).registerCallback(fileCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void unregisterCallback(ISynergyFileTransferCallback fLinkFileTransferCallback) {
            SynergyUtils.logDebug("SynergyService", "unregisterFileTransferCallback");
            // Same pid push as in registerCallback, done before the callback is removed.
            notifyCallingPid(SynergyService.this);
            IBinder binder = getFileShareBinder(SynergyService.this);
            if (binder == null) {
                SynergyUtils.logError("SynergyService", "iBinder is null");
                return;
            }
            try {
                com.oplus.synergy.api.IFileSynergyServiceInterface.Stub.asInterface(binder).unregisterCallback(fLinkFileTransferCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Reads the engine map under EngineProcessor's lock, so the containsKey check and the get see
     * the same entry. Returns null when FileShareEngineService is absent. For example, with an
     * empty map every forwarding method takes its null branch and returns its failure code.
     */
    public static IBinder getFileShareBinder(SynergyService synergyService) {
        EngineProcessor engineProcessor = EngineManagerImpl.getInstance(synergyService.context).engineProcessor;
        synchronized (engineProcessor.lock) {
            IBinder binder;
            if (engineProcessor.mEngineBinders.containsKey("com.oplus.linker.synergy.fileshareengine.engine.FileShareEngineService")) {
                SynergyUtils.logError("EngineProcessor",
                        "engine session binder\uff1a"
                        + String.valueOf(engineProcessor.mEngineBinders.get("com.oplus.linker.synergy.fileshareengine.engine.FileShareEngineService")));
                binder = engineProcessor.mEngineBinders.get("com.oplus.linker.synergy.fileshareengine.engine.FileShareEngineService");
            } else {
                binder = null;
            }
            return binder;
        }
    }

    /**
     * Binder.getCallingPid returns the remote client's pid only while handling an incoming binder
     * call. Called outside one, it returns this process's own pid, so only the stub methods should
     * call this.
     */
    public static void notifyCallingPid(SynergyService synergyService) {
        int callingPid = Binder.getCallingPid();
        EngineManagerImpl engineManager = EngineManagerImpl.getInstance(synergyService.context);
        SynergyUtils.logDebug("EngineManagerImpl",
                "getEngineBinder()  name: com.oplus.linker.synergy.fileshareengine.engine.FileShareEngineService");
        // Looks the binder up through EngineProcessor.getEngineBinder rather than the locked map
        // read in getFileShareBinder. A null result skips the push and only logs.
        IBinder binder = engineManager.engineProcessor.getEngineBinder("com.oplus.linker.synergy.fileshareengine.engine.FileShareEngineService");
        SynergyUtils.logDebug("SynergyService", "setCallingPidToEngineService mCallingPid: " + callingPid + " mFileEngineBinder: " + binder);
        if (binder == null) {
            SynergyUtils.logError("SynergyService", "setCallingPidToEngineService Error: IBinder is null");
            return;
        }
        // The pid reaches the engine as a Bundle entry keyed CallingPid. A RemoteException is
        // printed and otherwise ignored, so callback forwarding still goes ahead.
        Bundle bundle = new Bundle();
        bundle.putInt("CallingPid", callingPid);
        try {
            IEngine.Stub.asInterface(binder).applyConfig(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        SynergyUtils.logDebug("SynergyService", "onBind()");
        // Every client receives the same stub instance, so all calls share one engine lookup path.
        return this.stub;
    }

    @Override
    public final void onCreate() {
        SynergyUtils.logDebug("SynergyService", "onCreate()");
        super.onCreate();
        // Stored after super.onCreate. Stub calls arriving before this point would hand a null
        // context to EngineManagerImpl.getInstance.
        this.context = getApplicationContext();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default start behaviour, since all the work happens through the binder.
        SynergyUtils.logDebug("SynergyService", "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }
}
