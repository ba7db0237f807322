/*
 * Exercises the NFC tap-to-cast path. A FAST_DISCOVERED broadcast with a tag id builds the scene
 * and loads the scene config. A DIRECT_DISCOVERED start of ShortCutCastService then picks a scene
 * and sends it, with the tag id, to the engine at TestHosts.ENGINES[0]. Tests shape the scene
 * through shadows of the audio, camera and activity managers, the top-app list and the AudioPids
 * shadow, then read SceneName from the engine's last config. SceneConfigManager keeps a stored XML
 * from shared preferences over the asset unless the stored version is older.
 */
package com.oplus.synergy.shortcutcast;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.OplusActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Bundle;

import com.oplus.app.OplusAppInfo;
import com.oplus.linker.EngineStandIn;
import com.oplus.synergy.R;
import com.oplus.synergy.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.Collections;
import java.util.Map;

import app.scene.Scene;
import app.scene.SceneBuilder;
import app.scene.SceneConfigManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcCastTest.AudioPids.class)
public class NfcCastTest {
    // The device's audio HAL answers "get_pid" with the bare ':'-separated pids.
    @Implements(AudioManager.class)
    public static class AudioPids extends ShadowAudioManager {
        /**
         * The answer for the get_pid key. It is static so tests can set it directly, and setUp
         * resets it to null so one test's pids never reach the next.
         */
        static String pids;

        @Implementation
        @Override
        protected String getParameters(String keys) {
            // Only get_pid is overridden; every other key falls through to ShadowAudioManager.
            return "get_pid".equals(keys) ? pids : super.getParameters(keys);
        }
    }

