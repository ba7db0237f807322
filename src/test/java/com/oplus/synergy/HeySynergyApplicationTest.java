/*
 * Checks the start event that the Application's onCreate tracks. On a phone the event is sent with
 * the process id; with the tablet feature flag, nothing is tracked.
 */
package com.oplus.synergy;

import android.os.Process;

import com.oplus.content.OplusFeatureConfigManager;

import delegate.ServiceStarter;
import event.AtomTask;
import event.LogEventBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HeySynergyApplicationTest {
    @After
    public void tearDown() {
        // The feature set is static, so the tablet flag is cleared to keep it from reaching later
        // tests.
        OplusFeatureConfigManager.features.clear();
    }

    @Test
    public void phoneStartTracksTheProcessId() throws Exception {
        // The start event is sent on the tracking thread, so that thread is drained before the
        // events are read.
        TestHosts.drainTracking();
        LogEventBuilder start = null;
        // Keeps the last matching event, in case onCreate has run more than once in this process.
        for (AtomTask event : ServiceStarter.Holder.instance.events) {
            LogEventBuilder builder = (LogEventBuilder) event;
            if ("event_heysynergy_start".equals(builder.eventId)) {
                start = builder;
            }
        }
        assertEquals("3007703", start.logTag);
        assertEquals("30077", start.appId);
        // logMap is a JSON string, and the result field holds the pid as a string.
        assertTrue(start.logMap, start.logMap.contains("\"heysynergy_start_result\":\"" + Process.myPid() + "\""));
    }

    @Test
    public void tabletStartTracksNothing() throws Exception {
        TestHosts.drainTracking();
        // The collected events are cleared and the flag is set before onCreate runs again, so that
        // any event it tracks would show.
        ServiceStarter.Holder.instance.events.clear();
        OplusFeatureConfigManager.features.add("oplus.hardware.type.tablet");
        RuntimeEnvironment.getApplication().onCreate();
        TestHosts.drainTracking();
        assertTrue(ServiceStarter.Holder.instance.events.isEmpty());
    }
}
