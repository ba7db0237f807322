/*
 * Sends ONet DBS broadcasts, each built by ONetServiceStandIn.dbsIntent from a topic and a
 * payload, and checks that a message first brings the link up and is then handled according to its
 * topic. setUp resets process state and installs only the ONet service. The cast-material test
 * also installs the linker, so its engines can record the configs they are pulled with.
 */
package com.oplus.synergy.broadcastreceiver;

import android.app.Application;
import android.content.Intent;

import com.oplus.linker.EngineStandIn;
import com.oplus.onet.dbs.ONetTopic;
import com.oplus.onet.standin.ONetServiceStandIn;
import com.oplus.synergy.TestHosts;
import com.oplus.synergy.linkmanager.LinkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ONetDbsReceiverTest {
    private Application mApp;
    private ONetServiceStandIn mONet;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        TestHosts.newProcess();
        mONet = TestHosts.installONet(mApp);
    }

    /**
     * Aims the intent at this package and settles, so both the link start and the message handling
     * finish before the asserts.
     */
    private void broadcast(Intent intent) throws Exception {
        mApp.sendBroadcast(intent.setPackage(mApp.getPackageName()));
        TestHosts.settle();
    }

    @Test
    public void eventMessageBringsTheLinkUpAndIsHandled() throws Exception {
        // The topic is built with 0 and null after its name; in this test only the name sets how
        // the message is handled.
        ONetTopic event = new ONetTopic("Oplus_HeySynergy_ApplicationRelay_00", 0, null);
        // A click confirmation for a data relay: the icon is hidden on the event topic.
        broadcast(ONetServiceStandIn.dbsIntent(event, TestHosts.frame(503, 9,
                "Relay_Base_Key_Pkg_Name", "com.example.relayapp", "Relay_Extend_Key_Relay_Type", "1")));
        // No link existed before the broadcast, so this flag shows that the message itself opened
        // it.
        assertTrue(LinkManager.getInstance().getONetInitFlag());
        assertEquals(1, mONet.sent.size());
        // assertSame proves the message went out on the very topic object that LinkManager holds.
        assertSame(LinkManager.getInstance().mEventTopic, mONet.sent.get(0).topic);
    }

    @Test
    public void castMaterialMessageWaitsForTheLinkThenPullsTheEngines() throws Exception {
        Map<String, EngineStandIn> engines = TestHosts.installLinker(mApp);
        ONetTopic cast = new ONetTopic("Oplus_HeySynergy_PadConnect_CastMaterial", 0, null);
        // The payload is a plain JSON key/value list, not a Base64 frame. Its TaskType reaches the
        // file-share engine's config unchanged.
        broadcast(ONetServiceStandIn.dbsIntent(cast, "[{\"key\":\"TaskType\",\"value\":\"P2P_CONNECT_BY_RELAY\"},"
                + "{\"key\":\"WebSocketPort\",\"value\":\"9000\"}]"));
        assertEquals("P2P_CONNECT_BY_RELAY", engines.get(EngineStandIn.FILE_SHARE).lastConfig().getString("TaskType"));
    }
}
