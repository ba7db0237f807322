/*
 * Singleton that takes client request wrappers and hands each one to a RequestDispatchTask on the
 * executor. On each enqueue it first keeps the keep-alive setting at 1 and asks ComponentHelper to
 * run the client and engine components again if a flag was cleared. It owns the EngineProcessor,
 * whose lock guards the connection checks in startEngine, and a list of integer-keyed
 * BindEngineInfo pairs guarded by its own lock. startEngine either reuses a connection the
 * processor already holds and pushes the request extras into it, or binds the engine service anew.
 * updateEngineStatus forwards status changes to the processor and copies status 0 from two cast
 * engines to their paired engines.
 */
package com.oplus.synergy.enginemanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;

import app.log.SynergyUtils;
import app.relay2.ComponentHelper;
import app.relay2.KeepAliveSettings;
import app.relay2.MainHandlerHolder;
import app.relay2.SelfProtectUtils;
import com.oplus.synergy.bean.RequestWrapper;
import com.oplus.synergy.bean.ScheduleWrapper;
import com.oplus.synergy.callback.BindEngineInfo;
import com.oplus.synergy.callback.QueueCallBack;
import com.oplus.synergysdk.IEngine;
import engine.EngineManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class EngineManagerImpl {
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully published
     * instance.
     */
    public static volatile EngineManagerImpl sInstance;
    public Context context;
    public EngineProcessor engineProcessor;
    public RequestExecutorApi executorProvider;
    public MainHandlerHolder scheduler;
    /**
     * Each pair holds the integer given to addBindEngineInfo and its BindEngineInfo; startEngine
     * passes the request priority as that integer and looks entries up by class name and priority.
     */
    public ArrayList<Pair<Integer, BindEngineInfo>> bindEngineInfos = new ArrayList<>();
    /**
     * Guards appends to and reads of bindEngineInfos; it is a separate lock from
     * engineProcessor.lock.
     */
    public final Object lock = new Object();
    /**
     * The flags record that ensureComponentRunning was called. enqueue calls it again only after
     * a flag is cleared.
     */
    public boolean clientBound = false;
    public boolean engineBound = false;

    public EngineManagerImpl(final Context context) {
        final RequestExecutor executorProvider = new RequestExecutor();
        // The scheduler receives this manager, which StopEngineRunnable later reads back through
        // holder.manager.
        final MainHandlerHolder scheduler = new MainHandlerHolder(executorProvider, this, 6);
        final EngineProcessor engineProcessor = new EngineProcessor(context, this);
        this.context = context;
        this.executorProvider = executorProvider;
        this.scheduler = scheduler;
        this.engineProcessor = engineProcessor;
        // Both components are started here, so the flags start out true and the first enqueue
        // does not start them again.
        ComponentHelper.ensureComponentRunning(context.getApplicationContext(), "com.oplus.synergy.client");
        ComponentHelper.ensureComponentRunning(context.getApplicationContext(), "com.oplus.synergy.engine");
        this.clientBound = true;
        this.engineBound = true;
    }

    /**
     * Double-checked creation: the class lock is taken only while sInstance is still null. The
     * context argument is used only by the call that creates the instance; later callers get that
     * instance whatever context they pass.
     */
    public static EngineManagerImpl getInstance(final Context context) {
        if (EngineManagerImpl.sInstance == null) {
            synchronized (EngineManagerImpl.class) {
                if (EngineManagerImpl.sInstance == null) {
                    EngineManagerImpl.sInstance = new EngineManagerImpl(context);
                }
            }
        }
        return EngineManagerImpl.sInstance;
    }

    /**
     * The first argument becomes the pair's Integer; startEngine passes the request priority here,
     * so lookups compare it with a priority rather than a process id.
     */
    public final void addBindEngineInfo(final int clientPid, final BindEngineInfo bindEngineInfo) {
        synchronized (this.lock) {
            this.bindEngineInfos.add(Pair.create(clientPid, bindEngineInfo));
        }
    }

    /**
     * Runs on the caller's thread up to the final execute, then returns without waiting for the
     * dispatch task.
     */
    public final void enqueue(final RequestWrapper requestWrapper, final QueueCallBack queueCallBack) {
        final int keepAliveStatus = KeepAliveSettings.getKeepLiveStatus(this.context.getApplicationContext());
        SynergyUtils.logDebug("EngineManagerImpl", "enqueue() will add keep live again : " + keepAliveStatus);
        // Every enqueue reads the keep-alive status; any value other than 1, such as 0, is
        // overwritten with 1 and self-protection is scheduled again, while a value of 1 skips both
        // steps.
        if (1 != keepAliveStatus) {
            KeepAliveSettings.setKeepLiveStatus(this.context.getApplicationContext(), 1);
            SelfProtectUtils.getInstance(this.context).scheduleProtect();
        }
        if (!this.clientBound) {
            ComponentHelper.ensureComponentRunning(this.context.getApplicationContext(), "com.oplus.synergy.client");
            this.clientBound = true;
        }
        if (!this.engineBound) {
            ComponentHelper.ensureComponentRunning(this.context.getApplicationContext(), "com.oplus.synergy.engine");
            this.engineBound = true;
        }
        RequestWrapper clone = requestWrapper;
        // Only wrappers with client pid -1 are copied; any other pid, say 1234, is dispatched as
        // the same object. For pid -1 each BasicScheduleRequest is cloned into a new list, and the
        // UUID, the pid and the engine name list are carried over, the name list as returned, not
        // cloned here.
        if (requestWrapper.getClientPid() == -1) {
            clone = null;
            SynergyUtils.logDebug("Util", "cloneRequestWrapper()");
            final RequestWrapper requestWrapperCopy = new RequestWrapper();
            final List<BasicScheduleRequest> scheduleRequestList = requestWrapper.getScheduleRequestList();
            // A null or empty list leaves clone null, so a pid -1 request with no schedule
            // requests is logged and dropped by the check below.
            if (scheduleRequestList == null || scheduleRequestList.size() == 0) {
                SynergyUtils.logError("Util", "cloneRequestWrapper() Error:  LocalScheduleRequest List empty.");
            } else {
                final ArrayList<BasicScheduleRequest> list = new ArrayList<>();
                final Iterator<BasicScheduleRequest> iterator = scheduleRequestList.iterator();
                while (iterator.hasNext()) {
                    list.add((BasicScheduleRequest) iterator.next().clone());
                }
                requestWrapperCopy.setScheduleRequestList(list);
                requestWrapperCopy.setRequestUUID(requestWrapper.getRequestUUID());
                requestWrapperCopy.setClientPid(requestWrapper.getClientPid());
                requestWrapperCopy.setEngineNameList(requestWrapper.getEngineNameList());
                SynergyUtils.logDebug("Util", "cloneRequestWrapper() mRequestWrapper(Adjust): " + requestWrapperCopy);
                clone = requestWrapperCopy;
            }
        }
        // Only the pid -1 path with an empty list reaches this return. The cast in the next step
        // assumes executorProvider is the RequestExecutor built in the constructor.
        if (clone == null) {
            SynergyUtils.logError("EngineManagerImpl", "enqueue() Error mRequestWrapper is null");
            return;
        }
        ((RequestExecutor) this.executorProvider).executor.execute(new RequestDispatchTask(new EngineManagerHolder(this), clone, queueCallBack));
    }

    /**
     * Returns the same list that addBindEngineInfo appends to, not a copy; the lock is held only
     * while the reference is read.
     */
    public final List<Pair<Integer, BindEngineInfo>> getBindEngineInfos() {
        synchronized (this.lock) {
            return this.bindEngineInfos;
        }
    }

    /**
     * Clearing engineBound makes the next enqueue call ensureComponentRunning for the engine
     * component again.
     */
    public final void disableEngineDeathBroadcast() {
        this.engineBound = false;
        SynergyUtils.logDebug("EngineManagerImpl", "setEngineDeathBroadCastStatus()  mEngineDeathBroadCastStatus: false");
    }

    /**
     * needBindService stays true when the processor has no connection entry for the package, its
     * binder is null, the entry's value is null, or a remote call throws; in those cases a new
     * bind is made after the lock is released.
     */
    public final void startEngine(final UUID uuid, final int clientPid, final ScheduleRequest scheduleRequest, final QueueCallBack queueCallBack) {
        SynergyUtils.logDebug("EngineManagerImpl", "client pid: " + clientPid + " start Engine");
        final EngineProcessor engineProcessor = this.engineProcessor;
        Objects.requireNonNull(engineProcessor);
        SynergyUtils.logDebug("EngineProcessor", "startEngine()");
        boolean needBindService = true;
        // Holding the processor lock keeps the connection lookup, callback registration and
        // applyConfig together as one step for other holders of that lock.
        synchronized (engineProcessor.lock) {
            final String packageName = scheduleRequest.getPackageName();
            final int priority = scheduleRequest.getPriority();
            SynergyUtils.logDebug("EngineProcessor", "Check SynergyClient: " + priority + "whether bind engine: " + packageName);
            if (engineProcessor.mServiceConnections.containsKey(packageName)) {
                final IBinder engineBinder = engineProcessor.getEngineBinder(packageName);
                // A registered connection without a binder falls through with needBindService
                // still true, so the service is bound again below.
                if (engineBinder == null) {
                    SynergyUtils.logError("EngineProcessor", "checkEngineServiceStatusLocked() engineBinder is null direct return");
                } else if (priority == -2 || priority == -1 || priority == -3) {
                    // OAF, NFC and phone book requests only hand the bundle to the bound engine again
                    SynergyUtils.logDebug("EngineProcessor", "checkEngineServiceStatusLocked OAF_PID or NFC_PID or PHONE_BOOK_PID request bind engine again");
                    try {
                        SynergyUtils.logDebug("EngineProcessor", "checkEngineServiceStatusLocked()");
                        IEngine.Stub.asInterface(engineBinder).applyConfig(scheduleRequest.getExtras());
                        SynergyUtils.logDebug("EngineProcessor", "Engine Service: " + packageName + " has binded, set Bundle to Engine Service ");
                        needBindService = false;
                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    SynergyUtils.logDebug("EngineProcessor", "checkEngineServiceStatusLocked() SynergyClient Normal PID");
                    // alreadyBound becomes true if any recorded entry matches both class name and
                    // priority, and the loop does not stop at the first match. For priority 5 on
                    // package P, an entry (5, P) prevents a duplicate record, while (4, P) does
                    // not.
                    boolean alreadyBound = false;
                    final Iterator<Pair<Integer, BindEngineInfo>> iterator = engineProcessor.mEngineManager.getBindEngineInfos().iterator();
                    while (iterator.hasNext()) {
                        final Pair<Integer, BindEngineInfo> pair = iterator.next();
                        // The Integer stored with each entry is the request priority,
                        // as passed to addBindEngineInfo below.
                        if (packageName.equals(pair.second.getClassName()) && priority == pair.first) {
                            SynergyUtils.logDebug("EngineProcessor", "Client: " + priority + " has binded Engine Service: " + packageName);
                            alreadyBound = true;
                        }
                    }
                    // A null value here skips registration and leaves needBindService true, so the
                    // service is bound afresh.
                    if (engineProcessor.mServiceConnections.get(packageName) != null) {
                        if (!alreadyBound) {
                            SynergyUtils.logDebug("EngineProcessor", "Client: " + priority + " bind Engine Service: " + packageName);
                            final BindEngineInfo bindEngineInfo = new BindEngineInfo.Builder(packageName).setIEngineService(engineBinder).setServiceConnection(engineProcessor.mServiceConnections.get(packageName).getServiceConnection()).setQueueCallBack(queueCallBack).build();
                            engineProcessor.mEngineManager.addBindEngineInfo(priority, bindEngineInfo);
                        }
                        // The connection's queue callback is replaced on every reuse, even when
                        // the pair was already recorded, so the connection holds the latest
                        // caller's callback.
                        engineProcessor.mServiceConnections.get(packageName).setQueueCallBack(queueCallBack);
                        try {
                            // A new BoundEngineStatusCallback is registered on each reuse before
                            // the extras are applied; needBindService clears only if both remote
                            // calls return.
                            IEngine.Stub.asInterface(engineBinder).registerStatusCallback(new BoundEngineStatusCallback(engineProcessor, priority, uuid, packageName));
                            SynergyUtils.logDebug("EngineProcessor", "checkEngineServiceStatusLocked() Normal PID will call setBundle");
                            IEngine.Stub.asInterface(engineBinder).applyConfig(scheduleRequest.getExtras());
                            SynergyUtils.logDebug("EngineProcessor", "Engine Service: " + packageName + " has binded, set Bundle to Engine Service ");
                            needBindService = false;
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        SynergyUtils.logError("EngineProcessor", "mServiceConnections.get(engineNameStr) is null");
                    }
                }
            }
        }
        SynergyUtils.logDebug("EngineProcessor", "startEngine() needBindService: " + needBindService);
        // The ScheduleWrapper only carries the request, pid, UUID and callback into the intent and
        // the BindEngineInfo built from them.
        if (needBindService) {
            final ScheduleWrapper scheduleWrapper = new ScheduleWrapper();
            scheduleWrapper.setQueueCallBack(queueCallBack);
            scheduleWrapper.setLocalScheduleRequest(scheduleRequest);
            scheduleWrapper.setSynergyRequestProviderPid(clientPid);
            scheduleWrapper.setSynergyRequestUUID(uuid);
            final Intent intent = new Intent();
            // Extras are copied only when present; a null bundle leaves the intent without extras.
            if (scheduleWrapper.getLocalScheduleRequest().getExtras() != null) {
                intent.putExtras(scheduleWrapper.getLocalScheduleRequest().getExtras());
            }
            // The request id serves as the component's package and getPackageName as its class
            // name.
            intent.setComponent(new ComponentName(scheduleWrapper.getLocalScheduleRequest().getRequestId(), scheduleWrapper.getLocalScheduleRequest().getPackageName()));
            final BindEngineInfo bindEngineInfo = new BindEngineInfo.Builder(scheduleWrapper.getLocalScheduleRequest().getPackageName()).setContext(engineProcessor.mContext).setBundles(scheduleWrapper.getLocalScheduleRequest().getExtras()).setClientPid(scheduleWrapper.getSynergyRequestProviderPid()).setUUID(scheduleWrapper.getSynergyRequestUUID()).setQueueCallBack(scheduleWrapper.getQueueCallBack()).build();
            // Called before the bind so that bindService receives the connection this
            // BindEngineInfo sets up.
            bindEngineInfo.setServiceConnection();
            SynergyUtils.logDebug("EngineProcessor", "Really bind Engine service: " + scheduleWrapper.getLocalScheduleRequest().getPackageName());
            // BIND_AUTO_CREATE makes Android create the service if it is not running, for as long
            // as the binding exists.
            engineProcessor.mContext.bindService(intent, bindEngineInfo.getServiceConnection(), Context.BIND_AUTO_CREATE);
        } else {
            SynergyUtils.logDebug("EngineProcessor", "startEngine()  name: " + scheduleRequest.getPackageName());
            // Reuse path only: an empty name is just logged; otherwise a null uuid makes
            // EngineManager stop the engine that was just configured, while a non-null uuid leaves
            // it running.
            if (scheduleRequest.getPackageName().isEmpty()) {
                SynergyUtils.logError("EngineProcessor", "engineName is null");
            } else {
                SynergyUtils.logDebug("EngineProcessor", "engineName: " + scheduleRequest.getPackageName());
                if (uuid == null) {
                    EngineManager.getInstance().stopEngine(scheduleRequest.getPackageName());
                }
            }
        }
    }

    /**
     * A null name is logged and ignored. Otherwise the status goes to the processor, and status 0
     * for either cast engine also goes to its paired engine: CastEngineService also updates
     * HandOffEngineService, and PcCastEngineService also updates FileShareEngineService. Any other
     * status, say 1, reaches only the named engine.
     */
    public final void updateEngineStatus(final String engineName, final int status) {
        SynergyUtils.logDebug("EngineManagerImpl", "updateEngineStatus engineName: " + engineName + " status" + status);
        if (engineName == null) {
            return;
        }
        this.engineProcessor.updateEngineStatus(engineName, status);
        if (engineName.equals("com.oplus.linker.synergy.castengine.engine.CastEngineService") && status == 0) {
            this.engineProcessor.updateEngineStatus("com.oplus.linker.synergy.engine.HandOffEngineService", status);
        }
        if (engineName.equals("com.oplus.linker.synergy.castengine.engine.pc.PcCastEngineService") && status == 0) {
            this.engineProcessor.updateEngineStatus("com.oplus.linker.synergy.fileshareengine.engine.FileShareEngineService", status);
        }
    }
}