    /**
     * The tag id bytes. The engine receives them as the upper-case hex string 04A1.
     */
    private static final byte[] TAG = {0x04, (byte) 0xA1};
    private Application mApp;
    private Map<String, EngineStandIn> mEngines;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        TestHosts.newProcess();
        AudioPids.pids = null;
        mEngines = TestHosts.installLinker(mApp);
    }

    /**
     * Appends one entry to the top-app list. The package is the class name up to its last dot, so
     * com.example.video.PlayerActivity gives com.example.video. Entries pile up until a test
     * clears the list.
     */
    private static void top(String className, int windowingMode) {
        OplusAppInfo info = new OplusAppInfo();
        info.topActivity = new ComponentName(className.substring(0, className.lastIndexOf('.')), className);
        info.windowingMode = windowingMode;
        OplusActivityManager.topAppInfos.add(info);
    }

    /**
     * Sends the broadcast only to this app's package, with the tag as the NFC ID extra.
     */
    private void fastDiscovered(byte[] tag) throws Exception {
        mApp.sendBroadcast(new Intent("com.oplus.nfc.action.FAST_DISCOVERED").setPackage(mApp.getPackageName())
                .putExtra("android.nfc.extra.ID", tag));
        TestHosts.settle();
    }

    private ShortCutCastService start(Intent intent) throws Exception {
        // Builds the service with the intent and runs onStartCommand once before settling, so the
        // returned service has already handled the tap.
        ShortCutCastService service = Robolectric.buildService(ShortCutCastService.class, intent).create().startCommand(0, 1).get();
        TestHosts.settle();
        return service;
    }

    // One tap: the warm-up broadcast, then the cast service. Returns what CastEngine got.
    private Bundle tap() throws Exception {
        fastDiscovered(TAG);
        ShortCutCastService service = start(new Intent("com.oplus.nfc.action.DIRECT_DISCOVERED").putExtra("android.nfc.extra.ID", TAG));
        // Every tap must raise foreground notification 1001 on the expected channel, with the app
        // icon and the start-cast title, and the service must then stop itself.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("com.heytap.synergy.service", notification.getChannelId());
        assertEquals(R.drawable.ic_heysynergy_app, notification.getSmallIcon().getResId());
        assertEquals(mApp.getString(R.string.start_cast_service), notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(service).isStoppedBySelf());
        return mEngines.get(TestHosts.ENGINES[0]).lastConfig();
    }

    @Test
    public void fastDiscoveredBuildsTheSceneAndLoadsTheConfigOnlyWithATag() throws Exception {
        // An empty tag id neither builds the scene nor marks the builder ready.
        fastDiscovered(new byte[0]);
        assertFalse(SceneBuilder.getInstance(mApp).ready);
        shadowOf((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        top("com.example.video.PlayerActivity", 1);
        // The same broadcast with TAG fills the scene from the music-active flag and the top
        // activity, and loads three configured scenes.
        fastDiscovered(TAG);
        Scene scene = SceneBuilder.getInstance(mApp).scene;
        assertTrue(SceneBuilder.getInstance(mApp).ready);
        assertTrue(scene.mAudioIsMusic);
        assertEquals("com.example.video.PlayerActivity", scene.mTopActivityList.get(0).className);
        assertTrue(SceneConfigManager.getInstance(mApp).configLoaded);
        assertEquals(3, SceneConfigManager.getInstance(mApp).sceneList.size());
    }

    @Test
    public void tapWithoutAKnownSceneCastsLocally() throws Exception {
        // With nothing on top and no music, no scene matches, so the engine gets the local cast
        // scene name.
        Bundle cast = tap();
        assertEquals("04A1", cast.getString("NFCTagId"));
        assertEquals("OplusCastLocalPlugin", cast.getString("SceneName"));
    }

    @Test
    public void startWithoutATagOrWithAnotherActionStopsTheService() throws Exception {
        // A start without the ID extra, and a start with any other action, both end with the
        // service stopping itself.
        assertTrue(shadowOf(start(new Intent("com.oplus.nfc.action.DIRECT_DISCOVERED"))).isStoppedBySelf());
        assertTrue(shadowOf(start(new Intent("com.oplus.nfc.action.OTHER"))).isStoppedBySelf());
    }

    @Test
    public void videoHandOffIsRecognisedThenDowngradedToLocalCast() throws Exception {
        top("com.example.video.PlayerActivity", 1);
        // Even with a video player on top, the engine gets the local cast scene name.
        assertEquals("OplusCastLocalPlugin", tap().getString("SceneName"));
    }

    @Test
    public void videoCallNeedsItsActivityAndTheCameraState() throws Exception {
        top("com.example.call.VideoCallActivity", 1);
        // All cameras available: the configured flag (false) does not match.
        assertEquals("OplusCastLocalPlugin", tap().getString("SceneName"));
        // The OS reports a camera, then that camera in use.
        CameraManager cameras = (CameraManager) mApp.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameras).removeCamera("0");
        // After the camera change, the video-call scene is chosen.
        assertEquals("VideoCallCastPlugin", tap().getString("SceneName"));
    }

    @Test
    public void bluetoothSpeakerNeedsMusicItsProcessAndNoExcludedActivity() throws Exception {
        // Sets up all three inputs: music active, pid 4242 both in the get_pid answer and as a
        // running process, and the music player on top.
        AudioManager audio = (AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        // Splitting on ':' gives 4242 and x. Only 4242 matches the running process set below.
        AudioPids.pids = "4242:x";
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.music:player", 4242, null);
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        top("com.example.music.PlayerActivity", 1);
        assertEquals("BluetoothSpeakerPlugin", tap().getString("SceneName"));
        // A tap that comes without the warm-up broadcast finds the configured scenes too.
        start(new Intent("com.oplus.nfc.action.DIRECT_DISCOVERED").putExtra("android.nfc.extra.ID", TAG));
        assertEquals("BluetoothSpeakerPlugin", mEngines.get(TestHosts.ENGINES[0]).lastConfig().getString("SceneName"));

        // The excluded music-video activity in front: no match.
        OplusActivityManager.topAppInfos.clear();
        top("com.example.music.MvActivity", 1);
        assertEquals("OplusCastLocalPlugin", tap().getString("SceneName"));
    }

    @Test
    public void storedConfigWinsUnlessTheAssetIsNewer() throws Exception {
        // A stored config at version 5 that holds one scene, so which source loaded can be told
        // from the scene count.
        String stored = "<scene_config><version>5</version><scene name=\"VideoCallCastPlugin\" priority=\"1\">"
                + "<feature name=\"is_all_camera_available\" value=\"true\"/></scene></scene_config>";
        // Stores both the XML and its version in the synergy_tv_scene_rus preferences. commit
        // writes them before loadConfig reads them.
        mApp.getSharedPreferences("synergy_tv_scene_rus", 0).edit().putString("scene_config_xml", stored).putInt("scene_config_version", 5).commit();
        SceneConfigManager manager = SceneConfigManager.getInstance(mApp);
        manager.loadConfig();
        assertEquals(1, manager.sceneList.size());

        mApp.getSharedPreferences("synergy_tv_scene_rus", 0).edit().putInt("scene_config_version", 0).commit();
        // With the stored version lowered to 0, the asset wins: its three scenes load, and the
        // stored version is rewritten to 1.
        manager.loadConfig();
        assertEquals(3, manager.sceneList.size());
        assertEquals(1, mApp.getSharedPreferences("synergy_tv_scene_rus", 0).getInt("scene_config_version", -1));
    }
}
