/*
 * Checks SynergyService's ISynergyService binder against the file-share engine. Before any engine
 * is bound, each call returns its no-engine answer. After the OAF broadcast binds the engine, each
 * call is forwarded to the EngineStandIn's fileShare fields, which the test sets and then reads.
 * Setup follows the same order as the core service test: new process, engine app installed, then
 * the service built and bound.
 */
package com.oplus.synergy.service;

import android.app.Application;
import android.content.Intent;

import com.oplus.linker.EngineStandIn;
import com.oplus.synergy.TestHosts;
import com.oplus.synergy.api.FileInfo;
import com.oplus.synergy.api.ISynergyFileTransferCallback;
import com.oplus.synergy.api.ISynergyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SynergyServiceTest {
    private Application mApp;
    private Map<String, EngineStandIn> mEngines;
    private ISynergyService mService;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        TestHosts.newProcess();
        mEngines = TestHosts.installLinker(mApp);
        mService = (ISynergyService) Robolectric.buildService(SynergyService.class).create().get().onBind(new Intent());
    }

    @Test
    public void withoutFileShareEngineTheCallsAnswerNoEngine() throws Exception {
        // With nothing bound, getState answers -1 and verifyPairing answers false. Both transfer
        // calls share the answer -3.
        assertEquals(-1, mService.getState());
        assertFalse(mService.verifyPairing("sig", "read"));
        assertEquals(-3, mService.startTransfer(1, "content://x"));
        assertEquals(-3, mService.sendFile(new FileInfo()));
    }

    @Test
    public void fileCallsReachTheBoundFileShareEngine() throws Exception {
        // The OAF scan binds the FileShareEngine, as on a device.
        mApp.sendBroadcast(new Intent("com.oplus.synergy.action.synergy_4oaf").setPackage(mApp.getPackageName()));
        TestHosts.settle();
        EngineStandIn engine = mEngines.get(EngineStandIn.FILE_SHARE);
        // The engine's state is set after binding, so getState returning 3 shows the value is read
        // from the engine at call time.
        engine.fileShare.state = 3;
        assertEquals(3, mService.getState());
        assertTrue(mService.verifyPairing("sig", "read"));
        // startTransfer answers 0 and stores the uri in the engine's configured map under key 7.
        assertEquals(0, mService.startTransfer(7, "content://x"));
        assertEquals("content://x", engine.fileShare.configured.get(7));
        FileInfo file = new FileInfo();
        mService.sendFile(file);
        ArrayList<FileInfo> files = new ArrayList<>();
        files.add(new FileInfo());
        mService.sendFiles(files);
        // One sendFile plus a one-element sendFiles leave two files on the engine.
        assertEquals(2, engine.fileShare.files.size());
        // registerCallback passes the caller's pid to the engine under CallingPid, so the pid is
        // set just before the call.
        ShadowBinder.setCallingPid(777);
        ISynergyFileTransferCallback callback = new ISynergyFileTransferCallback.Default();
        mService.registerCallback(callback);
        assertEquals(777, engine.lastConfig().getInt("CallingPid"));
        assertEquals(1, engine.fileShare.callbacks.size());
        // Unregistering the same callback object leaves the engine's callback list empty.
        mService.unregisterCallback(callback);
        assertTrue(engine.fileShare.callbacks.isEmpty());
    }
}
