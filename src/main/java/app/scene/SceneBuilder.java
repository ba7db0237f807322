/*
 * Keeps one process-wide Scene up to date. The singleton owns a camera monitor, a top-activity
 * provider and cached system services. Camera events refresh only the camera flag, through
 * CameraStateListener. buildCurrentScene refreshes every field in a fixed sequence: music state,
 * audio processes, top activities, then cameras. The same Scene object is mutated each time, so
 * anyone holding a reference sees later updates.
 */
package app.scene;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import app.log.SynergyUtils;

public final class SceneBuilder {
    public CameraStateMonitor cameraMonitor;
    public Context appContext;
    public TopActivityInfoProvider topActivityProvider;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile SceneBuilder instance;
    public Scene scene = new Scene();
    public SystemServices systemServices;
    public boolean ready = false;
    /**
     * Initialized with the other field initializers, before the constructor body hands it to the
     * camera monitor.
     */
    public CameraStateListener cameraListener = new CameraStateListener();

    public interface CameraStateCallback {
    }

    public final class CameraStateListener implements CameraStateCallback {
        /**
         * Runs on the camera callback thread and updates only the camera flag of the shared scene.
         */
        public final void onCameraStateChange() {
            SceneBuilder current = SceneBuilder.instance;
            SynergyUtils.logDebug("e", "onCameraStateChange");
            SceneBuilder builder = SceneBuilder.this;
            if (builder.scene != null) {
                builder.scene.setAllCameraAvailable(builder.cameraMonitor.isAllCamerasAvailable());
            }
        }
    }

    /**
     * The context passed on the first call decides the instance; contexts passed on later calls
     * are ignored.
     */
    public static SceneBuilder getInstance(Context context) {
        if (instance == null) {
            synchronized (SceneBuilder.class) {
                if (instance == null) {
                    instance = new SceneBuilder(context);
                }
            }
        }
        return instance;
    }

    public SceneBuilder(Context context) {
        this.appContext = context.getApplicationContext();
        this.cameraMonitor = new CameraStateMonitor(this.appContext);
        this.cameraMonitor.callback = this.cameraListener;
        this.topActivityProvider = new TopActivityInfoProvider();
        this.systemServices = new SystemServices(this.appContext);
    }

    public final void buildCurrentScene() {
        SynergyUtils.logDebug("e", "buildCurrentScene");
        Scene currentScene = this.scene;
        AudioManager audioManager = (AudioManager) this.systemServices.context.getSystemService("audio");
        boolean musicActive;
        if (audioManager != null) {
            musicActive = audioManager.isMusicActive();
        } else {
            musicActive = false;
        }
        SynergyUtils.logDebug("b", "isMusicActive, result: " + musicActive);
        currentScene.setAudioIsMusic(musicActive);
        Scene scene = this.scene;
        SystemServices systemServices = this.systemServices;
        String pids = null;
        // The "get_pid" parameter is treated as a colon-separated pid list: for "1234:abc:5678"
        // the loop below keeps [1234, 5678] and silently drops "abc".
        String parameters = systemServices.audioManager.getParameters("get_pid");
        ArrayList audioProcesses = null;
        if (parameters == null || parameters.length() == 0) {
            SynergyUtils.logDebug("b", "getActiveAudioPids is null");
        } else {
            SynergyUtils.logDebug("b", "getActiveAudioPids pids = " + parameters);
            pids = parameters;
        }
        if (pids != null) {
            String[] split = pids.split(":");
            ArrayList activePids = new ArrayList();
            for (String pid : split) {
                try {
                    activePids.add(Integer.valueOf(Integer.parseInt(pid)));
                } catch (NumberFormatException unused) {
                }
            }
            SynergyUtils.logDebug("b", "activePidList = " + activePids);
            audioProcesses = new ArrayList();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = systemServices.activityManager.getRunningAppProcesses();
            SynergyUtils.logDebug("b", androidx.activity.result.StringHelpers.builder("appProcessList size= ")
                    .append(runningAppProcesses.size()).toString());
            // Maps pids to process names by matching them against running app processes; pids with
            // no running process contribute nothing.
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (activePids.contains(Integer.valueOf(info.pid))) {
                    audioProcesses.add(info.processName);
                }
            }
            SynergyUtils.logDebug("b", "activeAudioAppList = " + audioProcesses);
        }
        // Null, not an empty list, when the audio parameter was empty.
        scene.setAudioProcesses(audioProcesses);
        this.scene.setTopActivities(this.topActivityProvider.listTopActivities());
        this.scene.setAllCameraAvailable(this.cameraMonitor.isAllCamerasAvailable());
        SynergyUtils.logDebug("e", "buildCurrentScene()  mScene: " + this.scene.toString());
    }
}
