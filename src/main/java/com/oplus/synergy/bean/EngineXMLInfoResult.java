/*
 * Holds one parsed config as two lists, engine definitions and requests, filled by the manager's
 * parser and by its merge.
 */
package com.oplus.synergy.bean;

import androidx.activity.result.StringHelpers;

import java.util.List;

public class EngineXMLInfoResult {
    private static final String TAG = "EngineXMLInfoResult";
    /**
     * Setters keep the given list itself, so later changes to that list show here; each list is
     * null until set.
     */
    private List<EngineInfo> mEngineInfoList;
    private List<RequestInfo> mRequestInfoList;

    public EngineXMLInfoResult() {}

    public List<EngineInfo> getEngineInfoList() {
        return this.mEngineInfoList;
    }

    public List<RequestInfo> getRequestInfoList() {
        return this.mRequestInfoList;
    }

    public void setEngineInfoList(List<EngineInfo> engineInfoList) {
        this.mEngineInfoList = engineInfoList;
    }

    public void setRequestInfoList(List<RequestInfo> requestInfoList) {
        this.mRequestInfoList = requestInfoList;
    }


    @Override
    public String toString() {
        return StringHelpers.builder("EngineXMLInfoResult{mEngineInfoList=").append(this.mEngineInfoList).append(", mRequestInfoList=").append(this.mRequestInfoList).append('}').toString();
    }
}
