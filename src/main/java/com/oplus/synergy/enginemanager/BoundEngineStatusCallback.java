/*
 * Ties an already-bound engine's status reports back to the startEngine request that registered
 * this callback. Each report first updates EngineManagerImpl's status table. A report of 2 then
 * wraps the binder that EngineProcessor keeps in mEngineBinders into a ManagerSessionWrapper. That
 * wrapper is paired with the request UUID and stored under the client pid through
 * putEngineServiceSession. The binder must be in mEngineBinders before status 2 arrives, or only
 * an error is logged.
 */
package com.oplus.synergy.enginemanager;

import app.log.SynergyUtils;
import com.oplus.synergy.bean.ExtendedEngineServiceSessionWrapper;
import com.oplus.synergy.bean.ManagerSessionWrapper;
import com.oplus.synergysdk.IEngineStatusCallback;

import java.util.UUID;

/**
 * Status callback registered with an engine that is already bound. It keeps the pid, request UUID
 * and engine name from startEngine so a later status change can be tied back to that request.
 */
class BoundEngineStatusCallback extends IEngineStatusCallback.Stub {
    public final int clientPid;
    public final UUID requestUuid;
    public final String engineName;
    /**
     * Gives access to the processor's mContext, mEngineBinders and putEngineServiceSession; the
     * callback keeps no state of its own beyond these four final fields.
     */
    public final EngineProcessor engineProcessor;

    public BoundEngineStatusCallback(EngineProcessor engineProcessor, int clientPid, UUID requestUuid, String engineName) {
        this.engineProcessor = engineProcessor;
        this.clientPid = clientPid;
        this.requestUuid = requestUuid;
        this.engineName = engineName;
    }

    @Override // com.oplus.synergysdk.IEngineStatusCallback
    public final boolean onEngineStatusChanged(String engineNameStr, int status) {
        SynergyUtils.logDebug("EngineProcessor", "onEngineStatusChanged engineName: " + engineNameStr + " status: " + status);
        // Every reported status reaches the manager first, whatever its value, so the status table
        // is updated even when no session is recorded.
        EngineManagerImpl.getInstance(engineProcessor.mContext).updateEngineStatus(engineNameStr, status);
        // Only status 2 records a session, and the binder is looked up by the captured engine
        // name, not by the name the engine reports.
        if (status == 2) {
            ManagerSessionWrapper managerSessionWrapper = new ManagerSessionWrapper();
            managerSessionWrapper.setEngineName(engineName);
            if (engineProcessor.mEngineBinders.get(engineName) != null) {
                managerSessionWrapper.setiBinder(engineProcessor.mEngineBinders.get(engineName));
                ExtendedEngineServiceSessionWrapper sessionWrapper = new ExtendedEngineServiceSessionWrapper();
                sessionWrapper.setManagerSessionWrapper(managerSessionWrapper);
                sessionWrapper.setUUID(requestUuid);
                // Suppose the callback was made with pid 4321 for engine A and a report (B, 2)
                // arrives. B's status is updated, but the session holds A's name and binder and is
                // filed under pid 4321.
                engineProcessor.putEngineServiceSession(clientPid, sessionWrapper);
            } else {
                SynergyUtils.logError("EngineProcessor", "addEngineServiceSession() error");
            }
        }
        // Always returns true, whatever the status.
        return true;
    }
}
