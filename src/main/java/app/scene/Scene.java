/*
 * Mutable snapshot of the device's current usage scene: camera availability, audio state,
 * audio-playing processes and top activities. SceneBuilder fills it in place through the setters,
 * each of which logs the new value. Boxed Boolean fields stay null until their setter first runs.
 */
package app.scene;

import java.util.ArrayList;

import app.log.SynergyUtils;

public final class Scene {
    public ArrayList<String> mAudioPkg;
    public ArrayList<String> mAudioProcess;
    public ArrayList<String> mTopAppPkgName;
    public Boolean mIsAllCameraAvailable;
    public Boolean mAudioIsMusic;
    public String mName;
    /**
     * Neither `priority` nor `mAudioPkg` is written by any setter here; toString prints them as
     * they stand.
     */
    public Integer priority;
    public ArrayList<TopActivityInfoProvider.TopActivityInfo> mTopActivityList;


    public final void setAllCameraAvailable(boolean available) {
        this.mIsAllCameraAvailable = Boolean.valueOf(available);
        SynergyUtils.logDebug("d", "Scene, setAllCameraAvailable: " + available);
    }

    public final void setAudioIsMusic(boolean isMusic) {
        this.mAudioIsMusic = Boolean.valueOf(isMusic);
        SynergyUtils.logDebug("d", "Scene, setAudioIsMusic: " + isMusic);
    }

    public final void setAudioProcesses(ArrayList<String> processes) {
        SynergyUtils.logDebug("d", "Scene, setAudioProcess: " + processes);
        // Stores the caller's list itself; null is accepted and means no audio pid information was
        // available.
        this.mAudioProcess = processes;
    }

    public final void setName(String name) {
        this.mName = name;
        SynergyUtils.logDebug("d", "Scene, setName: " + name);
    }

    public final void setTopActivities(ArrayList<TopActivityInfoProvider.TopActivityInfo> activities) {
        this.mTopActivityList = activities;
        SynergyUtils.logDebug("d", "Scene, setTopActivityList: " + activities);
    }

    @Override
    public final String toString() {
        StringBuilder sb = androidx.activity.result.StringHelpers.builder("Scene{mName='");
        androidx.activity.result.StringHelpers.append(sb, this.mName, '\'', ", mPriority=");
        sb.append(this.priority);
        sb.append(", mIsAllCameraAvailable=");
        sb.append(this.mIsAllCameraAvailable);
        sb.append(", mTopActivityList=");
        sb.append(this.mTopActivityList);
        sb.append(", mAudioIsMusic=");
        sb.append(this.mAudioIsMusic);
        sb.append(", mAudioPkg=");
        sb.append(this.mAudioPkg);
        sb.append(", mAudioProcess=");
        sb.append(this.mAudioProcess);
        sb.append('}');
        return sb.toString();
    }

}
