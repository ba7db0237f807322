/*
 * Names a task and holds the list of task names it conflicts with. The list is stored by reference
 * and starts as null, so getConflictTasks can return null.
 */
package com.oplus.synergy.bean;

import java.util.List;

public class TaskInfo {

    private List<String> mConflictTasks;

    private String mTaskName;

    @Override
    public String toString() {
        return "TaskInfo{" + "mTaskName='" + mTaskName + '\'' + ", mConflictTasks=" + mConflictTasks + '}';
    }

    public List<String> getConflictTasks() {
        return mConflictTasks;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public void setConflictTasks(List<String> conflictTasks) {
        this.mConflictTasks = conflictTasks;
    }

    public void setTaskName(String taskName) {
        this.mTaskName = taskName;
    }
}
