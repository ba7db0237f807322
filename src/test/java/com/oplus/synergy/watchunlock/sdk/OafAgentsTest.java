/*
 * Runs the OafConsumer and OafProvider services on the in-process AccessoryFramework. setUp gives
 * the consumer class channel ids 7 and 9 and then creates both services, whose onCreate registers
 * them with the framework. The tests drive the framework's static calls (connect, error,
 * sendMessage and findPeers) and read the results from the agents' socket fields, from a recording
 * listener on the provider's socket and from Robolectric's captured log. A Refuser agent turns
 * connections down, to show that a refused request clears the consumer's socket.
 */
package com.oplus.synergy.watchunlock.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.accessory.AccessoryFramework;
import com.heytap.accessory.BaseAgent;
import com.heytap.accessory.BaseSocket;
import com.heytap.accessory.bean.PeerAgent;
import com.oplus.synergy.watchunlock.sdk.channel.OafConsumer;
import com.oplus.synergy.watchunlock.sdk.channel.OafProvider;
import com.oplus.synergy.watchunlock.sdk.channel.OafSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OafAgentsTest {
    private Application mApp;
    private OafConsumer mConsumer;
    private OafProvider mProvider;

    // An agent that turns every connection request down.
    public static class Refuser extends BaseAgent {
        public Refuser() {
            super("Refuser", OafSocket.class);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Through AccessoryFramework.reject this sends FAILURE with a null socket to the
         * requester. As the acceptor, this agent never gets onServiceConnectionResponse, so that
         * method stays empty.
         */
        @Override
        public void onServiceConnectionRequested(PeerAgent peerAgent) {
            rejectServiceConnectionRequest(peerAgent);
        }

        @Override
        public void onServiceConnectionResponse(PeerAgent peerAgent, BaseSocket socket, int result) {
        }
    }

    /**
     * Collects socket listener calls in order; the first test expects a send, an error and a close
     * to reach the provider side as data, error and lost.
     */
    static class Events implements OafSocket.SocketListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onSocketError() {
            events.add("error");
        }

        @Override
        public void onDataReceived() {
            events.add("data");
        }

        @Override
        public void onConnectionLost() {
            events.add("lost");
        }
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Set before the services are created because the channel table is keyed by the exact
        // agent class, and channelIds is checked right after create() with no further call.
        AccessoryFramework.setServiceChannels(OafConsumer.class, 7, 9);
        // create() runs onCreate, which registers each agent with AccessoryFramework; nothing here
        // binds them, and the framework never calls onBind.
        mConsumer = Robolectric.buildService(OafConsumer.class).create().get();
        mProvider = Robolectric.buildService(OafProvider.class).create().get();
    }

    @Test
    public void agentsGoForegroundConnectAndCarryData() {
        // The notification channel id is the package name and the class name joined with no
        // separator, so package p and class c give the id pc.
        assertEquals(mApp.getPackageName() + OafConsumer.class.getName(), shadowOf(mConsumer).getLastForegroundNotification().getChannelId());
        assertEquals(mApp.getPackageName() + OafProvider.class.getName(), shadowOf(mProvider).getLastForegroundNotification().getChannelId());
        assertEquals(Arrays.asList(7, 9), mConsumer.channelIds);

        // The test expects the provider to accept, so the framework builds one socket per side
        // with the next connection id and hands each socket to its agent's
        // onServiceConnectionResponse.
        AccessoryFramework.connect(mConsumer, mProvider);
        assertNotNull(mConsumer.socket);
        assertNotNull(mProvider.socket);
        assertEquals(mConsumer.socket.getConnectionId(), mProvider.socket.getConnectionId());
        Events events = new Events();
        // Only the provider's socket is watched, so every event below is what the provider side
        // sees.
        mProvider.socket.listeners.add(events);
        // Delivered straight to the paired provider socket's onReceive and recorded as "data".
        mConsumer.socket.send(1, new byte[] {1, 2});
        // The framework calls onError on this socket alone, which is recorded as "error".
        AccessoryFramework.error(mProvider.socket, 1, "broken", 3);
        // Closing unpairs both sockets and calls onServiceConnectionLost on the provider side
        // only, which is recorded as "lost".
        mConsumer.socket.close();
        assertEquals(Arrays.asList("data", "error", "lost"), events.events);

        // A message from the provider reaches the consumer's message handler.
        AccessoryFramework.sendMessage(mProvider, mConsumer, new byte[] {1, 2, 3});
        // The consumer's message handler is expected to log the byte count, here 3, under this
        // tag.
        assertEquals("onReceive 3 bytes", ShadowLog.getLogsForTag("Synergy_MessageHandler").get(0).msg);
    }

    @Test
    public void refusedConnectionDropsTheSocket() {
        // A first, accepted connection gives the consumer a socket, which the refusal must then
        // clear.
        AccessoryFramework.connect(mConsumer, mProvider);
        assertNotNull(mConsumer.socket);
        Refuser refuser = Robolectric.buildService(Refuser.class).create().get();
        // Refuser rejects, so the consumer gets FAILURE with a null socket and is expected to drop
        // the socket it held.
        AccessoryFramework.connect(mConsumer, refuser);
        assertNull(mConsumer.socket);
    }

    @Test
    public void peerSearchLogsTheOtherAgents() {
        // The framework answers with every registered agent except the consumer, each as
        // PeerAgent{package/agent name}, so with package p the provider shows as
        // PeerAgent{p/OafProvider}.
        AccessoryFramework.findPeers(mConsumer);
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Synergy_OafConsumer")) {
            // One matching log line is enough, and startsWith lets other peers or text follow the
            // provider's entry.
            found |= item.msg.startsWith("onFindPeerAgentsResponse found: PeerAgent{" + mApp.getPackageName() + "/OafProvider}");
        }
        assertTrue(found);
    }
}
