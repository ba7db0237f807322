/*
 * Android service started by an NFC direct-discovery intent that decides which cast scene fits
 * what the phone is doing and then may enqueue a cast request. onCreate must run first: it sets
 * mContext, creates mScheduleRequestList and loads the engine XML result. onStartCommand then
 * posts a foreground notification, checks the user mode and platform code, turns the tag id into
 * hex, and refreshes the current scene from SceneBuilder. It matches that scene against a copy of
 * SceneConfigManager's scene list, falls back to OplusCastLocalPlugin, and may call
 * createAndEnqueueCast, which reads mTagId and mCurrentScene. Every path stops the service; the
 * success and unsupported paths call clearInfo first, which drops the shared state.
 */
package com.oplus.synergy.shortcutcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.core.app.NotificationFields;
import androidx.core.app.NotificationBuilderCompat;

import com.oplus.synergy.R;
import com.oplus.synergy.bean.BriefEngineInfo;
import com.oplus.synergy.bean.EngineInfoHost;
import com.oplus.synergy.bean.EngineRequestInfoManager;
import com.oplus.synergy.bean.EngineXMLInfoResult;
import com.oplus.synergy.bean.RequestWrapper;
import com.oplus.synergy.enginemanager.BasicScheduleRequest;
import com.oplus.synergy.enginemanager.EngineManagerImpl;

