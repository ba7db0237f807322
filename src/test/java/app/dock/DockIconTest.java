package app.dock;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.android.launcher.OplusFavoritesProviderStandIn;
import com.oplus.linker.EngineStandIn;
import com.oplus.onet.dbs.DbsMessage;
import com.oplus.onet.standin.ONetServiceStandIn;
import com.oplus.synergy.R;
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
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DockIconTest {
    /**
     * Package of the relay app. The dock icon's file name, the click extra and the installed
     * package in the third test are all derived from it.
     */
    private static final String APP = "com.example.relayapp";
    private Application mApp;
    private ONetServiceStandIn mONet;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mONet = TestHosts.linkedUp(mApp, APP);
    }

    private void icon(String status, String remindType) throws Exception {
        // Reads the app's own launcher PNG by a path relative to the working directory, so the
        // test has to run from the module root.
        icon(Base64.encodeToString(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_heysynergy_app.png")), Base64.DEFAULT), status, remindType);
    }

    private void icon(String png, String status, String remindType) throws Exception {
        // Sends a frame with app id 503 and payload type 2, made of key/value profiles. The status
        // profile ("show" or "hide") decides whether the dock item is written or removed.
        mONet.injectFromPeer(LinkManager.getInstance().mEventTopic, TestHosts.frame(503, 2,
                "Relay_Base_Key_Pkg_Name", APP, "Relay_Base_Key_APP_Name", "Relay App", "Relay_Base_Key_Payload_Type", "2",
                "Relay_Extend_Key_Icon_Data", png, "Relay_Extend_Key_Icon_Status", status, "Relay_Extend_Key_Relay_Type", "1",
                "Relay_Extend_Key_Remind_Type", remindType, "Relay_Extend_Key_Peer_Device_Type", "1"));
        // Without settling, the frame would still be queued on the relay dispatcher when the
        // asserts run.
        TestHosts.settle();
    }

    @Test
    public void peerIconIsShownInTheDockAndHiddenAfterItsDelay() throws Exception {
        icon("show", "1");
        // The icon is served through the file provider as a .jpg named after the package, whatever
        // image format the peer sent.
        assertEquals("content://com.oplus.synergy.fileprovider/icons/" + APP + ".jpg", OplusFavoritesProviderStandIn.dockItem.getString("icon_url"));
        assertEquals("rectangle_pad_img", OplusFavoritesProviderStandIn.dockItem.getString("sub_icon_url"));
        Intent click = OplusFavoritesProviderStandIn.clickIntent;
        assertEquals("com.oplus.synergy.service.SynergyCoreService", click.getComponent().getClassName());
        assertEquals("com.oplus.synergy.action.application.relay.source.click", click.getAction());
        assertEquals(APP, click.getStringExtra("source_pkg_name"));
        // The app name from the frame is kept in the "sp_icon" preferences of the context that
        // util.AppContext holds.
        assertEquals("Relay App", util.AppContext.getContext().getSharedPreferences("sp_icon", 0).getString("key_appName", null));

        // The hide is queued on a timer, so the item must still be there right after settling.
        icon("hide", "1");
        // The hide waits a second on the relay timer.
        assertNotNull(OplusFavoritesProviderStandIn.dockItem);
        // Polls for up to 5 s, sleeping 100 ms and settling on each pass. The delay runs on real
        // time and is not advanced by idling the looper.
        for (long end = System.currentTimeMillis() + 5000; OplusFavoritesProviderStandIn.dockItem != null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            TestHosts.settle();
        }
        assertNull(OplusFavoritesProviderStandIn.dockItem);
    }

    @Test
    public void peerIconThatIsNoImageIsNotShown() throws Exception {
        // As on a device: bytes that are no image decode to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The payload is valid Base64, but the bytes it carries are plain text, so the icon
        // decodes to null and the dock stays empty.
        icon(Base64.encodeToString("no image".getBytes(), Base64.DEFAULT), "show", "1");
        assertNull(OplusFavoritesProviderStandIn.dockItem);
    }

    @Test
    public void installedAppsOwnIconGoesOutAndIsHandedToTheLauncher() throws Exception {
        // The app is installed with its icon, as on a device.
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        info.applicationInfo.icon = R.drawable.ic_heysynergy_app;
        shadowOf(mApp.getPackageManager()).installPackage(info);
        // Maps APP to this app's resources, so that the icon id set above resolves when the relay
        // task loads the installed app's icon.
        ShadowPackageManager.resources.put(APP, mApp.getResources());
        Bundle top = new Bundle();
        top.putString("pkg", APP);
        top.putString("relay_type", "1");
        top.putString("remind_type", "1");
        // The scene broadcast names APP as the top app with relay type 1 and remind type 1, which
        // makes this app send its own icon to the peer.
        mApp.sendBroadcast(new Intent("com.oplus.metis.MetisService.SceneNotify").setPackage(mApp.getPackageName())
                .putExtra("intent_action", "com.oplus.metis.pad.cast.intent.top.app").putExtra("intent_data", top));
        // RelayIconTask reads the icon on a thread of its own.
        for (long end = System.currentTimeMillis() + 5000; mONet.sent.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            TestHosts.settle();
        }
        // The first message sent is taken to be the icon frame; it is fed back on its own topic so
        // this app plays the receiving peer.
        DbsMessage show = mONet.sent.get(0);
        // The peer device shows it; this app plays the peer, with the same app installed.
        mONet.injectFromPeer(show.topic, (String) show.data);
        TestHosts.settle();
        Uri icon = Uri.parse(OplusFavoritesProviderStandIn.dockItem.getString("icon_url"));
        assertEquals("content://com.oplus.synergy.fileprovider/icons/" + APP + ".jpg", icon.toString());
        // The file behind it (in the first Application's files, as util.AppContext holds it) is the
        // installed app's own icon.
        File file = new File(util.AppContext.getContext().getFilesDir(), icon.getLastPathSegment());
        // Comparing the decoded file's width with the drawable's intrinsic width shows the file
        // holds the installed app's icon and not some other image.
        assertEquals(mApp.getResources().getDrawable(R.drawable.ic_heysynergy_app, null).getIntrinsicWidth(),
                BitmapFactory.decodeFile(file.getPath()).getWidth());
    }

    @Test
    public void clickConfirmedReportsPullsPcCastAndHidesOnBothChannels() throws Exception {
        Map<String, EngineStandIn> engines = TestHosts.installLinker(mApp);
        // Injects a frame with payload type 9 and relay type 2 for APP, the click confirmation
        // that this test's name refers to.
        mONet.injectFromPeer(LinkManager.getInstance().mEventTopic, TestHosts.frame(503, 9,
                "Relay_Base_Key_Pkg_Name", APP, "Relay_Extend_Key_Relay_Type", "2"));
        TestHosts.settle();
        // The PC cast engine must have received a config whose TaskType is APPLICATION_CAST_RELAY.
        assertEquals("APPLICATION_CAST_RELAY", engines.get(TestHosts.ENGINES[2]).lastConfig().getString("TaskType"));
        boolean pc = false;
        boolean event = false;
        // The hide is expected on both channels, so at least one sent message must be on the PC
        // relay topic and at least one on the event topic.
        for (DbsMessage message : mONet.sent) {
            pc |= message.topic.equals(LinkManager.getInstance().mPcRelayTopic);
            event |= message.topic.equals(LinkManager.getInstance().mEventTopic);
        }
        assertTrue(pc && event);
        boolean reported = false;
        // The collector holds every tracked event; each one is cast to LogEventBuilder so that its
        // event id can be read.
        for (AtomTask task : ServiceStarter.Holder.instance.events) {
            reported |= "chr_phone_mirror_relay_count".equals(((LogEventBuilder) task).eventId);
        }
        assertTrue(reported);
    }
}
