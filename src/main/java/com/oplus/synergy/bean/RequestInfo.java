/*
 * Carries an action, a value, a description and a list of BriefEngineInfo objects in mutable
 * fields with plain accessors. The list is stored and returned by reference, so a change a caller
 * makes to it after setBriefEngineInfos shows up through getBriefEngineInfos.
 */
package com.oplus.synergy.bean;

import java.util.List;

public class RequestInfo {

    private String mAction;

    private String mValue;

    private String mDescription;

    private List<BriefEngineInfo> mBriefEngineInfos;

    @Override
    public String toString() {
        return "RequestInfo{" + "mAction='" + mAction + '\'' + ", mValue='" + mValue + '\'' + ", mDescription='" + mDescription + '\''
                + ", mBriefEngineInfos=" + mBriefEngineInfos + '}';
    }

    public String getAction() {
        return mAction;
    }

    public List<BriefEngineInfo> getBriefEngineInfos() {
        return mBriefEngineInfos;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * This getter keeps the field's m prefix while its setter is named setDescription; both read
     * or write mDescription.
     */
    public String getmDescription() {
        return mDescription;
    }

    public void setAction(String mAction) {
        this.mAction = mAction;
    }

    public void setBriefEngineInfos(List<BriefEngineInfo> info) {
        this.mBriefEngineInfos = info;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }
}
