/*
 * Sends the scene-notify broadcast through Robolectric and checks which engines get a config and
 * what goes out over the link. setUp resets process-wide state with TestHosts.newProcess, then
 * installs the linker engines and the ONet service, so each test starts with no agreement, no link
 * and an empty send list. scene sends one broadcast to this package and settles the queued work
 * before it returns, so the asserts that follow see the handled result. Most tests run a scene
 * once before UserAgreementState.setAgreed(true) and once after it.
 */
package com.oplus.synergy.broadcastreceiver;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.oplus.linker.EngineStandIn;
import com.oplus.onet.standin.ONetServiceStandIn;
import com.oplus.synergy.TestHosts;
import com.oplus.synergy.linkmanager.LinkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import useragreement.UserAgreementState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MetisSceneReceiverTest {
    private Application mApp;
    private Map<String, EngineStandIn> mEngines;
    private ONetServiceStandIn mONet;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        TestHosts.newProcess();
        mEngines = TestHosts.installLinker(mApp);
        mONet = TestHosts.installONet(mApp);
    }

    /**
     * Packs the scene into the three extras the receiver reads: the action name, a data bundle and
     * an exited flag. The data bundle may be null, as the clipboard test passes it. setPackage
     * keeps the broadcast inside this app.
     */
    private void scene(String action, Bundle data, boolean exited) throws Exception {
        mApp.sendBroadcast(new Intent("com.oplus.metis.MetisService.SceneNotify").setPackage(mApp.getPackageName())
                .putExtra("intent_action", action).putExtra("intent_data", data).putExtra("intent_is_exited", exited));
        // Must run after every broadcast; without it the receiver's work may still be pending when
        // the test asserts.
        TestHosts.settle();
    }

    /**
     * Stores all four values as strings, so the relay and remind types are "1" and "2", not ints.
     * The activity is built from the package, e.g. "com.example.docs" gives
     * "com.example.docs.Main".
     */
    private static Bundle app(String pkg) {
        Bundle bundle = new Bundle();
        bundle.putString("pkg", pkg);
        bundle.putString("relay_type", "1");
        bundle.putString("remind_type", "2");
        bundle.putString("activity", pkg + ".Main");
        return bundle;
    }

    private String sentText(int index) {
        // Flag 0 is Base64.DEFAULT. The first seven bytes of a frame are its header, and the rest
        // is decoded as UTF-8 JSON text; a frame shorter than seven bytes would throw.
        byte[] frame = android.util.Base64.decode((String) mONet.sent.get(index).data, 0);
        return new String(frame, 7, frame.length - 7, StandardCharsets.UTF_8);
    }

    @Test
    public void mediaFileChangeStartsFileShareOnceAgreed() throws Exception {
        Bundle media = new Bundle();
        media.putString("path", "/sdcard/a.jpg");
        scene("com.oplus.metis.pad.connect.intent.media.file.change", media, false);
        // The first scene arrives before agreement, so the file-share engine must still have no
        // config.
        assertNull(mEngines.get(EngineStandIn.FILE_SHARE).lastConfig());
        UserAgreementState.setAgreed(true);
        scene("com.oplus.metis.pad.connect.intent.media.file.change", media, false);
        assertEquals("/sdcard/a.jpg", mEngines.get(EngineStandIn.FILE_SHARE).lastConfig().getString("path"));
    }

    @Test
    public void smsAndClipboardScenesPullTheirEmptyEngineList() throws Exception {
        UserAgreementState.setAgreed(true);
        scene("com.oplus.metis.smart.connection.intent.sms", new Bundle(), false);
        scene("com.oplus.metis.smart.connection.intent.clipboard", null, false);
        // Each scene logs once under the scene-task tag, so two scenes give exactly two entries,
        // while no engine gets any config.
        assertEquals(2, ShadowLog.getLogsForTag("Synergy_SceneTask").size());
        for (EngineStandIn engine : mEngines.values()) {
            assertNull(engine.lastConfig());
        }
    }

    @Test
    public void videoRelayStartsHandOffAndCast() throws Exception {
        // No agreement is set in this test, yet the video relay still reaches the first two
        // engines.
        scene("com.oplus.metis.intent.video.relay", app("com.example.video"), false);
        for (String engine : new String[] {TestHosts.ENGINES[0], TestHosts.ENGINES[1]}) {
            Bundle config = mEngines.get(engine).lastConfig();
            assertEquals("com.example.video", config.getString("CPPkgName"));
            // MetisId is read as an int and must be 1 for this scene.
            assertEquals(1, config.getInt("MetisId"));
        }
    }

    @Test
    public void topAppSendsItsRelayIconOverTheLinkButNotForWpsInFront() throws Exception {
        UserAgreementState.setAgreed(true);
        scene("com.oplus.metis.pc.cast.intent.top.app", app("com.example.docs"), true);
        // The top-app scene opens the link itself before it sends its single frame.
        assertTrue(LinkManager.getInstance().getONetInitFlag());
        assertEquals(1, mONet.sent.size());
        assertEquals(LinkManager.getInstance().mPcRelayTopic, mONet.sent.get(0).topic);
        // The match is literal, down to key order and spacing, so any change to how the body is
        // serialized breaks this check.
        assertTrue(sentText(0).contains("{\"key\":\"Relay_Extend_Key_Peer_Device_Type\",\"value\":\"2\"}"));

        // WPS coming to the front of the pad is filtered; its top activity is not.
        scene("com.oplus.metis.pad.cast.intent.top.app", app("cn.wps.moffice_eng"), false);
        // The count is unchanged, which shows that the WPS top-app scene sent nothing.
        assertEquals(1, mONet.sent.size());
        scene("com.oplus.metis.pad.cast.intent.top.activity", app("cn.wps.moffice_eng"), true);
        assertEquals(2, mONet.sent.size());
        // The top-activity scene, sent with exited set to true, goes out on the event topic rather
        // than the PC relay topic, and its body asks for a hide.
        assertEquals(LinkManager.getInstance().mEventTopic, mONet.sent.get(1).topic);
        assertTrue(sentText(1).contains("\"value\":\"hide\""));
        assertFalse(sentText(1).contains("\"value\":\"show\""));
    }
}
