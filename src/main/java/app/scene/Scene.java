package app.scene;

import java.util.ArrayList;

import app.log.SynergyUtils;

/**
 * Snapshot filled by SceneBuilder. Every field is null until its setter runs, so the Boolean
 * fields tell "not yet known" apart from false.
 */
public final class Scene {
    public ArrayList<String> audioPkgs;
    public ArrayList<String> audioProcesses;
    public ArrayList<String> audioPids;
    public Boolean allCameraAvailable;
    public Boolean audioIsMusic;
    public String name;
    public Integer priority;
    public ArrayList<TopActivityInfoProvider.TopActivityInfo> topActivities;


    public final void setAllCameraAvailable(boolean available) {
        this.allCameraAvailable = Boolean.valueOf(available);
        SynergyUtils.logDebug("d", "Scene, setAllCameraAvailable: " + available);
    }

    public final void setAudioIsMusic(boolean isMusic) {
        this.audioIsMusic = Boolean.valueOf(isMusic);
        SynergyUtils.logDebug("d", "Scene, setAudioIsMusic: " + isMusic);
    }

    /**
     * Null means no pid string was read. An empty list means pids were read but none matched a
     * running process.
     */
    public final void setAudioProcesses(ArrayList<String> processes) {
        SynergyUtils.logDebug("d", "Scene, setAudioProcess: " + processes);
        this.audioProcesses = processes;
    }

    public final void setName(String name) {
        this.name = name;
        SynergyUtils.logDebug("d", "Scene, setName: " + name);
    }

    public final void setTopActivities(ArrayList<TopActivityInfoProvider.TopActivityInfo> activities) {
        this.topActivities = activities;
        SynergyUtils.logDebug("d", "Scene, setTopActivityList: " + activities);
    }

    /**
     * Unset fields print as "null".
     */
    @Override
    public final String toString() {
        StringBuilder sb = androidx.activity.result.a_2.q("Scene{mName='");
        androidx.activity.result.a_2.z(sb, this.name, '\'', ", mPriority=");
        sb.append(this.priority);
        sb.append(", mIsAllCameraAvailable=");
        sb.append(this.allCameraAvailable);
        sb.append(", mTopActivityList=");
        sb.append(this.topActivities);
        sb.append(", mAudioIsMusic=");
        sb.append(this.audioIsMusic);
        sb.append(", mAudioPkg=");
        sb.append(this.audioPkgs);
        sb.append(", mAudioProcess=");
        sb.append(this.audioProcesses);
        sb.append('}');
        return sb.toString();
    }

}
