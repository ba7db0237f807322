/*
 * Ties a local ScheduleRequest and a QueueCallBack to the pid and UUID of the synergy request that
 * supplied them. Everything is set through setters only, and there is no explicit constructor, so
 * every field starts as null or 0.
 */
package com.oplus.synergy.bean;

import app.log.SynergyUtils;

import com.oplus.synergy.callback.QueueCallBack;
import com.oplus.synergy.enginemanager.ScheduleRequest;

import java.util.UUID;

public class ScheduleWrapper {

    private static final String TAG = "EngineManagerScheduleWrapper";

    private ScheduleRequest mLocalScheduleRequest;

    private QueueCallBack mQueueCallBack;

    private int mSynergyRequestProviderPid;

    private UUID mSynergyRequestUUID;

    @Override
    public String toString() {
        return "EngineManagerScheduleWrapper{" + "mSynergyRequestProviderPid=" + mSynergyRequestProviderPid + ", mSynergyRequestID="
                + SynergyUtils.extractSegment(mSynergyRequestUUID != null ? mSynergyRequestUUID.toString() : null)
                + ", mScheduleRequest=" + mLocalScheduleRequest + ", mQueueCallBack=" + mQueueCallBack + '}';
    }

    public ScheduleRequest getLocalScheduleRequest() {
        return mLocalScheduleRequest;
    }

    public QueueCallBack getQueueCallBack() {
        return mQueueCallBack;
    }

    public int getSynergyRequestProviderPid() {
        return mSynergyRequestProviderPid;
    }

    public UUID getSynergyRequestUUID() {
        return mSynergyRequestUUID;
    }

    public void setLocalScheduleRequest(ScheduleRequest localScheduleRequest) {
        this.mLocalScheduleRequest = localScheduleRequest;
    }

    public void setQueueCallBack(QueueCallBack queueCallBack) {
        this.mQueueCallBack = queueCallBack;
    }

    public void setSynergyRequestProviderPid(int synergyRequestProviderPid) {
        this.mSynergyRequestProviderPid = synergyRequestProviderPid;
    }

    public void setSynergyRequestUUID(UUID synergyRequestUUID) {
        this.mSynergyRequestUUID = synergyRequestUUID;
    }

}
