/*
 * Mutable description of an engine: its name, package name, class name and action name, plus a
 * list of TaskInfo entries. Every field starts null and changes only through its setter. toString
 * prints all fields, with the tasks in the list's own string form.
 */
package com.oplus.synergy.bean;

import java.util.List;

public class EngineInfo {

    private String mEngineName; //engineName
    private String mPkgName; //packageName
    private String mClsName; //className
    private String mActionName; //actionName
    private List<TaskInfo> mTaskInfoList; //taskInfo列表

    @Override
    public String toString() {
        return "EngineInfo{" +
                "mEngineName='" + mEngineName + '\'' +
                ", mPkgName='" + mPkgName + '\'' +
                ", mClsName='" + mClsName + '\'' +
                ", mActionName='" + mActionName + '\'' +
                ", mTaskInfoList=" + mTaskInfoList +
                '}';
    }

    public String getActionName() {
        return mActionName;
    }

    public String getClsName() {
        return mClsName;
    }

    public String getEngineName() {
        return mEngineName;
    }

    public String getPkgName() {
        return mPkgName;
    }

    /**
     * Returns the stored list without copying; it stays null until setTaskInfoList is called.
     */
    public List<TaskInfo> getTaskInfoList() {
        return mTaskInfoList;
    }

    public void setActionName(String actionName) {
        this.mActionName = actionName;
    }

    public void setClsName(String clsName) {
        this.mClsName = clsName;
    }

    public void setEngineName(String engineName) {
        this.mEngineName = engineName;
    }

    public void setPkgName(String pkgName) {
        this.mPkgName = pkgName;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list are visible through this
     * object.
     */
    public void setTaskInfoList(List<TaskInfo> taskInfoList) {
        this.mTaskInfoList = taskInfoList;
    }
}
