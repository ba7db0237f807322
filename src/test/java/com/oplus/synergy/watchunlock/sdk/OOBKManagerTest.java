/*
 * Exercises the OOBKManager object from getInstance() against a ScanServiceStandIn bound in
 * process. installFramework registers the com.heytap.accessory package and routes the scan-service
 * bind intent to that binder. With that in place, one test pumps the main looper so async init can
 * connect and then carry data both ways, and another calls the blocking init on a worker thread
 * while the main looper is pumped. A third test expects init to fail when no framework is
 * installed. Both callback objects append to one event list, so the assertions check the order of
 * calls across them, and tearDown releases the manager after every test.
 */
package com.oplus.synergy.watchunlock.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.heytap.accessory.ScanServiceStandIn;
import com.heytap.accessory.bean.SdkUnsupportedException;
import com.heytap.accessory.discovery.IManagerCallback;
import com.heytap.accessory.discovery.IOOBKCallback;
import com.heytap.accessory.discovery.OOBKManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OOBKManagerTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Both callbacks below write here in call order, so one equality check covers which callbacks
     * ran and in what sequence.
     */
    private final List<String> mEvents = new ArrayList<>();

    private final IOOBKCallback mOOBK = new IOOBKCallback() {
        @Override
        public void onOOBKReady() {
            mEvents.add("ready");
        }

        @Override
        public void onOOBKNegoReceived(byte[] data) {
            // Records only the array length, so a 4-byte array becomes "nego 4".
            mEvents.add("nego " + data.length);
        }
    };

    private final IManagerCallback mManager = new IManagerCallback() {
        @Override
        public void onInited() {
            mEvents.add("inited");
        }

        @Override
        public void onReleased() {
            mEvents.add("released");
        }
    };

    /**
     * Runs after each test to leave OOBKManager.getInstance() released. The first test has already
     * released it and the third never initialised it, so release has to pass when called again or
     * before any init, or this teardown fails the test.
     */
    @After
    public void tearDown() throws Exception {
        OOBKManager.getInstance().release();
    }

    /**
     * The third test shows init throwing SdkUnsupportedException when this package is absent. The
     * app's bind intent has to match this action and package for Robolectric to hand the
     * ScanServiceStandIn to the connection.
     */
    private ScanServiceStandIn installFramework() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.heytap.accessory";
        shadowOf(mApp.getPackageManager()).installPackage(info);
        ScanServiceStandIn scan = new ScanServiceStandIn();
        Intent bind = new Intent("com.heytap.accessory.ScanService").setPackage("com.heytap.accessory");
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.heytap.accessory", "ScanService"), scan);
        return scan;
    }

    @Test
    public void initAsyncBindsTheOOBKServiceAndCarriesItsCalls() throws Exception {
        ScanServiceStandIn scan = installFramework();
        OOBKManager.getInstance().initAsync(mApp, mOOBK, mManager);
        // Robolectric delivers onServiceConnected through the main looper, so the manager holds
        // the service and calls onInited only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("inited"), mEvents);
        // Both calls are expected to succeed once the service is bound; ScanServiceStandIn keeps
        // each array it is given, in order, for the checks that follow.
        assertTrue(OOBKManager.getInstance().sendOOBKNego(new byte[] {1}));
        assertTrue(OOBKManager.getInstance().setupOOBK(new byte[] {2, 3}));
        assertArrayEquals(new byte[] {1}, scan.negos.get(0));
        assertArrayEquals(new byte[] {2, 3}, scan.setups.get(0));
        // The test plays the remote side by calling the listener the manager registered; the
        // events after "inited" show that these calls reached mOOBK.
        scan.listeners.get(0).onOOBKReady();
        scan.listeners.get(0).onOOBKNegoReceived(new byte[4]);
        assertEquals(List.of("inited", "ready", "nego 4"), mEvents);

        // Release is expected to unregister that listener and unbind exactly one service
        // connection.
        OOBKManager.getInstance().release();
        assertTrue(scan.listeners.isEmpty());
        assertEquals(1, shadowOf(mApp).getUnboundServiceConnections().size());
    }

    @Test
    public void initWaitsForTheServiceOffTheMainThread() throws Exception {
        installFramework();
        ExecutorService caller = Executors.newSingleThreadExecutor();
        // The blocking init runs on a worker because it waits for the service connection, which
        // Robolectric delivers only when this thread idles the main looper.
        Future<Boolean> init = caller.submit(() -> OOBKManager.getInstance().init(mApp, mOOBK));
        long end = System.currentTimeMillis() + 5000;
        // Pumps the main looper every 10 ms until init returns or 5 seconds pass; without these
        // idles the connection would never be delivered.
        while (!init.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the 5-second deadline ended the loop, get waits at most one more second and then
        // throws TimeoutException rather than hanging the test.
        assertTrue(init.get(1, TimeUnit.SECONDS));
        caller.shutdown();
    }

    @Test
    public void withoutTheFrameworkInitFails() throws Exception {
        // installFramework is not called here, so the accessory package is absent and init is
        // expected to throw SdkUnsupportedException; returning normally reaches fail().
        try {
            OOBKManager.getInstance().init(mApp, mOOBK);
            fail();
        } catch (SdkUnsupportedException expected) {
        }
    }
}
