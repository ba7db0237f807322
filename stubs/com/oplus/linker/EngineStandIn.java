// Stand-in for an engine service of the engine app com.oplus.linker, bound by its component in
// process: it makes sessions, reports their status, keeps the config it is given and the
// sessions attached to it, and loses its session and callbacks when the host destroys it. The
// file-share engine also answers IFileSynergyServiceInterface.
package com.oplus.linker;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.oplus.synergy.api.FileInfo;
import com.oplus.synergy.api.IFileSynergyServiceInterface;
import com.oplus.synergy.api.ISynergyFileTransferCallback;
import com.oplus.synergy.bean.ManagerSessionWrapper;
import com.oplus.synergysdk.IEngine;
import com.oplus.synergysdk.IEngineStatusCallback;
import com.oplus.synergysdk.IRequestSessionCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EngineStandIn extends IEngine.Stub {
    public static final String FILE_SHARE = "com.oplus.linker.synergy.fileshareengine.engine.FileShareEngineService";
    private static final String FILE_DESCRIPTOR = "com.oplus.synergy.api.IFileSynergyServiceInterface";

    public final String className;
    public final List<IEngineStatusCallback> statusCallbacks = new CopyOnWriteArrayList<>();
    public final List<Bundle> configs = new CopyOnWriteArrayList<>();
    public final Map<Integer, IBinder> attached = new ConcurrentHashMap<>();
    public volatile IBinder session;
    public final FileShare fileShare;

    public EngineStandIn(String className) {
        this.className = className;
        this.fileShare = FILE_SHARE.equals(className) ? new FileShare() : null;
    }

    public Bundle lastConfig() {
        return configs.isEmpty() ? null : configs.get(configs.size() - 1);
    }

    // Reports a status (0 idle, 1 busy, 2 session ready) to every status callback.
    public void setStatus(int status) throws RemoteException {
        for (IEngineStatusCallback callback : statusCallbacks) {
            callback.onEngineStatusChanged(className, status);
        }
    }

    // The host destroys the service once the app has unbound it: a new bind finds it with no
    // session and no callbacks. The configs and the file share's files stay as the record.
    public void onDestroy() {
        Log.i("EngineStandIn", className + " destroyed");
        session = null;
        statusCallbacks.clear();
        attached.clear();
        if (fileShare != null) {
            fileShare.callbacks.clear();
        }
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        if (fileShare != null && FILE_DESCRIPTOR.equals(descriptor)) {
            return fileShare;
        }
        return super.queryLocalInterface(descriptor);
    }

    @Override
    public void registerStatusCallback(IEngineStatusCallback callback) throws RemoteException {
        statusCallbacks.add(callback);
        if (session != null) {
            callback.onEngineStatusChanged(className, 2);
        }
    }

    @Override
    public void requestSession(int pid, IRequestSessionCallback callback) throws RemoteException {
        session = new Binder();
        ManagerSessionWrapper wrapper = new ManagerSessionWrapper();
        wrapper.setEngineName(className);
        wrapper.setiBinder(session);
        Log.i("EngineStandIn", className + " session for pid " + pid);
        callback.onSessionCreated(pid, wrapper);
        setStatus(2);
    }

    @Override
    public void applyConfig(Bundle config) {
        Log.i("EngineStandIn", className + " config " + config);
        configs.add(config);
    }

    @Override
    public void attachCallback(int pid, IBinder session) {
        attached.put(pid, session);
    }

    /** The file-share side of the FileShareEngine: keeps what it is given. */
    public static class FileShare extends IFileSynergyServiceInterface.Stub {
        public volatile int state = 0;
        public final List<ISynergyFileTransferCallback> callbacks = new CopyOnWriteArrayList<>();
        public final List<FileInfo> files = new CopyOnWriteArrayList<>();
        public final Map<Integer, String> configured = new ConcurrentHashMap<>();
        public volatile boolean accessGranted = true;

        @Override
        public int configure(int item, String value) {
            configured.put(item, value);
            return 0;
        }

        @Override
        public boolean checkFileAccess(String signature, String fileAccessType) {
            return accessGranted;
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public String getSessionId() {
            return null;
        }

        @Override
        public void registerCallback(ISynergyFileTransferCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public int sendFile(FileInfo fileInfo) {
            files.add(fileInfo);
            return 0;
        }

        @Override
        public int sendFiles(List<FileInfo> fileInfos) {
            files.addAll(fileInfos);
            return 0;
        }

        @Override
        public void unregisterCallback(ISynergyFileTransferCallback callback) {
            callbacks.remove(callback);
        }
    }
}
