/*
 * Drives RelayService through its raw Binder interface and through the ONet link that the service
 * opens. setUp resets process state and installs the ONet service. It also makes every binder call
 * appear to come from uid 10123, which the package manager names as APP and which ONet maps to app
 * id 300. The tests therefore expect 300 both in frame headers and as the key of registered
 * callbacks. The helpers build Parcels by hand for transaction codes 1 to 5, so the order of the
 * values they write must match the order in which the service reads them. Peers, topics and sent
 * messages all live on mONet and are driven from the test.
 */
package com.oplus.synergy.engine;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;
import android.util.Base64;

import com.android.launcher.OplusFavoritesProviderStandIn;
import com.oplus.onet.AccessorySdkImpl;
import com.oplus.onet.IONetService;
import com.oplus.onet.SdkONetImpl;
import com.oplus.onet.dbs.DbsMessage;
import com.oplus.onet.device.ONetDevice;
import com.oplus.onet.standin.ONetServiceStandIn;
import com.oplus.synergy.TestHosts;
import com.oplus.synergy.linkmanager.LinkManager;
import com.oplus.synergy.linkmanager.LinkManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import useragreement.UserAgreementState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelayServiceTest {
    /**
     * Written by args as the interface token at the head of every request Parcel.
     */
    private static final String DESCRIPTOR = "com.oplus.synergy.engine.IRelayService";
    private static final String APP = "com.example.relayapp";
    private Application mApp;
    private ONetServiceStandIn mONet;
    private IBinder mBinder;
    /**
     * Both callbacks are binder stubs, so writeStrongBinder can put them straight into a request.
     */
    private final Receiver mReceiver = new Receiver();
    private final Sender mSender = new Sender();

    /**
     * Records each payload as "type:data", e.g. "0:[{...}]", so one string shows both the type and
     * the start of the JSON.
     */
    static class Receiver extends IReceivePayloadCallback.Stub {
        final List<String> received = new ArrayList<>();

        @Override
        public void onPayloadReceived(String data, int payloadType) {
            received.add(payloadType + ":" + data);
        }
    }

    /**
     * Counts the outcomes of sends made by sendRelayData; the tests assert exact counts.
     */
    static class Sender extends ISendDataCallback.Stub {
        int succeeded;
        int failed;

        @Override
        public void onSendSucceeded() {
            succeeded++;
        }

        @Override
        public void onSendFailed() {
            failed++;
        }
    }

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        TestHosts.newProcess();
        mONet = TestHosts.installONet(mApp);
        // Every transaction the service sees now reports this uid, and the package manager maps
        // the uid to APP on the next line.
        ShadowBinder.setCallingUid(10123);
        shadowOf(mApp.getPackageManager()).setNameForUid(10123, APP);
        // On the ONet side APP has app id 300, the value that later appears in frames and callback
        // maps.
        mONet.setAppId(APP, 300);
    }

    private void startService() throws Exception {
        // onBind is called directly on the created service, so no client connection is involved.
        // settle lets the link that starts during create finish opening.
        mBinder = Robolectric.buildService(RelayService.class).create().get().onBind(new Intent());
        TestHosts.settle();
    }

    /**
     * Rewinds data before the call and reply before reading it. A false return from transact fails
     * the test, and readException rethrows any exception the service wrote into the reply.
     */
    private Parcel transact(int code, Parcel data) throws Exception {
        Parcel reply = Parcel.obtain();
        data.setDataPosition(0);
        assertTrue(mBinder.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        TestHosts.settle();
        return reply;
    }

    private Parcel args() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Code 1 registers mReceiver as the payload callback of the calling app.
     */
    private void register() throws Exception {
        Parcel data = args();
        data.writeStrongBinder(mReceiver);
        transact(1, data);
    }

    /**
     * Code 2 reads an int, the send callback and the JSON, in that order.
     */
    private void sendRelayData(String json) throws Exception {
        Parcel data = args();
        data.writeInt(1);
        data.writeStrongBinder(mSender);
        data.writeString(json);
        transact(2, data);
    }

    /**
     * Code 3 replies with one int, which these tests expect to be 1 when the channel is usable and
     * 0 when it is not.
     */
    private int checkChannelStatus() throws Exception {
        return transact(3, args()).readInt();
    }

    /**
     * Uses the same seven-byte header skip as the receiver tests.
     */
    private static String text(DbsMessage message) {
        byte[] frame = Base64.decode((String) message.data, 0);
        return new String(frame, 7, frame.length - 7, StandardCharsets.UTF_8);
    }

    @Test
    public void linkComesUpWithTheServiceAndGoesWithThePeer() throws Exception {
        UserAgreementState.setAgreed(true);
        // Installs the launcher provider so that the dock update made when the peer leaves can be
        // observed.
        TestHosts.installLauncher();
        // Written before the link is up: it waits and is sent when the link opens.
        app.relay.RelayEventPayloadManager.getInstance(mApp).writeJsonData("[{\"key\":\"Relay_Base_Key_Pkg_Name\",\"value\":\"com.oplus.synergy\"},"
                + "{\"key\":\"Relay_Base_Key_Payload_Type\",\"value\":\"2\"}]", null);
        // Starting the service opens the link, which sends the payload queued above as the first
        // and only message.
        startService();
        LinkManager link = LinkManager.getInstance();
        assertTrue(link.getONetInitFlag());
        // A subscriber count of exactly one on the event and cast-material topics shows that each
        // was subscribed once.
        assertEquals(1, mONet.subscriberCount(link.mEventTopic));
        assertEquals(1, mONet.subscriberCount(link.mCastMaterialTopic));
        assertEquals(1, mONet.sent.size());
        assertSame(link.mEventTopic, mONet.sent.get(0).topic);

        ONetDevice peer = new ONetDevice("peer-1", 1, 1, 2);
        // The peer is then dropped with a second argument of 2, which keeps the link up; the drop
        // with 0 further down is the one that closes it.
        mONet.connectPeer(peer);
        // Still connected on another link: the link and the channel stay up.
        mONet.dropPeer(peer, 2);
        TestHosts.settle();
        assertTrue(link.getONetInitFlag());
        assertEquals(1, checkChannelStatus());
        mONet.dropPeer(peer, 0);
        TestHosts.settle();
        // With the last connection gone, the link closes and its subscriptions are removed.
        assertFalse(link.getONetInitFlag());
        assertEquals(0, mONet.subscriberCount(link.mEventTopic));
        // The dock icon is cleared.
        assertTrue(OplusFavoritesProviderStandIn.updates > 0);
        assertNull(OplusFavoritesProviderStandIn.dockItem);
    }

    @Test
    public void registrationWhileTheLinkIsDownWaitsForIt() throws Exception {
        startService();
        ONetDevice peer = new ONetDevice("peer-1", 1, 1, 1);
        mONet.connectPeer(peer);
        mONet.dropPeer(peer, 0);
        TestHosts.settle();
        // With the link closed, the registration is held back instead of being stored under app id
        // 300.
        register();
        assertFalse(LinkManager.getInstance().mReceivePayloadCallbacks.containsKey(300));
        // The peer comes back: the link opens again and the registration goes through.
        mONet.connectPeer(peer);
        TestHosts.settle();
        assertTrue(LinkManager.getInstance().getONetInitFlag());
        // The reopened link publishes and subscribes each of its five topics once.
        assertEquals(5, LinkManager.getInstance().mTopics.size());
        assertSame(mReceiver, LinkManager.getInstance().mReceivePayloadCallbacks.get(300));
        // This status is keyed by package name, whereas the callback map above is keyed by app id.
        assertEquals("ready", LinkManager.getInstance().mClientInitRelayStatus.get(APP));
    }

    @Test
    public void relayDataGoesOutOnItsTopicWithTheAppId() throws Exception {
        startService();
        register();
        LinkManager link = LinkManager.getInstance();
        // Payload type 0 goes out on the data topic and type 5 on the event-data topic, as the
        // next asserts show.
        sendRelayData("[{\"key\":\"Relay_Base_Key_Pkg_Name\",\"value\":\"" + APP + "\"},{\"key\":\"Relay_Base_Key_Payload_Type\",\"value\":\"0\"}]");
        sendRelayData("[{\"key\":\"Relay_Base_Key_Pkg_Name\",\"value\":\"" + APP + "\"},{\"key\":\"Relay_Base_Key_Payload_Type\",\"value\":\"5\"}]");
        assertEquals(2, mSender.succeeded);
        assertSame(link.mDataTopic, mONet.sent.get(0).topic);
        assertSame(link.mEventDataTopic, mONet.sent.get(1).topic);
        // The frame carries the app id in its header and in its body.
        byte[] frame = Base64.decode((String) mONet.sent.get(0).data, 0);
        // Bytes 0 and 1 hold the app id big-endian: 300 is 0x012C, so frame[0] is 1 and frame[1]
        // is 44. The mask with 255 keeps each byte unsigned.
        assertEquals(300, ((frame[0] & 255) << 8) | (frame[1] & 255));
        // Byte 2 holds the payload type, 0 for this send.
        assertEquals(0, frame[2]);
        assertTrue(text(mONet.sent.get(0)).contains("{\"key\":\"Relay_Base_Key_AppId\",\"value\":\"300\"}"));
        // A send on a topic that is no longer published fails, and the sender is told.
        mONet.unregisterTopics(Collections.singletonList(link.mDataTopic), null, link.mIDbsEventCallback);
        // The data topic was just unregistered directly on mONet, without going through
        // LinkManager, so this send has no published topic to go out on.
        sendRelayData("[{\"key\":\"Relay_Base_Key_Pkg_Name\",\"value\":\"" + APP + "\"},{\"key\":\"Relay_Base_Key_Payload_Type\",\"value\":\"0\"}]");
        assertEquals(1, mSender.failed);
        // The failed send added no message; only the two earlier ones are recorded.
        assertEquals(2, mONet.sent.size());
        // Icon info for a PC goes on the PC relay topic.
        app.relay.RelayPCEventManager.getInstance(mApp).writeJsonData("[{\"key\":\"Relay_Base_Key_Pkg_Name\",\"value\":\"" + APP + "\"},"
                + "{\"key\":\"Relay_Base_Key_Payload_Type\",\"value\":\"2\"}]", null);
        // The PC event manager sends through its own path rather than through the binder, so
        // settle must run before its message appears as the third send.
        TestHosts.settle();
        assertSame(link.mPcRelayTopic, mONet.sent.get(2).topic);
    }

    @Test
    public void dataFromAPeerReachesTheAppOrStartsRelayLater() throws Exception {
        startService();
        register();
        LinkManager link = LinkManager.getInstance();
        // A frame with app id 300 and type 0 on the data topic is handed to the callback
        // registered for 300, which records it as "0:" followed by the JSON.
        mONet.injectFromPeer(link.mDataTopic, TestHosts.frame(300, 0, "Relay_Base_Key_Pkg_Name", APP));
        TestHosts.settle();
        assertEquals(1, mReceiver.received.size());
        assertTrue(mReceiver.received.get(0).startsWith("0:[{\"key\":\"Relay_Base_Key_Pkg_Name\""));

        // Relay later goes to app id 503; with nobody registered there it starts the service.
        mONet.injectFromPeer(link.mEventDataTopic, TestHosts.frame(503, 11, "Application_Relay_Dp_Header", "demo://open"));
        // App id 503 has no registered callback, so instead of a delivery a service start is
        // expected.
        TestHosts.settle();
        // Other service starts may come first in the queue, so the loop skips them until it finds
        // the relay-later action; that action must be somewhere in the queue.
        Intent started = shadowOf(mApp).getNextStartedService();
        while (!"com.oplus.synergy.action.application.relay.later".equals(started.getAction())) {
            started = shadowOf(mApp).getNextStartedService();
        }
        assertEquals("com.oplus.synergy.action.application.relay.later", started.getAction());
        assertTrue(started.getStringExtra("relay_later_data").contains("demo://open"));
    }

    @Test
    public void castMaterialFromAPeerPullsTheEnginesOfItsTask() throws Exception {
        // The engines are installed before the service starts, so that they see the pull.
        java.util.Map<String, com.oplus.linker.EngineStandIn> engines = TestHosts.installLinker(mApp);
        startService();
        // A NO_SENSE_CAST task pulls the third engine and the file-share engine; the port stays
        // the string "8080".
        mONet.injectFromPeer(LinkManager.getInstance().mCastMaterialTopic,
                "[{\"key\":\"TaskType\",\"value\":\"NO_SENSE_CAST\"},{\"key\":\"WebSocketPort\",\"value\":\"8080\"}]");
        TestHosts.settle();
        assertEquals("NO_SENSE_CAST", engines.get(TestHosts.ENGINES[2]).lastConfig().getString("TaskType"));
        assertEquals("8080", engines.get(com.oplus.linker.EngineStandIn.FILE_SHARE).lastConfig().getString("WebSocketPort"));
    }

    @Test
    public void channelStatusNeedsTheSwitchAndAnOnlineDevice() throws Exception {
        startService();
        // No peer is online yet, so the status is 0 even though the switch setting was never
        // written.
        assertEquals(0, checkChannelStatus());
        // Adding to peers directly puts a device online without any connect callback.
        mONet.peers.add(new ONetDevice("peer-1", 1, 1, 1));
        assertEquals(1, checkChannelStatus());
        // Turning the app-transfer switch off brings the status back to 0 with a peer still
        // online, so both conditions are needed for 1.
        Settings.Secure.putInt(mApp.getContentResolver(), "smart_connection_app_transfer", 0);
        assertEquals(0, checkChannelStatus());
    }

    @Test
    public void discoveredDevicesReachAClientThroughTheBinder() throws Exception {
        ONetDevice peer = new ONetDevice("peer-1", 1, 1, 1);
        mONet.peers.add(peer);
        // Goes through IONetService.Stub.Proxy, so the request and the device list pass through
        // Parcels rather than a direct method call.
        List<ONetDevice> devices = new IONetService.Stub.Proxy(mONet).getDiscoveredDevices(new Bundle());
        assertEquals(1, devices.size());
        assertEquals("peer-1", devices.get(0).getDeviceId());
    }

    @Test
    public void aLinkWhoseServiceDiedIsUnboundWhenTheServiceStops() throws Exception {
        // Creates the service without binding to it, and keeps the controller so the service can
        // be destroyed later.
        ServiceController<RelayService> service = Robolectric.buildService(RelayService.class).create();
        TestHosts.settle();
        // The connection held by the SDK singleton is the one that was bound during create.
        ServiceConnection connection = SdkONetImpl.SdkONetImplHolder.instance.serviceConnection;
        // The ONet service's process dies.
        connection.onServiceDisconnected(new ComponentName("com.oplus.onet", "ONetService"));
        // The service is destroyed after the disconnect, and must still unbind that same
        // connection.
        service.destroy();
        assertTrue(shadowOf(mApp).getUnboundServiceConnections().contains(connection));
    }

    @Test
    public void withoutTheAccessoryFrameworkTheLinkIsClosed() throws Exception {
        // Callbacks arrive on the SDK's init thread while the test thread reads the list, hence
        // the copy-on-write list.
        List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        AccessorySdkImpl.AccessorySdkImplHolder.instance.register(mApp, new LinkManagerImpl() {
            @Override
            public void onOpen() {
                events.add("open");
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        }, null);
        // The SDK inits on another thread.
        for (int wait = 0; wait < 500 && events.isEmpty(); wait++) {
            // Polls at most 500 × 10 ms, about five seconds, and stops as soon as the first event
            // arrives.
            Thread.sleep(10);
        }
        // Exactly one close and no open.
        assertEquals(Collections.singletonList("close"), events);
    }

    @Test
    public void triggerRelaySendsTheRelayInfoOnceAgreed() throws Exception {
        startService();
        // Code 5 reads the package name and then an int; before agreement nothing is sent.
        Parcel data = args();
        data.writeString(APP);
        data.writeInt(0);
        transact(5, data);
        assertTrue(mONet.sent.isEmpty());
        UserAgreementState.setAgreed(true);
        data = args();
        data.writeString(APP);
        data.writeInt(0);
        transact(5, data);
        assertEquals(1, mONet.sent.size());
        assertSame(LinkManager.getInstance().mEventTopic, mONet.sent.get(0).topic);
        assertTrue(text(mONet.sent.get(0)).contains("\"value\":\"hide\""));
        // Code 4 takes no arguments; the helper still fails if the call returns false or the
        // service writes an exception.
        transact(4, args());
    }
}
