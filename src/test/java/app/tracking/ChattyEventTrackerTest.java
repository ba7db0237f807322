/*
 * Tests the rate limit in ChattyEventTracker. Events sent within one window are counted, and any
 * event past the limiter's maxCount is refused and logged as a warning. Once the window has slid
 * past the burst, events are sent again. Sent events are counted in the ServiceStarter collector
 * after the tracking thread has been drained.
 */
package app.tracking;

import com.oplus.synergy.TestHosts;

import delegate.ServiceStarter;
import event.AtomTask;
import event.LogEventBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChattyEventTrackerTest {
    /**
     * Counts the collected events with the given id; every collected task is cast to
     * LogEventBuilder.
     */
    private static int sent(String eventId) {
        int count = 0;
        for (AtomTask event : ServiceStarter.Holder.instance.events) {
            if (eventId.equals(((LogEventBuilder) event).eventId)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void eventOverTheWindowLimitTakesTheSenderPath() throws Exception {
        // The loop reads the limit from the limiter, so the test keeps working if maxCount
        // changes.
        long limit = ChattyEventTracker.rateLimiter.maxCount;
        for (int i = 0; i < limit; i++) {
            assertTrue(ChattyEventTracker.track(RuntimeEnvironment.getApplication(), "tag", "burst", new HashMap<>()));
        }
        // One event past the limit returns false and is not sent.
        assertFalse(ChattyEventTracker.track(RuntimeEnvironment.getApplication(), "tag", "burst", new HashMap<>()));
        // Sent events reach the collector on the tracking thread, so that thread must be drained
        // before counting.
        TestHosts.drainTracking();
        assertEquals(limit, sent("burst"));
        // The 101st event of the window is the one the warning names.
        boolean warned = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExampleTrack-FireWall")) {
            // The warning quotes the app id, tag and event id, and the count the blocked event
            // would have reached, which is limit + 1.
            warned |= item.msg.contains("30077_tag_burst sent " + (limit + 1));
        }
        assertTrue(warned);

        // Once the window has slid past the burst, events are sent again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ChattyEventTracker.rateLimiter.windowMillis + 1));
        assertTrue(ChattyEventTracker.track(RuntimeEnvironment.getApplication(), "tag", "burst", new HashMap<>()));
        TestHosts.drainTracking();
        assertEquals(limit + 1, sent("burst"));
    }
}
