/*
 * Runnable that, for one client pid, asks the EngineProcessor to unbind each engine named in a
 * request wrapper's schedule list. The constructor captures the list and the pid. run reaches the
 * processor through the holder's manager and that manager's scheduler, and takes the processor
 * lock once per request.
 */
package com.oplus.synergy.enginemanager;

import app.log.SynergyUtils;
import app.relay2.MainHandlerHolder;
import com.oplus.synergy.bean.RequestWrapper;
import com.oplus.synergy.callback.QueueCallBack;

import java.util.List;
import java.util.Objects;

public final class StopEngineRunnable implements Runnable {
    public int clientPid;
    public final EngineManagerHolder managerHolder;
    public QueueCallBack queueCallBack;
    public List<? extends ScheduleRequest> scheduleRequests;

    public StopEngineRunnable(EngineManagerHolder holder, RequestWrapper requestWrapper, QueueCallBack queueCallBack) {
        this.managerHolder = holder;
        this.scheduleRequests = requestWrapper.getScheduleRequestList();
        this.queueCallBack = queueCallBack;
        this.clientPid = requestWrapper.getClientPid();
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainHandlerHolder holder = this.managerHolder.manager.scheduler;
        Objects.requireNonNull(holder);
        // Each unbind takes the lock separately, so other holders of the lock can run between
        // requests.
        for (ScheduleRequest req : scheduleRequests) {
            EngineManagerImpl impl = (EngineManagerImpl) holder.manager;
            Objects.requireNonNull(impl);
            SynergyUtils.logDebug("EngineManagerImpl", "pid: " + clientPid + " stop Engine");
            EngineProcessor proc = impl.engineProcessor;
            String engineName = req.getPackageName();
            // The unbind holds the processor lock, the same lock startEngine holds while it
            // checks existing connections.
            synchronized (proc.lock) {
                proc.unbindEngineServiceLocked(engineName, clientPid, true);
            }
        }
    }
}
