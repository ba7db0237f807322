/*
 * Drives SynergyCoreService with relay intents over a link that is already open, and checks the
 * frames it sends, the activity or service it starts and the relay-later state it stores. setUp
 * gets a linked ONet service for APP from TestHosts.linkedUp and clears any stored relay-later
 * entry, so each test starts with no active window. start creates the service with an intent and
 * delivers one start command before settling. sentOn and startedService search the recorded sends
 * and started services, because other traffic may be mixed in with them.
 */
package com.oplus.synergy.service;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.oplus.onet.dbs.DbsMessage;
import com.oplus.onet.standin.ONetServiceStandIn;
import com.oplus.synergy.TestHosts;
import com.oplus.synergy.bean.AbilityProfile;
import com.oplus.synergy.linkmanager.LinkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.relay2.AbilityProfileUtils;
import app.relay2.RelayLaterSpUtil;
import app.relay2.RelayLaterTimer;
import app.relay2.RelayUtils;
import util.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelayClickTest {
    private static final String APP = "com.example.relayapp";
    private Application mApp;
    private ONetServiceStandIn mONet;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mONet = TestHosts.linkedUp(mApp, APP);
        RelayLaterSpUtil.clearRelayLater();
    }

    private void start(Intent intent) throws Exception {
        // Delivers a single start command with flags 0 and start id 1.
        Robolectric.buildService(SynergyCoreService.class, intent).create().startCommand(0, 1);
        TestHosts.settle();
    }

    private void click(int relayType, String activity, String remindType) throws Exception {
        // In these tests relay type 1 relays data at once and relay type 2 relays a mirror; the
        // remind type is passed as a string.
        start(new Intent("com.oplus.synergy.action.application.relay.source.click").putExtra("source_pkg_name", APP)
                .putExtra("relaytype", relayType).putExtra("source_activity_name", activity)
                .putExtra("Relay_Extend_Key_Remind_Type", remindType));
    }

    private void relayLater(String deepLink) throws Exception {
        // Sends a deep-link header plus one extra page=2 profile, which later turns into the query
        // "?page=2".
        start(new Intent("com.oplus.synergy.action.application.relay.later").setPackage(mApp.getPackageName())
                .putExtra("relay_later_data", "[{\"key\":\"Relay_Base_Key_Pkg_Name\",\"value\":\"" + APP + "\"},"
                        + "{\"key\":\"Application_Relay_Dp_Header\",\"value\":\"" + deepLink + "\"},{\"key\":\"page\",\"value\":\"2\"}]"));
    }

    // The frame of the first message sent on the topic.
    private byte[] sentOn(com.oplus.onet.dbs.ONetTopic topic) {
        // Returns the first match, or null when nothing went out on the topic; callers index the
        // result directly.
        for (DbsMessage message : mONet.sent) {
            if (message.topic.equals(topic)) {
                return Base64.decode((String) message.data, 0);
            }
        }
        return null;
    }

    private Intent startedService(String packageName) {
        Intent intent = shadowOf(mApp).getNextStartedService();
        // Skips intents with no explicit component or with another package, and returns null when
        // the queue runs out.
        while (intent != null && (intent.getComponent() == null || !packageName.equals(intent.getComponent().getPackageName()))) {
            intent = shadowOf(mApp).getNextStartedService();
        }
        return intent;
    }

    @Test
    public void clickToRelayAtOnceConfirmsAndOpensTheDeepLinkThatComesBack() throws Exception {
        click(1, APP + ".EditActivity", "2");
        // The click confirmation (app 503, type 9) on the event topic, then the sync request (type 8).
        byte[] confirm = sentOn(LinkManager.getInstance().mEventTopic);
        // Same header layout as for app ids elsewhere: 1 × 256 + 247 = 503.
        assertEquals(503, ((confirm[0] & 255) << 8) | (confirm[1] & 255));
        assertEquals(9, confirm[2]);
        // It names this app by its label.
        assertTrue(new String(confirm, 7, confirm.length - 7).contains("{\"key\":\"Relay_Base_Key_APP_Name\",\"value\":\"HeySynergy\"}"));
        // Byte 2 of the first frame on the event-data topic must be 8.
        assertEquals(8, sentOn(LinkManager.getInstance().mEventDataTopic)[2]);

        // The peer answers on the event-data topic with the header, the package name and a page
        // profile.
        mONet.injectFromPeer(LinkManager.getInstance().mEventDataTopic, TestHosts.frame(503, 0,
                "Relay_Base_Key_Pkg_Name", APP, "Application_Relay_Dp_Header", "demo://open", "page", "2"));
        TestHosts.settle();
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        // The package profile is left out of the query and only page=2 is appended to the header.
        assertEquals("demo://open?page=2", opened.getDataString());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
    }

    @Test
    public void mirrorRelayStartsThePadConnectService() throws Exception {
        click(2, null, "2");
        // Skips any other started services to reach the pad-connect one.
        Intent padConnect = startedService("com.oplus.padconnect");
        assertEquals("com.oplus.padconnect.service.SynergyService", padConnect.getComponent().getClassName());
        assertEquals("com.oplus.padconnect.action.start.relay", padConnect.getAction());
        assertEquals(APP, padConnect.getStringExtra("CastRelayPkgName"));
        // The default of -1 makes a missing extra fail the check rather than pass as 0.
        assertEquals(0, padConnect.getIntExtra("DataRelayStatus", -1));
    }

    @Test
    public void storedRelayLaterIsOpenedByTheClick() throws Exception {
        relayLater("demo://later");
        // A relay-later message makes the window active.
        assertTrue(RelayLaterSpUtil.isRelayLaterActive());
        // A data click while the window is open starts the stored link, including its query.
        click(1, null, "1");
        assertEquals("demo://later?page=2", shadowOf(mApp).getNextStartedActivity().getDataString());
    }

    @Test
    public void relayLaterWindowTakesTheNewestLinkAndEnds() throws Exception {
        relayLater("demo://first");
        relayLater("demo://second");
        // The second message overwrote the first, so only the newest link is kept, query included,
        // along with its package.
        assertEquals("demo://second?page=2", RelayLaterSpUtil.getPreferences(AppContext.getContext()).getString("deepLink", null));
        assertEquals(APP, RelayLaterSpUtil.getPreferences(AppContext.getContext()).getString("pkgName", null));
        // The window's end, as the 60 s timer runs it.
        RelayLaterTimer.task.run();
        assertFalse(RelayLaterSpUtil.isRelayLaterActive());
        assertNull(RelayLaterSpUtil.getPreferences(AppContext.getContext()).getString("deepLink", null));
    }

    @Test
    public void deepLinkIsTheHeaderWithTheOtherProfilesAsQuery() {
        // Profiles before and after the header both end up in the query.
        ArrayList<AbilityProfile> profiles = AbilityProfileUtils.parseProfiles("[{\"key\":\"a\",\"value\":\"1\"},"
                + "{\"key\":\"Application_Relay_Dp_Header\",\"value\":\"app://x\"},{\"key\":\"b\",\"value\":\"2\"}]");
        // The non-header profiles are joined in their original order as key=value pairs separated
        // by "&", giving "a=1&b=2".
        assertEquals("app://x?a=1&b=2", RelayUtils.createDeepLink(profiles));
        // Without a header profile the result is null, not an empty link.
        assertNull(RelayUtils.createDeepLink(AbilityProfileUtils.parseProfiles("[{\"key\":\"a\",\"value\":\"1\"}]")));
    }
}
