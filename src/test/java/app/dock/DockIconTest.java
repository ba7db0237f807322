package app.dock;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.android.launcher.OplusFavoritesProviderStandIn;
import com.oplus.linker.EngineStandIn;
import com.oplus.onet.dbs.DbsMessage;
import com.oplus.onet.standin.ONetServiceStandIn;
import com.oplus.synergy.TestHosts;
import com.oplus.synergy.linkmanager.LinkManager;

import delegate.ServiceStarter;
import event.AtomTask;
import event.LogEventBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DockIconTest {
    private static final String APP = "com.example.relayapp";
    private Application mApp;
    private ONetServiceStandIn mONet;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mONet = TestHosts.linkedUp(mApp, APP);
    }

    private void icon(String status, String remindType) throws Exception {
        String png = Base64.encodeToString(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_heysynergy_app.png")), Base64.DEFAULT);
        mONet.injectFromPeer(LinkManager.getInstance().mEventTopic, TestHosts.frame(503, 2,
                "Relay_Base_Key_Pkg_Name", APP, "Relay_Base_Key_APP_Name", "Relay App", "Relay_Base_Key_Payload_Type", "2",
                "Relay_Extend_Key_Icon_Data", png, "Relay_Extend_Key_Icon_Status", status, "Relay_Extend_Key_Relay_Type", "1",
                "Relay_Extend_Key_Remind_Type", remindType, "Relay_Extend_Key_Peer_Device_Type", "1"));
        TestHosts.settle();
    }

    @Test
    public void peerIconIsShownInTheDockAndHiddenAfterItsDelay() throws Exception {
        icon("show", "1");
        assertEquals("content://com.oplus.synergy.fileprovider/icons/" + APP + ".jpg", OplusFavoritesProviderStandIn.dockItem.getString("icon_url"));
        assertEquals("rectangle_pad_img", OplusFavoritesProviderStandIn.dockItem.getString("sub_icon_url"));
        Intent click = OplusFavoritesProviderStandIn.clickIntent;
        assertEquals("com.oplus.synergy.service.SynergyCoreService", click.getComponent().getClassName());
        assertEquals("com.oplus.synergy.action.application.relay.source.click", click.getAction());
        assertEquals(APP, click.getStringExtra("source_pkg_name"));
        assertEquals("Relay App", util.AppContext.getContext().getSharedPreferences("sp_icon", 0).getString("key_appName", null));

        icon("hide", "1");
        // The hide waits a second on the relay timer.
        assertNotNull(OplusFavoritesProviderStandIn.dockItem);
        for (long end = System.currentTimeMillis() + 5000; OplusFavoritesProviderStandIn.dockItem != null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            TestHosts.settle();
        }
        assertNull(OplusFavoritesProviderStandIn.dockItem);
    }

    @Test
    public void clickConfirmedReportsPullsPcCastAndHidesOnBothChannels() throws Exception {
        Map<String, EngineStandIn> engines = TestHosts.installLinker(mApp);
        mONet.injectFromPeer(LinkManager.getInstance().mEventTopic, TestHosts.frame(503, 9,
                "Relay_Base_Key_Pkg_Name", APP, "Relay_Extend_Key_Relay_Type", "2"));
        TestHosts.settle();
        assertEquals("APPLICATION_CAST_RELAY", engines.get(TestHosts.ENGINES[2]).lastConfig().getString("TaskType"));
        boolean pc = false;
        boolean event = false;
        for (DbsMessage message : mONet.sent) {
            pc |= message.a.equals(LinkManager.getInstance().mPcRelayTopic);
            event |= message.a.equals(LinkManager.getInstance().mEventTopic);
        }
        assertTrue(pc && event);
        boolean reported = false;
        for (AtomTask task : ServiceStarter.Holder.instance.events) {
            reported |= "chr_phone_mirror_relay_count".equals(((LogEventBuilder) task).eventId);
        }
        assertTrue(reported);
    }
}
