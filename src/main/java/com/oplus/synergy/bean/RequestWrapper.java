/*
 * Groups what belongs to one synergy request: the schedule requests, the client's pid, the request
 * UUID, the engine names, the started engine names, the client callback and an android Message.
 * The five-argument constructor fills the first five. The callback and the Message are set only
 * through their setters, so they stay null after either constructor until those setters run. Lists
 * are kept by reference and not copied, so the wrapper and whoever built it share them.
 */
package com.oplus.synergy.bean;

import android.os.Message;

import app.log.SynergyUtils;

import com.oplus.synergy.ISynergyRequestCallback;
import com.oplus.synergy.enginemanager.BasicScheduleRequest;

import java.util.List;
import java.util.UUID;

public class RequestWrapper {

    private int mClientPid;

    private List<String> mEngineNameList;

    private ISynergyRequestCallback mISynergyRequestCallback;

    private UUID mRequestUUID;

    private List<BasicScheduleRequest> mScheduleRequestList;

    private List<String> mStartedEngineNameList;

    private Message mSynergyRequestMsg;

    @Override
    public String toString() {
        return "RequestWrapper{" + "mScheduleRequestList=" + mScheduleRequestList + ", mISynergyRequestCallback="
                + mISynergyRequestCallback + ", mEngineNameList=" + mEngineNameList + ", mStartedEngineNameList="
                + mStartedEngineNameList + ", mClientPid=" + mClientPid + ", mRequestID="
                + SynergyUtils.extractSegment(mRequestUUID != null ? mRequestUUID.toString() : null) + ", mSynergyRequestMsg="
                + mSynergyRequestMsg + '}';
    }

    public RequestWrapper(List<BasicScheduleRequest> mScheduleRequestList, int mClientPid, UUID mRequestUUID,
            List<String> mEngineNameList, List<String> mStartedEngineNameList) {
        this.mScheduleRequestList = mScheduleRequestList;
        this.mClientPid = mClientPid;
        this.mRequestUUID = mRequestUUID;
        this.mEngineNameList = mEngineNameList;
        this.mStartedEngineNameList = mStartedEngineNameList;
    }

    /**
     * Leaves every reference field null and mClientPid at 0; callers fill them through the
     * setters.
     */
    public RequestWrapper() {}

    public int getClientPid() {
        return mClientPid;
    }

    public List<String> getEngineNameList() {
        return mEngineNameList;
    }

    public ISynergyRequestCallback getISynergyRequestCallback() {
        return mISynergyRequestCallback;
    }

    public UUID getRequestUUID() {
        return mRequestUUID;
    }

    public List<BasicScheduleRequest> getScheduleRequestList() {
        return mScheduleRequestList;
    }

    public List<String> getStartedEngineNameList() {
        return mStartedEngineNameList;
    }

    public Message getSynergyRequestMsg() {
        return mSynergyRequestMsg;
    }

    public void setClientPid(int clientPid) {
        this.mClientPid = clientPid;
    }

    public void setEngineNameList(List<String> engineNameList) {
        this.mEngineNameList = engineNameList;
    }

    public void setISynergyRequestCallback(ISynergyRequestCallback ISynergyRequestCallback) {
        this.mISynergyRequestCallback = ISynergyRequestCallback;
    }

    public void setRequestUUID(UUID requestUUID) {
        this.mRequestUUID = requestUUID;
    }

    public void setScheduleRequestList(List<BasicScheduleRequest> scheduleRequestList) {
        this.mScheduleRequestList = scheduleRequestList;
    }

    public void setStartedEngineNameList(List<String> startedEngineNameList) {
        this.mStartedEngineNameList = startedEngineNameList;
    }

    public void setSynergyRequestMsg(Message synergyRequestMsg) {
        this.mSynergyRequestMsg = synergyRequestMsg;
    }
}
