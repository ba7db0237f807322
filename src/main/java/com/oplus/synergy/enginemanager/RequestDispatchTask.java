package com.oplus.synergy.enginemanager;

import com.oplus.synergy.bean.RequestWrapper;
import com.oplus.synergy.callback.QueueCallBack;

import java.util.List;
import java.util.UUID;

import app.relay2.MainHandlerHolder;

/**
 * Starts engines for one wrapper; every request shares the wrapper's UUID, client pid and
 * callback.
 */
public final class RequestDispatchTask implements Runnable {
    public final EngineManagerHolder engine;
    public List<? extends ScheduleRequest> requests;
    public QueueCallBack callBack;
    public int clientPid;
    public UUID requestUuid;

    /**
     * The list, pid and UUID are read once here; later wrapper changes are not seen.
     */
    public RequestDispatchTask(EngineManagerHolder engineMgr, RequestWrapper requestWrapper, QueueCallBack queueCallBack) {
        engine = engineMgr;
        requests = requestWrapper.getScheduleRequestList();
        callBack = queueCallBack;
        clientPid = requestWrapper.getClientPid();
        requestUuid = requestWrapper.getRequestUUID();
    }

    @Override
    public void run() {
        // Starts an engine for every request of the wrapper
        MainHandlerHolder scheduler = engine.manager.scheduler;
        // Runs in list order; an empty list starts nothing. The cast throws if the manager is not
        // an EngineManagerImpl.
        for (ScheduleRequest request : requests) {
            ((EngineManagerImpl) scheduler.manager).startEngine(requestUuid, clientPid, request, callBack);
        }
    }

}