import engine.EngineManager;
import app.scene.Scene;
import app.scene.SceneBuilder;
import app.scene.SceneConfigManager;
import app.scene.TopActivityInfoProvider;
import app.relay2.ScheduleRequests;
import app.log.SynergyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ShortCutCastService extends Service {
    public static final int DEFAULT_CODE = 0;
    /**
     * Application context set in onCreate; createAndEnqueueCast, the notification code and the
     * settings lookup all read it, so onCreate must run before them.
     */
    public Context mContext;
    /**
     * Holds the very scene object owned by SceneBuilder (assigned in onStartCommand), not a copy,
     * so every setName here also renames the builder's scene.
     */
    public Scene mCurrentScene;
    /**
     * Engine info from the remote host, loaded in onCreate; if that is still null, onStartCommand
     * tries the merged host. It may stay null, and createAndEnqueueCast then passes a null engine
     * list.
     */
    public EngineXMLInfoResult mEngineXMLInfoResult;
    /**
     * Created in onCreate and set to null by clearInfo; createAndEnqueueCast checks for null and
     * does not enqueue when it finds it.
     */
    public LinkedList<BasicScheduleRequest> mScheduleRequestList;
    public ArrayList<Scene> mSceneList = new ArrayList<>();
    /**
     * Set to the matched VideoHandOffPlugin scene's mTopAppPkgName when that scene is recognised.
     */
    public ArrayList<String> mSupportTVRelayAppNameList = new ArrayList<>();
    /**
     * Upper-case hex form of the NFC tag id bytes, put into the cast request bundle under
     * NFCTagId.
     */
    public String mTagId;

    /**
     * Resets recognition state after a start has finished, and runs before every stopSelf on the
     * success and unsupported paths.
     */
    public final void clearInfo() {
        SynergyUtils.logDebug("ShortCutCastService", "clearInfo()");
        Scene scene = this.mCurrentScene;
        if (scene != null) {
            // Setting the name to null on the builder's shared scene matters, because
            // onStartCommand uses a null name to mean that nothing was recognised and applies the
            // default.
            scene.setName(null);
            this.mCurrentScene = null;
        }
        // mSceneList is this service's copy of SceneConfigManager.sceneList (made in
        // onStartCommand), so clear() here leaves the manager's list as it is.
        if (this.mSceneList != null) {
            this.mSceneList.clear();
            // The field is nulled, not only emptied, so a later start sees null until
            // onStartCommand copies the scene list again.
            this.mSceneList = null;
        }
        if (this.mScheduleRequestList != null) {
            this.mScheduleRequestList.clear();
            this.mScheduleRequestList = null;
        }
        SynergyUtils.logDebug("ShortCutCastService", "clearInfo deInitONet  mIsOnetInited: false");
    }

    /**
     * Builds one CastEngine schedule request and hands it to the engine manager. It needs
     * mCurrentScene to be non-null, because it reads mName directly, so callers must run it before
     * clearInfo.
     */
    public final void createAndEnqueueCast() {
        SynergyUtils.logDebug("ShortCutCastService", "createAndEnqueueCast()");
        Bundle bundle = new Bundle();
        bundle.putString("NFCTagId", this.mTagId);
        bundle.putString("SceneName", this.mCurrentScene.mName);
        SynergyUtils.logDebug("ShortCutCastService", " NFC Cast");
        BriefEngineInfo briefEngineInfo = new BriefEngineInfo();
        briefEngineInfo.setEngineName("CastEngine");
        EngineXMLInfoResult engineXMLInfoResult = this.mEngineXMLInfoResult;
        // The -1 argument matches the -1 used for the RequestWrapper below, and the engine info
        // list is null when no XML result could be loaded.
        BasicScheduleRequest createScheduleRequest = ScheduleRequests.createScheduleRequest(-1, briefEngineInfo, engineXMLInfoResult != null ? engineXMLInfoResult.getEngineInfoList() : null, null, bundle);
        // Covers a null request from ScheduleRequests and a list already nulled by clearInfo; in
        // either case nothing is enqueued and only an error is logged.
        if (createScheduleRequest == null || this.mScheduleRequestList == null) {
            SynergyUtils.logError("ShortCutCastService", "createAndEnqueueCast() Error: something is null, mScheduleRequest: " + createScheduleRequest + " scheduleRequestList: " + this.mScheduleRequestList);
            return;
        }
        EngineManager.getInstance().updateEngineState("CastEngine", false, false);
        // Clearing first leaves the new request as the only entry, so the wrapper never carries
        // requests left over from an earlier start.
        this.mScheduleRequestList.clear();
        this.mScheduleRequestList.add(createScheduleRequest);
        // The wrapper is given the service's own list object rather than a copy, and it also gets
        // two new empty lists.
        RequestWrapper requestWrapper = new RequestWrapper(this.mScheduleRequestList, -1, null, new ArrayList<>(), new ArrayList<>());
        EngineManagerImpl.getInstance(this.mContext).enqueue(requestWrapper, null);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        SynergyUtils.logDebug("ShortCutCastService", "onBind() will return null");
        // Returning null means clients cannot bind; the service does its work only through
        // startService intents.
        return null;
    }

    @Override
    public final void onCreate() {
        SynergyUtils.logDebug("ShortCutCastService", "onCreate()");
        super.onCreate();
        Context applicationContext = getApplicationContext();
        this.mContext = applicationContext;
        // The list must exist before any onStartCommand, or createAndEnqueueCast skips the
        // enqueue.
        this.mScheduleRequestList = new LinkedList<>();
        EngineRequestInfoManager instance = EngineRequestInfoManager.getInstance(applicationContext);
        EngineInfoHost engineInfoHost = EngineInfoHost.engineInfoRemote;
        // First tries the cached remote-host result; if it is null, the remote config XML is
        // loaded and the lookup runs once more.
        this.mEngineXMLInfoResult = instance.getEngineXMLInfoResult(engineInfoHost);
        if (this.mEngineXMLInfoResult == null) {
            SynergyUtils.logDebug("ShortCutCastService", "onCreate() Parse xml file");
            EngineRequestInfoManager.getInstance(this.mContext).loadRemoteConfigXml();
            this.mEngineXMLInfoResult = EngineRequestInfoManager.getInstance(this.mContext).getEngineXMLInfoResult(engineInfoHost);
            SynergyUtils.logInfo("ShortCutCastService", "onCreate() mEngineXMLInfoResult: " + this.mEngineXMLInfoResult);
        }
    }

    @Override
    public final void onDestroy() {
        SynergyUtils.logDebug("ShortCutCastService", "onDestroy()");
        // No clearInfo here; state is cleared inside onStartCommand on the paths that finish
        // recognition.
        super.onDestroy();
    }

    @Override
    public final void onRebind(Intent intent) {
        SynergyUtils.logDebug("ShortCutCastService", "onRebind()");
        super.onRebind(intent);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        CharSequence charSequence;
        byte[] tagIdBytes = null;
        SynergyUtils.logDebug("ShortCutCastService", "onStartCommand()");
        Scene scene = this.mCurrentScene;
        // Partial reset of the previous start's state. The fields are only emptied, not nulled,
        // and a field that clearInfo already nulled is skipped.
        if (scene != null) {
            scene.setName(null);
        }
        if (this.mSceneList != null) {
            this.mSceneList.clear();
        }
        if (this.mScheduleRequestList != null) {
            this.mScheduleRequestList.clear();
        }
        charSequence = getResources().getString(R.string.start_cast_service);
        Context context = this.mContext;
        SynergyUtils.logDebug("NotificationUtil", "showNotification()");
        // The channel is created again on every start.
        NotificationChannel notificationChannel = new NotificationChannel("com.heytap.synergy.service", "synergy", NotificationManager.IMPORTANCE_LOW);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        NotificationFields notificationFields = new NotificationFields(context);
        // Caps the title at 5120 characters; for example, a 6000-character string keeps characters
        // 0 to 5119.
        if (charSequence != null && charSequence.length() > 5120) {
            charSequence = charSequence.subSequence(0, 5120);
        }
        notificationFields.title = charSequence;
        long currentTimeMillis = System.currentTimeMillis();
        Notification notification = notificationFields.notification;
        notification.when = currentTimeMillis;
        notification.icon = R.drawable.ic_heysynergy_app;
        NotificationBuilderCompat compatBuilder = new NotificationBuilderCompat(notificationFields);
        Notification foregroundNotification = compatBuilder.builder.build();
        // The notification is posted before any branch can call stopSelf, so every start, even a
        // rejected one, goes to the foreground first.
        startForeground(1001, foregroundNotification);
        int userMode = SynergyUtils.getUserMode(this.mContext);
        int platformCode = SynergyUtils.getPlatformCode();
        // Support is rejected only when both values are 0; user mode 1 with platform code 0, or
        // user mode 0 with platform code 1, both go on.
        boolean supported = userMode != 0 || platformCode != 0;
        if (!supported) {
            SynergyUtils.logDebug("ShortCutCastService", "onStartCommand() not support: subUsr+Mtk");
            clearInfo();
            stopSelf();
        } else {
            // Loads the scene configuration on demand; the flag is set to false again just before
            // loadConfig runs.
            if (!SceneConfigManager.getInstance(this).configLoaded) {
                SynergyUtils.logDebug("ShortCutCastService", "onCreate() SceneProfile is not Prepared");
                SceneConfigManager.getInstance(this).configLoaded = false;
                SceneConfigManager.getInstance(this).loadConfig();
            }
            // Only the NFC direct-discovery action goes on; a null intent or any other action
            // stops the service without calling clearInfo.
            if (intent == null || !"com.oplus.nfc.action.DIRECT_DISCOVERED".equals(intent.getAction())) {
                SynergyUtils.logError("ShortCutCastService", "onStartCommand() error intent is null or action mismatch");
                stopSelf();
            } else {
                // Second fallback for the engine info, this time from the merged host, used when
                // onCreate left the field null.
                if (this.mEngineXMLInfoResult == null) {
                    this.mEngineXMLInfoResult = EngineRequestInfoManager.getInstance(this.mContext).getEngineXMLInfoResult(EngineInfoHost.engineInfoMerged);
                    SynergyUtils.logDebug("ShortCutCastService", "onStartCommand()  mEngineXMLInfoResult: " + this.mEngineXMLInfoResult);
                }
                try {
                    // If reading the extra throws, tagIdBytes stays null. The check below then treats
                    // it the same as a missing or empty tag id, and no scene is recognised.
                    tagIdBytes = intent.getByteArrayExtra("android.nfc.extra.ID");
                } catch (Exception e) {
                    SynergyUtils.logDebug("g", e.toString());
                }
                // A missing, empty or unreadable tag id stops the service here, before any scene
                // work.
                if (tagIdBytes == null || tagIdBytes.length <= 0) {
                    SynergyUtils.logError("ShortCutCastService", "onStartCommand() nfc tagId error");
                    stopSelf();
                } else {
                    // Convert the NFC tag id to an upper-case hex string
                    char[] hexDigits = "0123456789ABCDEF".toCharArray();
                    char[] hexChars = new char[tagIdBytes.length * 2];
                    for (int index = 0; index < tagIdBytes.length; index++) {
                        // Masking with 0xff turns the signed byte into 0 to 255. For example, byte
                        // -58 becomes 58, whose high nibble 3 and low nibble 10 give the
                        // characters 3 and A, so "3A". A 4-byte tag id gives an 8-character
                        // string.
                        int value = tagIdBytes[index] & 0xff;
                        hexChars[index * 2] = hexDigits[value >>> 4];
                        hexChars[index * 2 + 1] = hexDigits[value & 0xf];
                    }
                    this.mTagId = new String(hexChars);
                    // Builds the scene once if the builder is not ready; the ready flag is set to
                    // false again just before buildCurrentScene.
                    if (!SceneBuilder.getInstance(this).ready) {
                        SynergyUtils.logDebug("ShortCutCastService", "onStartCommand: SceneInfo is not Prepared");
                        SceneBuilder.getInstance(this).ready = false;
                        SceneBuilder.getInstance(this).buildCurrentScene();
                    }
                    SceneBuilder sceneBuilder = SceneBuilder.getInstance(this);
                    SynergyUtils.logDebug("e", "updateActivityInfo");
                    // Top activities are read again on every start, even when the builder was
                    // already ready, so matching always sees the activities at tap time.
                    sceneBuilder.scene.setTopActivities(sceneBuilder.topActivityProvider.listTopActivities());
                    this.mCurrentScene = SceneBuilder.getInstance(this).scene;
                    // A new list, so clearInfo's clear() cannot empty SceneConfigManager's own
                    // list.
                    this.mSceneList = new ArrayList<>(SceneConfigManager.getInstance(this).sceneList);
                    SynergyUtils.logDebug("ShortCutCastService", "onStartCommand(),mCurrentScene: " + this.mCurrentScene.toString());
                    if (this.mSceneList.size() > 0) {
                        SynergyUtils.logDebug("ShortCutCastService", "onStartCommand(),mSceneList: " + this.mSceneList.toString());
                    }
                    // Check which configured scene the current scene matches
                    for (int sceneIndex = 0; sceneIndex < this.mSceneList.size(); sceneIndex++) {
                        Scene candidate = this.mSceneList.get(sceneIndex);
                        Scene current = this.mCurrentScene;
                        SynergyUtils.logDebug("d", "containsOf()   param scene: " + current.toString());
                        SynergyUtils.logDebug("d", "containsOf()  mName: " + candidate.mName);
                        boolean matched = false;
                        switch (candidate.mName) {
                            case "VideoHandOffPlugin": {
                                SynergyUtils.logDebug("d", "VideoHandOffPlugin: check topActivity Info");
                                // With neither an activity list nor a package list configured,
                                // this scene can never match.
                                if (candidate.mTopActivityList == null && candidate.mTopAppPkgName == null) {
                                    SynergyUtils.logError("d", "VideoHandOffPlugin: mTopActivityList and mTopAppPkgName is null");
                                    break;
                                }
                                ArrayList<TopActivityInfoProvider.TopActivityInfo> currentVideoActivityList = current.mTopActivityList;
                                boolean activityMatched = false;
                                boolean packageMatched = false;
                                // With no current activities, both flags stay false and the check
                                // below rejects the scene.
                                if (currentVideoActivityList == null) {
                                    SynergyUtils.logError("d", "VideoHandOffPlugin: currentVideoActivityList is null");
                                } else {
                                    SynergyUtils.logDebug("d", " VideoHandOffPlugin  currentVideoActivityList: " + currentVideoActivityList);
                                    SynergyUtils.logDebug("d", " VideoHandOffPlugin  mTopActivityList: " + candidate.mTopActivityList);
                                    SynergyUtils.logDebug("d", " VideoHandOffPlugin  mTopAppPkgName: " + candidate.mTopAppPkgName);
                                    if (candidate.mTopActivityList != null) {
                                        // Matches when any current top activity equals an entry in
                                        // the configured activity list.
                                        for (int j = 0; j < currentVideoActivityList.size(); j++) {
                                            if (candidate.mTopActivityList.contains(currentVideoActivityList.get(j))) {
                                                activityMatched = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        SynergyUtils.logError("d", "mTopActivityList is null");
                                    }
                                    if (candidate.mTopAppPkgName != null) {
                                        for (int j = 0; j < currentVideoActivityList.size(); j++) {
                                            // Separately matches when any current top activity's
                                            // package name is in the configured package list.
                                            if (candidate.mTopAppPkgName.contains(currentVideoActivityList.get(j).packageName)) {
                                                packageMatched = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        SynergyUtils.logError("d", "mTopAppPkgName is null");
                                    }
                                }
                                // Either an activity match or a package match is enough for
                                // VideoHandOffPlugin.
                                if (!activityMatched && !packageMatched) {
                                    break;
                                }
                                SynergyUtils.logDebug("d", "VideoHandOffPlugin: true ");
                                matched = true;
                                break;
                            }
                            case "VideoCallCastPlugin": {
                                SynergyUtils.logDebug("d", "VideoCallCastPlugin: check IsAllCameraAvailable");
                                Boolean cameraAvailable = candidate.mIsAllCameraAvailable;
                                if (cameraAvailable == null) {
                                    SynergyUtils.logError("d", "VideoCallCastPlugin: mIsAllCameraAvailable is null");
                                    break;
                                }
                                // The configured camera flag must equal the current scene's flag;
                                // for example, a configured true against a current false rejects
                                // the scene.
                                if (cameraAvailable.booleanValue() != current.mIsAllCameraAvailable.booleanValue()) {
                                    break;
                                }
                                SynergyUtils.logDebug("d", "VideoCallCastPlugin: check TopActivityList");
                                if (candidate.mTopActivityList == null) {
                                    SynergyUtils.logError("d", "VideoCallCastPlugin: mTopActivityList is null");
                                    break;
                                }
                                ArrayList<TopActivityInfoProvider.TopActivityInfo> currentVideoCallActivityList = current.mTopActivityList;
                                if (currentVideoCallActivityList == null) {
                                    SynergyUtils.logError("d", "VideoCallCastPlugin: currentVideoCallActivityList is null");
                                    break;
                                }
                                boolean activityMatched = false;
                                // After the camera check, at least one current top activity must
                                // also be in the configured activity list.
                                for (int j = 0; j < currentVideoCallActivityList.size(); j++) {
                                    if (candidate.mTopActivityList.contains(currentVideoCallActivityList.get(j))) {
                                        activityMatched = true;
                                        break;
                                    }
                                }
                                if (!activityMatched) {
                                    break;
                                }
                                SynergyUtils.logDebug("d", "VideoCallCastPlugin: true");
                                matched = true;
                                break;
                            }
                            case "BluetoothSpeakerPlugin": {
                                SynergyUtils.logDebug("d", "BluetoothSpeakerPlugin: AudioIsMusic flag");
                                Boolean audioIsMusic = candidate.mAudioIsMusic;
                                if (audioIsMusic == null) {
                                    SynergyUtils.logError("d", "BluetoothSpeakerPlugin: mAudioIsMusic is null");
                                    break;
                                }
                                // The configured music flag must equal the current one before the
                                // audio processes are checked.
                                if (audioIsMusic.booleanValue() != current.mAudioIsMusic.booleanValue()) {
                                    break;
                                }
                                SynergyUtils.logDebug("d", "BluetoothSpeakerPlugin: check AudioProcess");
                                if (candidate.mAudioProcess == null) {
                                    SynergyUtils.logError("d", "BluetoothSpeakerPlugin: mAudioProcess is null");
                                    break;
                                }
                                ArrayList<String> currentAudioProcess = current.mAudioProcess;
                                if (currentAudioProcess == null) {
                                    // With no current audio process list, this scene is rejected
                                    // without an error log.
                                    break;
                                }
                                boolean processMatched = false;
                                // Needs at least one currently playing audio process that appears
                                // in the configured process list.
                                for (int j = 0; j < currentAudioProcess.size(); j++) {
                                    if (candidate.mAudioProcess.contains(currentAudioProcess.get(j))) {
                                        processMatched = true;
                                        break;
                                    }
                                }
                                if (!processMatched) {
                                    break;
                                }
                                SynergyUtils.logDebug("d", "BluetoothSpeakerPlugin: check topic activity ");
                                if (candidate.mAudioPkg == null) {
                                    SynergyUtils.logError("d", "BluetoothSpeakerPlugin: mAudioPkg is null");
                                    break;
                                }
                                if (candidate.mTopActivityList == null) {
                                    SynergyUtils.logError("d", "BluetoothSpeakerPlugin: mTopActivityList is null");
                                    break;
                                }
                                ArrayList<TopActivityInfoProvider.TopActivityInfo> currentMusicActivityList = current.mTopActivityList;
                                if (currentMusicActivityList == null) {
                                    break;
                                }
                                // Both flags build up over the activities that are not skipped,
                                // and the loop stops once both are true.
                                boolean packageMatched = false;
                                boolean activityMatched = false;
                                for (int j = 0; j < currentMusicActivityList.size(); j++) {
                                    TopActivityInfoProvider.TopActivityInfo info = currentMusicActivityList.get(j);
                                    // Entries the logs call mini-window (zoom state 2, entry in
                                    // zoom mode 100) and background (zoom state 1, entry not in
                                    // mode 100) are skipped. They neither grant nor block a match.
                                    if (info.windowType == 2 && info.windowingMode == 100) {
                                        SynergyUtils.logDebug("d", "BluetoothSpeakerPlugin: currentMusicActivity: ignore mini window activity: " + info);
                                    } else if (info.windowType == 1 && info.windowingMode != 100) {
                                        SynergyUtils.logDebug("d", "BluetoothSpeakerPlugin: currentMusicActivity: ignore background activity: " + info);
                                    } else {
                                        if (candidate.mAudioPkg.contains(info.packageName)) {
                                            packageMatched = true;
                                        }
                                        // Here the configured activity list works as an exclusion
                                        // list: a hit on it blocks the match decided below.
                                        if (candidate.mTopActivityList.contains(info)) {
                                            SynergyUtils.logDebug("d", "BluetoothSpeakerPlugin: in mv!");
                                            activityMatched = true;
                                        }
                                        if (packageMatched && activityMatched) {
                                            break;
                                        }
                                    }
                                }
                                // Matches only when some considered activity's package is in
                                // mAudioPkg and no considered activity is in the configured list.
                                // For example, an activity A of package P, with P configured and A
                                // not listed, matches; if A is listed, it does not.
                                if (packageMatched && !activityMatched) {
                                    SynergyUtils.logDebug("d", "BluetoothSpeakerPlugin: true");
                                    matched = true;
                                }
                                break;
                            }
                            default:
                                // A configured scene with any other name never matches.
                                SynergyUtils.logError("d", "containsOf, unknown scene name: " + candidate.mName);
                                break;
                        }
                        if (matched) {
                            SynergyUtils.logDebug("ShortCutCastService", "onStartCommand(), Recognition result(Scene Name): " + candidate.mName);
                            this.mCurrentScene.setName(candidate.mName);
                            String name = this.mCurrentScene.mName;
                            // The name is read back after setName so the package list is kept only
                            // for a VideoHandOffPlugin result.
                            if (name != null && name.equals("VideoHandOffPlugin")) {
                                this.mSupportTVRelayAppNameList = candidate.mTopAppPkgName;
                                SynergyUtils.logDebug("ShortCutCastService", "mSupportTVRelayAppNameList: " + this.mSupportTVRelayAppNameList);
                            }
                        }
                    }
                    // When no configured scene matched, the name is still null after the reset at
                    // the start of the method and clearInfo, so plain local cast is chosen.
                    if (this.mCurrentScene.mName == null) {
                        this.mCurrentScene.setName("OplusCastLocalPlugin");
                        SynergyUtils.logDebug("ShortCutCastService", "onStartCommand(), Recognition result(default result): OplusCastPlugin");
                    }
                    SynergyUtils.logDebug("ShortCutCastService", "onStartCommand() Recognition Scene result :  " + this.mCurrentScene.mName);
                    ArrayList<TopActivityInfoProvider.TopActivityInfo> topActivities = this.mCurrentScene.mTopActivityList;
                    if (topActivities != null) {
                        // Only the first top activity's package is logged, next to the size of the
                        // whole list.
                        Iterator<TopActivityInfoProvider.TopActivityInfo> it = topActivities.iterator();
                        if (it.hasNext()) {
                            TopActivityInfoProvider.TopActivityInfo topActivityInfo = it.next();
                            SynergyUtils.logDebug("ShortCutCastService", " topActivity PKGName: " + topActivityInfo.packageName + " topActivitySize: " + topActivities.size());
                        }
                    }
                    if (this.mCurrentScene.mName.equals("VideoHandOffPlugin")) {
                        // A missing setting reads as -1, so only an explicit 0 turns TV relay into
                        // cast; -1 and any other value keep VideoHandOffPlugin.
                        int switchStatus = Settings.Secure.getInt(this.mContext.getContentResolver(), "cast_settings_nfc_tv_relay", -1);
                        SynergyUtils.logDebug("ShortCutCastService", "mSwitchStatus = " + switchStatus);
                        if (switchStatus == 0) {
                            SynergyUtils.logDebug("ShortCutCastService", "switch not opened use cast.");
                            this.mCurrentScene.setName("OplusCastLocalPlugin");
                        }
                    }
                    // Both branches below also turn VideoHandOffPlugin into OplusCastLocalPlugin,
                    // so a cast is never enqueued under the VideoHandOffPlugin name.
                    if (SynergyUtils.getUserMode(this.mContext) == 1) {
                        if (this.mCurrentScene.mName.equals("VideoHandOffPlugin")) {
                            SynergyUtils.logDebug("ShortCutCastService", " TV Relay not support use cast.");
                            this.mCurrentScene.setName("OplusCastLocalPlugin");
                        }
                        // The order matters: the enqueue and the report read mCurrentScene and the
                        // request list, which clearInfo then sets to null.
                        createAndEnqueueCast();
                        SynergyUtils.reportCastScene(this.mCurrentScene.mName);
                        clearInfo();
                        stopSelf();
                    } else {
                        if (this.mCurrentScene.mName.equals("VideoHandOffPlugin")) {
                            this.mCurrentScene.setName("OplusCastLocalPlugin");
                            SynergyUtils.logDebug("ShortCutCastService", "Will change scene from TV Relay to Cast");
                        }
                        // The mode is read again here; because this branch runs only when the
                        // earlier read was not 1, the cast usually depends on the platform code
                        // being 1.
                        int currentUserMode = SynergyUtils.getUserMode(this.mContext);
                        int currentPlatformCode = SynergyUtils.getPlatformCode();
                        // Only the local-cast scene is enqueued in this branch; any other
                        // recognised plugin name just clears the state and stops.
                        if ((currentUserMode == 1 || currentPlatformCode == 1) && this.mCurrentScene.mName.equals("OplusCastLocalPlugin")) {
                            createAndEnqueueCast();
                            SynergyUtils.reportCastScene(this.mCurrentScene.mName);
                        }
                        clearInfo();
                        stopSelf();
                    }
                }
            }
        }
        // Returns whatever the base Service returns for these arguments, on every path, including
        // the ones that already called stopSelf.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        SynergyUtils.logDebug("ShortCutCastService", "onUnbind()");
        // Keeps the base behaviour; since onBind returns null, no binding is ever made for this to
        // end.
        return super.onUnbind(intent);
    }
}
