/*
 * Plain mutable holder of an engine name, a list of parameter strings and a task name, with
 * getters, setters and a toString that prints all three.
 */
package com.oplus.synergy.bean;

import java.util.List;

public class BriefEngineInfo {
    private String mEngineName;
    private List<String> mEngineParams;
    private String mTaskName;

    @Override
    public String toString() {
        return "BriefEngineInfo{" +
                "mEngineName='" + mEngineName + '\'' +
                ", mEngineParams=" + mEngineParams +
                ", mTaskName='" + mTaskName + '\'' +
                '}';
    }

    public String getEngineName() {
        return mEngineName;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers' changes show here; it is null
     * until set.
     */
    public List<String> getEngineParams() {
        return mEngineParams;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public void setEngineName(String engineName) {
        this.mEngineName = engineName;
    }

    public void setEngineParams(List<String> engineParams) {
        this.mEngineParams = engineParams;
    }

    public void setTaskName(String taskName) {
        this.mTaskName = taskName;
    }
}
