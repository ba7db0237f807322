/*
 * Checks two receivers by sending broadcasts to this package. The OAF scan broadcast carries a
 * device id, a provider IP and a major type, and must reach the third engine and the file-share
 * engine as a config that names that device on the OAF_P2P channel. The airplane-mode and
 * screen-unlock broadcasts only have to leave log entries under their tags.
 */
package com.oplus.synergy.broadcastreceiver;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.oplus.linker.EngineStandIn;
import com.oplus.synergy.TestHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class OafBackGroundScanReceiverTest {
    @Test
    public void oafScanHandsTheBundleToPcCastAndFileShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHosts.newProcess();
        // Installed after newProcess, so the engines record configs from this broadcast only.
        Map<String, EngineStandIn> engines = TestHosts.installLinker(app);
        app.sendBroadcast(new Intent("com.oplus.synergy.action.synergy_4oaf").setPackage(app.getPackageName())
                .putExtra("extra_device_id", "dev-1").putExtra("extra_provider_ip", "127.0.0.1").putExtra("extra_major_type", 3));
        TestHosts.settle();
        for (String engine : new String[] {TestHosts.ENGINES[2], EngineStandIn.FILE_SHARE}) {
            Bundle config = engines.get(engine).lastConfig();
            assertEquals("dev-1", config.getString("OAFBackGroundScanDeviceID"));
            // The channel type is not among the intent extras, so the value OAF_P2P comes from the
            // receiver.
            assertEquals("OAF_P2P", config.getString("OAFBackGroundScanChannelType"));
        }
    }

    @Test
    public void airplaneModeAndUnlockOnlyLog() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.intent.action.AIRPLANE_MODE").setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent("android.intent.action.USER_PRESENT").setPackage(app.getPackageName()));
        // Runs only the main looper rather than TestHosts.settle; this is enough for receivers
        // whose whole job is to log.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("Synergy_OnetAirplaneModeReceiver").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("Synergy_OnetScreenUnlockReceiver").isEmpty());
    }
}
