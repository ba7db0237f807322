package com.oplus.synergy.enginemanager;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.oplus.synergy.bean.ExtendedEngineServiceSessionWrapper;
import com.oplus.synergy.bean.LoopThread;
import com.oplus.synergy.bean.ManagerSessionWrapper;
import com.oplus.synergy.bean.SynergyClientWrapper;
import com.oplus.synergy.callback.BindEngineInfo;
import com.oplus.synergy.callback.QueueCallBack;
import com.oplus.synergy.callback.ServiceDeathRecipient;
import com.oplus.synergysdk.IEngine;
import com.oplus.synergysdk.ISynergyClient;

import app.log.SynergyUtils;
import app.relay2.ComponentHelper;
import app.relay2.KeepAliveSettings;
import app.relay2.SelfProtectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class EngineProcessor {
    /**
     * Used for unbindService, for reading and writing the keep-alive status through its
     * application context, and for the broadcast and self-protection helpers.
     */
    public Context mContext;
    public final EngineManagerImpl mEngineManager;
    /**
     * Engine name to its bind record, filled by message 5 and emptied by cleanEngineInfo or
     * doClean. An empty map is the signal, checked by isEngineConnectionMapEmpty, that keep-alive
     * can be dropped.
     */
    public ConcurrentHashMap<String, BindEngineInfo> mServiceConnections = new ConcurrentHashMap<>();
    /**
     * Pid string to the sessions that client provided. The first list a client sends is stored as
     * the same object, so later removals by unbindEngineServiceLocked change that list in place.
     */
    public ConcurrentHashMap<String, List<ManagerSessionWrapper>> mClientSessions = new ConcurrentHashMap<>();
    /**
     * Client Manage Client-ServerConnection<pid, client wrapper>
     */
    public ConcurrentHashMap<String, SynergyClientWrapper> mClientBinders = new ConcurrentHashMap<>();
    /**
     * Engine Session<engineName, binder>
     */
    public ConcurrentHashMap<String, IBinder> mEngineSessions = new ConcurrentHashMap<>();
    /**
     * Engine Session Client<engineName, client pids>
     */
    public ConcurrentHashMap<String, List<String>> mEngineSessionClients = new ConcurrentHashMap<>();
    /**
     * Engine Service<engineName, binder>
     */
    public ConcurrentHashMap<String, IBinder> mEngineBinders = new ConcurrentHashMap<>();
    /**
     * Engine name to the last status posted through message 9. A value of 1 on any engine stops
     * doUpdateAppManagerStatus from releasing keep-alive.
     */
    public ConcurrentHashMap<String, Integer> mEngineStatus = new ConcurrentHashMap<>();
    /**
     * Each handler message case holds this monitor, as do removeClientBinder, getEngineBinder and
     * isEngineConnectionMapEmpty. Java monitors are reentrant, so those methods may be called from
     * inside a message case on the same thread.
     */
    public final Object lock = new Object();
    public EngineHandler handler;
    public LoopThread workerThread;
    /**
     * Becomes true the first time an empty connection map disables the engine death broadcast.
     * Nothing here sets it back, so that disable step runs at most once per instance.
     */
    public boolean engineBroadcastEnabled = false;
    public EngineProcessor(Context context, EngineManagerImpl manager) {
        SynergyUtils.logDebug("EngineProcessor","EngineProcessor info"+Thread.currentThread());
        mContext = context;
        mEngineManager = manager;
        // The thread must exist before the handler, because the handler is bound to this thread's
        // looper and every posted message runs there.
        workerThread = new LoopThread(EngineProcessor.class.getName() + "EngineProcessorThread");
        handler = new EngineHandler(this, workerThread.getLooper());
    }

    /**
     * Walks the engine manager's bind records and, for each record owned by pid, attaches each
     * session whose engine name equals the record's class name to that engine through
     * IEngine.attachCallback. It returns false when there are no bind records at all, when a
     * matched binder is null, or when a RemoteException occurs. Otherwise it returns true, even
     * when pid owns no record. For example, pid 100 holding a record for engine A and sending
     * sessions for A and B has only A attached and still gets true.
     */
    public final boolean setClientSessionsToEngines(int pid, List<ManagerSessionWrapper> sessions) {
        List<Pair<Integer, BindEngineInfo>> bindEngineInfos = mEngineManager.getBindEngineInfos();
        // An empty bind list counts as failure, even though there would be nothing to attach.
        if (bindEngineInfos.size() == 0) {
            return false;
        }
        for (Pair<Integer, BindEngineInfo> pair : bindEngineInfos) {
            if (pid == pair.first) {
                for (ManagerSessionWrapper sessionWrapper : sessions) {
                    if (!pair.second.getClassName().equals(sessionWrapper.getEngineName())) continue;
                    try {
                        IBinder iBinder = pair.second.getIEngineService();
                        IBinder iSession = sessionWrapper.getiBinder();
                        if (iBinder != null && iSession != null) {
                            IEngine iEngine = IEngine.Stub.asInterface(iBinder);
                            iEngine.attachCallback(pid, iSession);
                            SynergyUtils.logDebug("EngineProcessor",
                                "SynergyClient pid: " +
                                    pid +
                                    " set SynergyClientSessiton to engine: " +
                                    sessionWrapper.getEngineName());
                            continue;
                        }
                        SynergyUtils.logError("EngineProcessor", "setClientSessions error some binder is null");
                        // Failing here stops the whole walk, but the attachCallback calls already
                        // made for earlier sessions stay in effect.
                        return false;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Logs the bind records and five of the maps for tracing around an unbind. mEngineBinders and
     * mEngineStatus are not logged.
     */
    public final void dumpState() {
        SynergyUtils.logDebug("EngineProcessor",
            "mBindEngineInfos: " + EngineManagerImpl.getInstance(mContext).getBindEngineInfos());
        SynergyUtils.logDebug("EngineProcessor", "mServiceConnections: " + mServiceConnections);
        SynergyUtils.logDebug("EngineProcessor", "mClientSessions: " + mClientSessions);
        SynergyUtils.logDebug("EngineProcessor", "mEngineSessions: " + mEngineSessions);
        SynergyUtils.logDebug("EngineProcessor", "mEngineSessionClients: " + mEngineSessionClients);
        SynergyUtils.logDebug("EngineProcessor", "mClientBinders: " + mClientBinders);
    }

    /**
     * Undoes pid's binding to engine name. It removes the matching bind record, drops that
     * engine's sessions from pid's client sessions, removes pid from the engine's session clients
     * and calls openSession(name) on the client if its binder is still registered. The service
     * itself is unbound and its maps cleared only when really is true. All callers in this class
     * pass false. At the end, an empty connection map triggers the keep-alive and death-broadcast
     * release.
     */
    public final void unbindEngineServiceLocked(String name, int pid, boolean really) {
        SynergyUtils.logDebug("EngineProcessor",
            "unbindEngineServiceLocked, SynergyClient pid: " + pid + " unBind EngineService engine Name: " + name);
        // With no connection for name nothing changes: the bind records, sessions and keep-alive
        // state are left as they are.
        if (mServiceConnections.get(name) == null) {
            SynergyUtils.logDebug("EngineProcessor", "Engine: " + name + " not start");
            return;
        }
        SynergyUtils.logDebug("EngineProcessor", "before unbind engine -------------------------------------");
        dumpState();
        List<Pair<Integer, BindEngineInfo>> infos = mEngineManager.getBindEngineInfos();
        // An empty name skips the record and session cleanup, but the connection check above and
        // the really branch still run.
        if (!TextUtils.isEmpty(name)) {
            // Walks from the end so that removing index i leaves the indices still to be visited
            // unchanged. This relies on index i of infos naming the same entry in
            // mEngineManager.bindEngineInfos.
            for (int i = infos.size() - 1; i >= 0; i--) {
                Pair<Integer, BindEngineInfo> pair = infos.get(i);
                if (pair.first == pid && pair.second.getClassName().equals(name)) {
                    // The removal is made on the manager's own list under the manager's lock, not
                    // under this class's lock.
                    synchronized (mEngineManager.lock) {
                        mEngineManager.bindEngineInfos.remove(i);
                    }
                    String pidStr = Integer.toString(pid);
                    List<ManagerSessionWrapper> sessionWrappers = mClientSessions.get(pidStr);
                    if (sessionWrappers == null) {
                        SynergyUtils.logDebug("EngineProcessor", "removeClientSessionLocked error");
                    } else {
                        // Walks backwards so that removing index j does not shift entries still to
                        // be checked. Every session of this pid for engine name is dropped, not
                        // only the first.
                        for (int j = sessionWrappers.size() - 1; j >= 0; j--) {
                            ManagerSessionWrapper sessionWrapper = sessionWrappers.get(j);
                            if (name.equals(sessionWrapper.getEngineName())) {
                                SynergyUtils.logDebug("EngineProcessor",
                                    "remove client: " + pidStr + " SynergyClientSession to: " + name);
                                sessionWrappers.remove(j);
                            }
                        }
                        // An emptied list is removed so the pid no longer appears as having
                        // sessions.
                        if (sessionWrappers.size() == 0) {
                            mClientSessions.remove(pidStr);
                            SynergyUtils.logDebug("EngineProcessor",
                                "client: " + pidStr + " don't provide synergyclientsession binder");
                        }
                    }
                    if (mEngineSessionClients.containsKey(name)) {
                        List<String> clients = mEngineSessionClients.get(name);
                        if (clients == null) {
                            SynergyUtils.logError("EngineProcessor",
                                "remove engine service session error, not found engine info");
                        } else {
                            // Every entry equal to the pid is removed, and each one found triggers
                            // its own openSession call on the client.
                            for (int k = clients.size() - 1; k >= 0; k--) {
                                if (clients.get(k).equals(Integer.toString(pid))) {
                                    clients.remove(k);
                                    SynergyUtils.logDebug("EngineProcessor",
                                        "SynergyClient pid: " + pid + " remove Engine: " + name + " serviceSession");
                                    mEngineSessionClients.put(name, clients);
                                    // When the client binder was already removed, as
                                    // onSynergyClientDestroyed and onAllSynergyClientsDestroyed do
                                    // before calling here, this branch only logs an error and no
                                    // call reaches the client.
                                    if (mClientBinders.containsKey(Integer.toString(pid))) {
                                        SynergyClientWrapper wrapper = mClientBinders.get(Integer.toString(pid));
                                        IBinder iSynergyClient = wrapper.getSynergyClientBinder();
                                        // A RemoteException from the client is printed and the
                                        // unbind carries on.
                                        try {
                                            ISynergyClient.Stub.asInterface(iSynergyClient).openSession(name);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        SynergyUtils.logError("EngineProcessor",
                                            "remove engine service session error, not found client info");
                                    }
                                }
                            }
                            // When no client pids are left, the engine's entry is removed
                            // entirely.
                            if (clients.size() == 0) {
                                mEngineSessionClients.remove(name);
                                SynergyUtils.logDebug("EngineProcessor",
                                    "Engine: " + name + " don't provide engineservicesession");
                            }
                        }
                    }
                }
            }
        }
        if (really) {
            SynergyUtils.logDebug("EngineProcessor", "Really unbind service: " + name);
            // Unbinds through the ServiceConnection stored in the bind record, then clearing the
            // engine's maps makes later lookups treat the engine as not started.
            mContext.unbindService(mServiceConnections.get(name).getServiceConnection());
            cleanEngineInfo(name);
        }
        SynergyUtils.logDebug("EngineProcessor", "after unbind engine -------------------------------------");
        dumpState();
        boolean isEngineMapEmpty = isEngineConnectionMapEmpty();
        if (isEngineMapEmpty) {
            // The keep-alive status is only written when it is non-zero, so an already released
            // state does no extra work.
            int currentStatus = KeepAliveSettings.getKeepLiveStatus(mContext.getApplicationContext());
            SynergyUtils.logDebug("EngineProcessor",
                "unbindEngineServiceLocked() will remove keep live? \uff1a" + currentStatus);
            if (currentStatus != 0) {
                KeepAliveSettings.setKeepLiveStatus(mContext.getApplicationContext(), 0);
                SelfProtectUtils.getInstance(mContext).removeProtect();
            }
            if (!engineBroadcastEnabled) {
                engineBroadcastEnabled = true;
                ComponentHelper.disableDeathBroadcast(mContext, "com.oplus.synergy.engine");
                EngineManagerImpl.getInstance(mContext).disableEngineDeathBroadcast();
            }
        }
    }

    /**
     * Drops the engine from the connection, session, session-client, binder and status maps. The
     * bind records are left as they are.
     */
    public final void cleanEngineInfo(String name) {
        SynergyUtils.logDebug("EngineProcessor", "cleanEngineInfo() engineName: " + name);
        if (mServiceConnections.containsKey(name)) {
            mServiceConnections.remove(name);
        }
        if (mEngineSessions.containsKey(name)) {
            mEngineSessions.remove(name);
        }
        if (mEngineSessionClients.containsKey(name)) {
            mEngineSessionClients.remove(name);
        }
        if (mEngineBinders.containsKey(name)) {
            mEngineBinders.remove(name);
        }
        // remove needs no containsKey check because removing an absent key from a
        // ConcurrentHashMap does nothing. A null name would throw a NullPointerException at the
        // first containsKey, since ConcurrentHashMap rejects null keys.
        mEngineStatus.remove(name);
    }

    /**
     * Records the engine's session binder the first time that engine is seen and appends pid to
     * the engine's client list. It then reports the session to that client through
     * ISynergyClient.reportSession and queues the created callback through
     * engineServiceSessionCreated. When the engine is already known, the stored binder is kept and
     * the binder in the new wrapper is ignored. It normally runs on the worker thread through
     * message 2.
     */
    public final void addEngineServiceSession(int pid,
                                        ExtendedEngineServiceSessionWrapper extendedEngineServiceSessionWrapper) {
        String pidStr = Integer.toString(pid);
        IBinder engineBinder;
        List<String> listPids;
        String engineName = extendedEngineServiceSessionWrapper
            .getManagerSessionWrapper().getEngineName();
        if (mEngineSessions.containsKey(engineName)) {
            listPids = mEngineSessionClients.get(engineName);
            // An engine can have a session binder but no client list, for example when its first
            // session came from one of the excluded pids below, so a fresh list is started.
            if (listPids == null) {
                listPids = new ArrayList<>();
            }
            SynergyUtils.logDebug("EngineProcessor",
                "SynergyClient pid: " + pid + " save engine: " + engineName + " binder");
        } else {
            engineBinder = extendedEngineServiceSessionWrapper.getManagerSessionWrapper().getiBinder();
            // A first session with a null binder leaves every map untouched.
            if (engineBinder == null) {
                SynergyUtils.logError("EngineProcessor",
                    "addEngineSessionLocked() Error Binder is null, direct return");
                return;
            }
            mEngineSessions.put(engineName, engineBinder);
            listPids = new ArrayList<>();
            SynergyUtils.logDebug("EngineProcessor",
                "Engine first bind, " +
                    "SynergyClient pid: " + pid + " save engine: " +
                    extendedEngineServiceSessionWrapper.getManagerSessionWrapper().getEngineName() +
                    " binder: " +
                    engineBinder);
        }
        // Pids -1, -2 and -3 are not synergy client processes
        if (pid == -2 || pid == -1 || pid == -3) return;
        // The pid is appended without checking whether it is already in the list.
        listPids.add(pidStr);
        mEngineSessionClients.put(engineName, listPids);
        SynergyUtils.logDebug("EngineProcessor", "addEngineSessionLocked() mServiceConnections: " + mServiceConnections);
        // The client binder must already be registered under the same pid string. If it is not,
        // the pid stays listed for the engine but the client is never told about the session.
        if (mClientBinders.containsKey(pidStr)) {
            SynergyClientWrapper wrapper = mClientBinders.get(pidStr);
            IBinder iSynergyClient = wrapper.getSynergyClientBinder();
            if (iSynergyClient != null) {
                SynergyUtils.logDebug("EngineProcessor",
                    "set Engine: " +
                        extendedEngineServiceSessionWrapper.getManagerSessionWrapper().getEngineName() +
                        " to synergyClinet pid: " + pidStr);
                try {
                    // If reportSession throws, the created callback is not queued, because both
                    // calls sit in the same try block.
                    ISynergyClient.Stub.asInterface(iSynergyClient)
                        .reportSession(extendedEngineServiceSessionWrapper.getManagerSessionWrapper());
                    engineServiceSessionCreated(extendedEngineServiceSessionWrapper.getUUID(),
                        extendedEngineServiceSessionWrapper.getManagerSessionWrapper());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                SynergyUtils.logError("EngineProcessor", "addEngineServiceSession() error, ISynergyClient is null");
            }
        } else {
            SynergyUtils.logError("EngineProcessor",
                "pid: " + pidStr + " addEngineServiceSession error, can't found synergy client");
        }
    }

    /**
     * Finds the bind record by engine name and hands the session uuid and engine name to that
     * record's QueueCallBack. With no connection or no callback, the uuid is dropped after an
     * error log.
     */
    public final void engineServiceSessionCreated(UUID uuid, ManagerSessionWrapper managerSessionWrapper) {
        SynergyUtils.logDebug("EngineProcessor",
            "engineServiceSessionCreated() managerSessionWrapper: " + managerSessionWrapper);
        QueueCallBack queueCallBack = null;
        String name = managerSessionWrapper.getEngineName();
        BindEngineInfo engineInfo = this.mServiceConnections.get(name);
        if (engineInfo != null) {
            queueCallBack = engineInfo.getQueueCallBack();
        }
        if (queueCallBack != null) {
            queueCallBack.EnqueueCallback(uuid, name);
        } else {
            SynergyUtils.logError("EngineProcessor", "engineServiceSessionCreated() Error mQueueCallBack is null");
        }
    }

    /**
     * Only the client binder entry is removed. The client's sessions and bind records are left for
     * unbindEngineServiceLocked.
     */
    public final void removeClientBinder(int pid) {
        synchronized (this.lock) {
            String pidStr = Integer.toString(pid);
            if (this.mClientBinders.containsKey(pidStr)) {
                SynergyUtils.logDebug("EngineProcessor", "removeClientBinderLocked() Remove SynergyClient binder pid: " +
                    pid);
                this.mClientBinders.remove(pidStr);
            } else {
                SynergyUtils.logDebug("EngineProcessor",
                    "removeClientBinderLocked() Remove SynergyClient binder pid: " + pid + "failed, binder not exist");
            }
        }
    }

    /**
     * When run through message 3, removeCallbacksAndMessages(null) drops every message still
     * queued behind it, including any pending status or session updates. mEngineBinders,
     * mEngineStatus and the manager's bind records are not cleared.
     */
    public static void doClean(EngineProcessor engineProcessor) {
        SynergyUtils.logDebug("EngineProcessor", "EngineProcessor doClean()");
        if (engineProcessor.handler != null) {
            engineProcessor.handler.removeCallbacksAndMessages(null);
        }
        if (engineProcessor.mServiceConnections != null) {
            engineProcessor.mServiceConnections.clear();
        }
        if (engineProcessor.mClientSessions != null) {
            engineProcessor.mClientSessions.clear();
        }
        if (engineProcessor.mEngineSessions != null) {
            engineProcessor.mEngineSessions.clear();
        }
        if (engineProcessor.mEngineSessionClients != null) {
            engineProcessor.mEngineSessionClients.clear();
        }
        if (engineProcessor.mClientBinders != null) {
            engineProcessor.mClientBinders.clear();
        }
    }

    /**
     * Handles a dead client. It unlinks the client's death recipient, collects the engine names of
     * every bind record owned by pid and removes the client binder. It then unbinds each engine
     * for pid without unbinding the service. Once no client binder remains, the client death
     * broadcast is disabled and the manager's clientBound flag is cleared.
     */
    public static void onSynergyClientDestroyed(EngineProcessor engineProcessor, int pid) {
        String clientPidStr = Integer.toString(pid);
        SynergyUtils.logDebug("EngineProcessor", "onSynergyClientDestroyed() clientPidStr: " + pid + " destroyed");
        SynergyClientWrapper wrapper = engineProcessor.mClientBinders.get(clientPidStr);
        if (wrapper != null) {
            ServiceDeathRecipient serviceDeathRecipient = wrapper.getServiceDeathRecipient();
            if (serviceDeathRecipient != null && serviceDeathRecipient.getServiceIBinder() != null) {
                serviceDeathRecipient.getServiceIBinder().unlinkToDeath(serviceDeathRecipient, 0);
            }
        }
        // Names are collected first because unbindEngineServiceLocked removes entries from the
        // same bind list. For records [(100,A),(200,B),(100,C)] and pid 100, the backward walk
        // yields [C,A] and the backward unbind loop then handles A before C.
        ArrayList<String> destroyedClassName = new ArrayList<>();
        List<Pair<Integer, BindEngineInfo>> infos = engineProcessor.mEngineManager.getBindEngineInfos();
        for (int i = infos.size() - 1; i >= 0; i--) {
            Pair<Integer, BindEngineInfo> pair = infos.get(i);
            if (pair.first == pid) {
                destroyedClassName.add(pair.second.getClassName());
            }
        }
        // Removing the binder before the unbinds means unbindEngineServiceLocked finds no client
        // binder and logs instead of calling openSession on the dead client.
        engineProcessor.removeClientBinder(pid);
        for (int j = destroyedClassName.size() - 1; j >= 0; j--) {
            engineProcessor.unbindEngineServiceLocked(destroyedClassName.get(j), pid, false);
        }
        if (engineProcessor.mClientBinders.isEmpty()) {
            ComponentHelper.disableDeathBroadcast(engineProcessor.mContext, "com.oplus.synergy.client");
            EngineManagerImpl.getInstance(engineProcessor.mContext).clientBound = false;
            SynergyUtils.logDebug("EngineManagerImpl",
                "setClientDeathBroadCastStatus()  mClientDeathBroadCastStatus: false");
        }
    }

    /**
     * Handles a dead engine. It collects the pid of every bind record for engineName and unbinds
     * each without unbinding the service. If a connection is still recorded, it unbinds the
     * service once, clears the engine's maps, and releases keep-alive and the death broadcast when
     * no connection remains. The per-pid unbinds see the connection still present, so the release
     * happens here rather than inside them.
     */
    public static void onEngineServiceDestroyed(EngineProcessor engineProcessor, String engineName) {
        SynergyUtils.logDebug("EngineProcessor", "onEngineServiceDestroyed() engineName: " + engineName + " destroyed");
        ArrayList<Integer> unbindPids = new ArrayList<>();
        List<Pair<Integer, BindEngineInfo>> infos = engineProcessor.mEngineManager.getBindEngineInfos();
        SynergyUtils.logDebug("EngineProcessor", "bindEngineInfos : " + infos);
        for (int i = infos.size() - 1; i >= 0; i--) {
            Pair<Integer, BindEngineInfo> pair = infos.get(i);
            if (pair.second.getClassName().equals(engineName)) {
                unbindPids.add(pair.first);
            }
        }
        for (int i = unbindPids.size() - 1; i >= 0; i--) {
            engineProcessor.unbindEngineServiceLocked(engineName, unbindPids.get(i), false);
        }
        // When the connection is already gone, the method returns before the keep-alive check, so
        // an empty map reached earlier is not re-checked here.
        if (engineProcessor.mServiceConnections.get(engineName) == null) {
            SynergyUtils.logDebug("EngineProcessor", "mServiceConnections.get(engineName) is null, service already unbind");
            return;
        }
        engineProcessor.mContext.unbindService(
            engineProcessor.mServiceConnections.get(engineName).getServiceConnection());
        engineProcessor.cleanEngineInfo(engineName);
        boolean isEngineMapEmpty = engineProcessor.isEngineConnectionMapEmpty();
        if (isEngineMapEmpty) {
            int currentStatus = KeepAliveSettings.getKeepLiveStatus(engineProcessor.mContext.getApplicationContext());
            SynergyUtils.logDebug("EngineProcessor", "onEngineServiceDestroyedLocked() will remove keep live? \uff1a" + currentStatus);
            if (currentStatus != 0) {
                KeepAliveSettings.setKeepLiveStatus(engineProcessor.mContext.getApplicationContext(), 0);
                SelfProtectUtils.getInstance(engineProcessor.mContext).removeProtect();
            }
            if (!engineProcessor.engineBroadcastEnabled) {
                engineProcessor.engineBroadcastEnabled = true;
                ComponentHelper.disableDeathBroadcast(engineProcessor.mContext, "com.oplus.synergy.engine");
                EngineManagerImpl.getInstance(engineProcessor.mContext).disableEngineDeathBroadcast();
            }
        }
    }

    /**
     * Removes every bind record along with its client binder, walking from the end. An unbind call
     * can remove more entries than the current one, so an index past the end of the list is
     * skipped and the walk goes on to the entries not yet reached.
     */
    public static void onAllSynergyClientsDestroyed(EngineProcessor engineProcessor) {
        List<Pair<Integer, BindEngineInfo>> bindEngineInfos = engineProcessor.mEngineManager.getBindEngineInfos();
        SynergyUtils.logDebug("EngineProcessor",
            "allSynergyClientDestroyed() bindEngineInfos : " + bindEngineInfos + " bindEngineInfos.size: " +
                bindEngineInfos.size());
        try {
            for (int i = bindEngineInfos.size() - 1; i >= 0; --i) {
                // Records whose engine has no connection are not removed by
                // unbindEngineServiceLocked, so such records stay in the list after this walk.
                if (i >= bindEngineInfos.size()) {
                    continue;
                }
                Pair<Integer, BindEngineInfo> pair = bindEngineInfos.get(i);
                int pid = pair.first;
                // As in onSynergyClientDestroyed, the client binder goes first, so the unbind that
                // follows does not call back into the client.
                engineProcessor.removeClientBinder(pid);
                engineProcessor.unbindEngineServiceLocked(pair.second.getClassName(), pid, false);
            }
        } catch (IndexOutOfBoundsException e) {
            SynergyUtils.logError("EngineProcessor",
                "allSynergyClientDestroyed() IndexOutOfBoundsException");
            e.printStackTrace();
        }
    }

    /**
     * Add all session records of client.
     *
     * @param pid      Synergy client's pid.
     * @param sessions sessions provided by the client.
     */
    public static boolean addSynergyClientSessions(EngineProcessor engineProcessor, int pid,
                                                   List<ManagerSessionWrapper> sessions) {
        // Holds the instance monitor, which is a different object from lock. Through message 1
        // both monitors are held.
        synchronized (engineProcessor) {
            List<ManagerSessionWrapper> sessions2add = new ArrayList<>();
            String pidStr = Integer.toString(pid);

            if (!engineProcessor.mClientSessions.containsKey(pidStr)) {
                SynergyUtils.logDebug("EngineProcessor", "SynerygClient pid: " + pidStr + " set all SynergyClientSession");
                // On a client's first call the given list object itself becomes the stored list,
                // and all of it is passed on to the engines.
                engineProcessor.mClientSessions.put(pidStr, sessions);
            } else {
                // On later calls only sessions not already stored, judged by equals, are appended
                // and passed on. For stored [A,B] and incoming [B,C], the store becomes [A,B,C]
                // and only C is attached.
                List<ManagerSessionWrapper> sessionWrappers = engineProcessor.mClientSessions.get(pidStr);
                if (sessionWrappers != null) {
                    for (ManagerSessionWrapper sessionWrapper : sessions) {
                        if (!sessionWrappers.contains(sessionWrapper)) {
                            sessions2add.add(sessionWrapper);
                            sessionWrappers.add(sessionWrapper);
                            engineProcessor.mClientSessions.put(pidStr, sessionWrappers);
                            SynergyUtils
                                .logDebug("EngineProcessor",
                                    "SynerygClient pid: " +
                                        pid +
                                        "set extra SynergyClientSession to engine name : " +
                                        sessionWrapper.getEngineName());
                        }
                    }
                }
                sessions = sessions2add;
            }
            // With nothing new, for example an empty first list or only duplicates, no engine is
            // contacted and the result is true.
            if (sessions.size() > 0) {
                return engineProcessor.setClientSessionsToEngines(pid, sessions);
            } else {
                SynergyUtils.logDebug("EngineProcessor", "SynerygClient pid: " + pid + "don't have extra SynergyClientSession to set");
                return true;
            }
        }
    }

    /**
     * Returns the engine binder stored by message 4 under this name, or null when none was stored
     * or the engine was cleaned.
     */
    public final IBinder getEngineBinder(String name) {
        SynergyUtils.logDebug("EngineProcessor",
            "getEngineBinder() name: " + name + "  mEngineBinders: " + mEngineBinders);
        synchronized (this.lock) {
            if (this.mEngineBinders.containsKey(name)) {
                return this.mEngineBinders.get(name);
            }
            SynergyUtils.logError("EngineProcessor", "getEngineBinder() Error");
            return null;
        }
    }

    public final boolean isEngineConnectionMapEmpty() {
        SynergyUtils.logDebug("EngineProcessor", "isEngineConnectionMapEmpty()");
        synchronized (this.lock) {
            if (this.mServiceConnections.isEmpty()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Releases keep-alive by setting the status to 0 and removing self-protection when the status
     * is not already 0. It does this either when no connection remains, or when no engine has
     * status 1 and every connected engine name has a status entry. For connections {A,B} and
     * statuses {A:0}, B has no entry, so it returns without releasing. For statuses {A:0,B:2} it
     * releases, and any status of 1 returns at once.
     */
    public final void doUpdateAppManagerStatus() {
        SynergyUtils.logDebug("EngineProcessor", "doUpdateAppManagerStatus");
        if (mEngineStatus == null || mServiceConnections == null || isEngineConnectionMapEmpty()) {
            int currentStatus = KeepAliveSettings.getKeepLiveStatus(mContext.getApplicationContext());
            SynergyUtils.logDebug("EngineProcessor", "doUpdateAppManagerStatus  disable keep live, mCurKeepLiveStatus: " + currentStatus);
            if (currentStatus != 0) {
                KeepAliveSettings.setKeepLiveStatus(mContext.getApplicationContext(), 0);
                SelfProtectUtils.getInstance(mContext).removeProtect();
            }
            return;
        }
        for (String engineName : mEngineStatus.keySet()) {
            if (mEngineStatus.get(engineName) == 1) {
                SynergyUtils.logDebug("EngineProcessor",
                    "doUpdateAppManagerStatus not all engine task is empty, return engineName: " + engineName + " status: " +
                        mEngineStatus.get(engineName));
                return;
            }
        }
        SynergyUtils.logDebug("EngineProcessor",
            "doUpdateAppManagerStatus  mEngineStatus: " + mEngineStatus + " mServiceConnections: " + mServiceConnections);
        // Each connection key must match some status key. The first key without a match returns at
        // once, leaving keep-alive unchanged.
        boolean doActionFlag = true;
        for (String key : mServiceConnections.keySet()) {
            boolean tmpActionFlag = false;
            for (String engineName : mEngineStatus.keySet()) {
                if (engineName.equals(key)) {
                    tmpActionFlag = true;
                    SynergyUtils.logDebug("EngineProcessor",
                        "doUpdateAppManagerStatus  mEngineStatus and mServiceConnections %% equal engineName: " + engineName + " key: " + key);
                    break;
                } else {
                    SynergyUtils.logDebug("EngineProcessor",
                        "doUpdateAppManagerStatus  mEngineStatus and mServiceConnections not equal engineName: " + engineName + " key: " + key);
                }
            }
            doActionFlag = doActionFlag && tmpActionFlag;
            SynergyUtils.logDebug("EngineProcessor",
                "doUpdateAppManagerStatus  tmpActionFlag: " + tmpActionFlag + " doActionFlag: " + doActionFlag);
            if (doActionFlag == false) {
                return;
            }
        }
        SynergyUtils.logDebug("EngineProcessor", "doUpdateAppManagerStatus  disable keep live  doActionFlag: " + doActionFlag);
        // Reaching this point means every connection key had a status entry, since any miss
        // returned inside the loop.
        if (doActionFlag) {
            int currentStatus = KeepAliveSettings.getKeepLiveStatus(mContext.getApplicationContext());
            if (currentStatus != 0) {
                KeepAliveSettings.setKeepLiveStatus(mContext.getApplicationContext(), 0);
                SelfProtectUtils.getInstance(mContext).removeProtect();
            }
        }
    }

    /**
     * Stores status for engineName, replacing any earlier value. A null name is skipped because
     * ConcurrentHashMap rejects null keys.
     */
    public static void updateEngineStatusInfo(EngineProcessor engineProcessor, String engineName, int status) {
        SynergyUtils.logDebug("EngineProcessor", "updateEngineStatusInfo engineName: " + engineName + " status: " + status);
        if (engineProcessor.mEngineStatus == null || engineName == null) return;
        if (engineProcessor.mEngineStatus.containsKey(engineName)) {
            engineProcessor.mEngineStatus.remove(engineName);
        }
        engineProcessor.mEngineStatus.put(engineName, status);
        SynergyUtils.logDebug("EngineProcessor", "updateEngineStatusInfo mEngineStatus: " + engineProcessor.mEngineStatus);
    }

    /**
     * Posts message 9 with the engine name in obj and the status in arg1. mEngineStatus is only
     * updated later on the worker thread, not by the time this returns.
     */
    public final void updateEngineStatus(String engineName, int status) {
        SynergyUtils.logDebug("EngineProcessor", "updateEngineStatus engineName: " + engineName + " status: " + status);
        Message message = this.handler.obtainMessage(9);
        message.obj = engineName;
        message.arg1 = status;
        this.handler.sendMessage(message);
    }

    // The session is added on the worker thread, as message 2 with arg1 the client pid.
    public final void putEngineServiceSession(int pid, ExtendedEngineServiceSessionWrapper sessionWrapper) {
        Message message = this.handler.obtainMessage(2);
        message.obj = sessionWrapper;
        message.arg1 = pid;
        this.handler.sendMessage(message);
    }

    /**
     * Runs each message on the worker thread's looper and holds lock for the whole case. Each what
     * value selects one operation: 1 client sessions, 2 engine session, 3 clean, 4 engine binder,
     * 5 connection, 6 client death, 7 engine death, 8 all clients, 9 status, 10 keep-alive check.
     */
    public final class EngineHandler extends Handler {
        public final WeakReference<EngineProcessor> mEngineProcessorRef;

        public EngineHandler(EngineProcessor engineProcessor, Looper looper) {
            super(looper);
            this.mEngineProcessorRef = new WeakReference<>(engineProcessor);
        }

        @Override
        public final void handleMessage(Message msg) {
            EngineProcessor processor = mEngineProcessorRef.get();
            switch (msg.what) {
                case 1: {
                    synchronized (lock) {
                        // msg.obj must be the client's session list and arg1 its pid. The boolean
                        // result is discarded here.
                        addSynergyClientSessions(EngineProcessor.this, msg.arg1,
                            (List<ManagerSessionWrapper>) msg.obj);
                    }
                    break;
                }
                case 2: {
                    synchronized (lock) {
                        addEngineServiceSession(msg.arg1,
                            (ExtendedEngineServiceSessionWrapper) msg.obj);
                    }
                    break;
                }
                case 3: {
                    synchronized (lock) {
                        doClean(EngineProcessor.this);
                    }
                    break;
                }
                case 4: {
                    synchronized (lock) {
                        // The engine binder travels in the message's data Bundle under a key equal
                        // to the engine name carried in obj. If no binder is found there, nothing
                        // is stored.
                        IBinder binder = msg.getData().getBinder((String) msg.obj);
                        if (binder == null) {
                            SynergyUtils.logError("EngineProcessor", "getBinder return null");
                        } else {
                            String engineName = (String) msg.obj;
                            IBinder engineBinder = msg.getData().getBinder((String) msg.obj);
                            SynergyUtils.logDebug("EngineProcessor",
                                "addEngineBinder() name: " + engineName + " Binder: " + engineBinder);
                            mEngineBinders.put(engineName, engineBinder);
                        }
                    }
                    break;
                }
                case 5: {
                    synchronized (lock) {
                        // The engine name comes from the Bundle key "engine_name" and the bind
                        // record from obj. A later message for the same name replaces the earlier
                        // record.
                        String engineName = msg.getData().getString("engine_name");
                        BindEngineInfo bindEngineInfo = (BindEngineInfo) msg.obj;
                        SynergyUtils.logDebug("EngineProcessor", "addEngineConnection(), name: " + engineName);
                        mServiceConnections.put(engineName, bindEngineInfo);
                    }
                    break;
                }
                case 6: {
                    synchronized (lock) {
                        // arg1 carries the dead client's pid.
                        onSynergyClientDestroyed(EngineProcessor.this, msg.arg1);
                    }
                    break;
                }
                case 7: {
                    synchronized (lock) {
                        // obj carries the dead engine's name.
                        onEngineServiceDestroyed(EngineProcessor.this, (String) msg.obj);
                    }
                    break;
                }
                case 8: {
                    synchronized (lock) {
                        onAllSynergyClientsDestroyed(EngineProcessor.this);
                    }
                    break;
                }
                case 9: {
                    synchronized (lock) {
                        updateEngineStatusInfo(EngineProcessor.this, (String) msg.obj, msg.arg1);
                    }
                    break;
                }
                case 10: {
                    synchronized (lock) {
                        // Re-checks whether keep-alive can be released, using the status and
                        // connection maps as they stand once the earlier queued messages have run.
                        doUpdateAppManagerStatus();
                    }
                    break;
                }
                default: {
                    // Unknown codes are only logged and change no state.
                    SynergyUtils.logDebug("EngineProcessor", "handleMessage() default: " + msg.what);
                    break;
                }
            }
        }
    }

}
