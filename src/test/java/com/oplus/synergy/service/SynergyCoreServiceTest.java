/*
 * Drives SynergyCoreService through its ISynergyCoreService binder under Robolectric. Each test
 * starts a fresh process and installs the engine app through TestHosts. It then creates the
 * service and talks to the binder returned by onBind. Requests go through send, which wraps a
 * request type in a SynergyRequest, passes the shared Callback, and settles queued work before the
 * asserts read what Client and Callback recorded. Engine-side effects are read from the
 * EngineStandIn map and from the state held by the EngineManagerImpl and EngineRequestInfoManager
 * singletons. Setup fixes the calling pid at 4321, so the service keys every client record by that
 * pid unless a test changes it.
 */
package com.oplus.synergy.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.oplus.callcastscreen.common.call.ParcelableCall;
import com.oplus.linker.EngineStandIn;
import com.oplus.synergy.ISynergyCoreService;
import com.oplus.synergy.ISynergyRequestCallback;
import com.oplus.synergy.TestHosts;
import com.oplus.synergy.bean.ManagerSessionWrapper;
import com.oplus.synergy.bean.SynergyRequest;
import com.oplus.synergysdk.ISynergyClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oplus.synergy.bean.EngineInfoHost;
import com.oplus.synergy.bean.EngineRequestInfoManager;
import com.oplus.synergy.bean.EngineXMLInfoResult;
import com.oplus.synergy.callback.BindEngineInfo;
import com.oplus.synergy.enginemanager.EngineManagerImpl;
import com.oplus.synergy.enginemanager.EngineProcessor;

import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SynergyCoreServiceTest {
    /**
     * The engine name that the start request binds in these tests. Reported session names and
     * callback selections are compared against it.
     */
    private static final String FILE_SHARE = EngineStandIn.FILE_SHARE;
    private Application mApp;
    /**
     * Maps each engine name to its EngineStandIn, as returned by installLinker. Tests read the
     * configs and attached binders that the service pushed into an engine from here.
     */
    private Map<String, EngineStandIn> mEngines;
    private SynergyCoreService mService;
    private ISynergyCoreService mBinder;
    /**
     * The same Client and Callback serve every send within one test, so their lists grow across
     * requests. For example, two starts leave two names in selected.
     */
    private final Client mClient = new Client();
    private final Callback mCallback = new Callback();

    /**
     * Records, in call order, the engine names the service asks the client to open and the
     * sessions it reports, so tests can count each kind of call.
     */
    static class Client extends ISynergyClient.Stub {
        final List<ManagerSessionWrapper> reported = new ArrayList<>();
        final List<String> opened = new ArrayList<>();

        @Override
        public void openSession(String engineName) {
            opened.add(engineName);
        }

        @Override
        public void reportSession(ManagerSessionWrapper session) {
            reported.add(session);
        }
    }

    /**
     * Answers true to everything. The tests read errors as the service's error codes, because
     * REQUEST_ERR, ENGINE_INFO_ERR and TIMEOUT all arrive through onDeviceConnected.
     */
    static class Callback extends ISynergyRequestCallback.Stub {
        final List<String> selected = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public boolean onDeviceConnected(String code) {
            errors.add(code);
            return true;
        }

        @Override
        public boolean onFilesSelected(List<String> list) {
            selected.addAll(list);
            return true;
        }
    }

    /**
     * The order matters: TestHosts.newProcess runs before installLinker and before the service is
     * built. Tests that rebuild the service repeat that order.
     */
    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        TestHosts.newProcess();
        mEngines = TestHosts.installLinker(mApp);
        ShadowBinder.setCallingPid(4321);
        mService = Robolectric.buildService(SynergyCoreService.class).create().get();
        mBinder = (ISynergyCoreService) mService.onBind(new Intent());
    }

    /**
     * Returns sendRequest's answer, taken before settle, so false means the service refused at
     * once. The Bundle is empty, so only the request type steers the service.
     */
    private boolean send(long requestType) throws Exception {
        SynergyRequest request = new SynergyRequest();
        request.setRequestType(requestType);
        Bundle bundle = new Bundle();
        boolean result = mBinder.sendRequest(request, bundle, mCallback);
        TestHosts.settle();
        return result;
    }

    /**
     * With a registered client and one start, the callback gets the bound engine's name once, and
     * the client gets exactly one session report, which names that engine.
     */
    @Test
    public void startRequestBindsItsEnginesAndAnswersTheirNames() throws Exception {
        assertTrue(mBinder.registerBinder(mClient));
        assertTrue(send(0x100401));
        assertEquals(Collections.singletonList(FILE_SHARE), mCallback.selected);
        assertEquals(1, mClient.reported.size());
        assertEquals(FILE_SHARE, mClient.reported.get(0).getEngineName());
    }

    /**
     * The assertions pair 0x100401 with starting and 0x100402 with stopping. The stop makes the
     * registered client open FILE_SHARE once, leaves one unbound connection, and sends no error
     * code.
     */
    @Test
    public void stopRequestUnbindsTheEnginesAndStartBindsThemAnew() throws Exception {
        mBinder.registerBinder(mClient);
        send(0x100401);
        assertTrue(send(0x100402));
        assertEquals(Collections.singletonList(FILE_SHARE), mClient.opened);
        assertEquals(1, shadowOf(mApp).getUnboundServiceConnections().size());
        assertTrue(mCallback.errors.isEmpty());

        // The unbound engine was destroyed: a new start binds a new one, which makes a new session.
        assertTrue(send(0x100401));
        // The second start leaves one bound connection. selected holds FILE_SHARE twice because
        // mCallback keeps its list across sends, and reported grows to 2.
        assertEquals(1, shadowOf(mApp).getBoundServiceConnections().size());
        assertEquals(java.util.Arrays.asList(FILE_SHARE, FILE_SHARE), mCallback.selected);
        assertEquals(2, mClient.reported.size());
        assertTrue(mCallback.errors.isEmpty());
    }

    /**
     * After a stop, the service's own package must stay out of protectedPackages even after the
     * main looper runs 30 minutes further.
     */
    @Test
    public void stopRemovesTheSelfProtectionForGood() throws Exception {
        send(0x100401);
        assertTrue(android.app.OplusWhiteListManager.protectedPackages.containsKey("com.oplus.synergy"));
        send(0x100402);
        // The protection task's half-hourly renewal does not bring it back.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertFalse(android.app.OplusWhiteListManager.protectedPackages.containsKey("com.oplus.synergy"));
    }

    /**
     * Two clients register under pids 4321 and 1234 and each sends a start. The stop comes from
     * 4321, so only that client's openSession is called, and only once.
     */
    @Test
    public void stopFromOneOfTwoClientsOpensItsSessionOnce() throws Exception {
        Client other = new Client();
        mBinder.registerBinder(mClient);
        send(0x100401);
        // Under another calling pid, the second client becomes a separate record in the service.
        ShadowBinder.setCallingPid(1234);
        mBinder.registerBinder(other);
        send(0x100401);
        // Switches back to the first client's pid before the stop.
        ShadowBinder.setCallingPid(4321);
        send(0x100402);
        assertEquals(Collections.singletonList(FILE_SHARE), mClient.opened);
        assertTrue(other.opened.isEmpty());
    }

    @Test
    public void unknownRequestTypeAnswersRequestError() throws Exception {
        // 0x100403 is neither of the two types the other tests use. sendRequest answers false at
        // once, and the callback gets exactly one REQUEST_ERR.
        assertFalse(send(0x100403));
        assertEquals(Collections.singletonList("REQUEST_ERR"), mCallback.errors);
    }

    @Test
    public void withoutTheEngineAppTheConfigIsMissing() throws Exception {
        // A new process first, so the service built below reads a package list that no longer
        // holds the engine app.
        TestHosts.newProcess();
        shadowOf(mApp.getPackageManager()).deletePackage("com.oplus.linker");
        mService = Robolectric.buildService(SynergyCoreService.class).create().get();
        mBinder = (ISynergyCoreService) mService.onBind(new Intent());
        // With no engine app there is no engine config, so the start fails at once with
        // ENGINE_INFO_ERR.
        assertFalse(send(0x100401));
        assertEquals(Collections.singletonList("ENGINE_INFO_ERR"), mCallback.errors);
    }

    @Test
    public void engineThatDoesNotAnswerTimesOut() throws Exception {
        // Makes the FILE_SHARE component bindable with null as the last argument, so the start
        // gets no engine answer and only the timeout can end the request.
        TestHosts.bindable(mApp, new ComponentName("com.oplus.linker", FILE_SHARE), null);
        mBinder.registerBinder(mClient);
        send(0x100401);
        // No error right after the start, because the timeout has not fired yet.
        assertTrue(mCallback.errors.isEmpty());
        // Moves the clock 5000 ms, then drains the service handler's queue so the pending timeout
        // runs and reports TIMEOUT exactly once.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
        TestHosts.drain(mService.handler);
        assertEquals(Collections.singletonList("TIMEOUT"), mCallback.errors);
    }

    @Test
    public void timeoutAfterTheStatisticsEntryIsGoneStillAnswers() throws Exception {
        TestHosts.bindable(mApp, new ComponentName("com.oplus.linker", FILE_SHARE), null);
        send(0x100401);
        // The engines' start callbacks empty the request's statistics entry and remove it.
        statistic.EngineManager.getInstance().requestEngineMap.clear();
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
        TestHosts.drain(mService.handler);
        // The handler thread lives on and times the next request out too.
        send(0x100401);
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
        TestHosts.drain(mService.handler);
        // One TIMEOUT per request, in order, both recorded in the same mCallback.
        assertEquals(java.util.Arrays.asList("TIMEOUT", "TIMEOUT"), mCallback.errors);
    }

    @Test
    public void sessionsAttachToTheBoundEnginesAndDeathsAreCleanedUp() throws Exception {
        mBinder.registerBinder(mClient);
        send(0x100401);
        ManagerSessionWrapper session = new ManagerSessionWrapper();
        session.setEngineName(FILE_SHARE);
        session.setiBinder(new android.os.Binder());
        // updateSessions takes a list. Its single session names FILE_SHARE, the engine that the
        // start bound, so the session's binder is attached to that engine under the caller's pid
        // 4321.
        assertTrue(mBinder.updateSessions(new ArrayList<>(Collections.singletonList(session))));
        TestHosts.settle();
        assertEquals(session.getiBinder(), mEngines.get(FILE_SHARE).attached.get(4321));

        // The client dies: its records go; the engine stays bound (the unbind is not a real one).
        EngineProcessor processor = EngineManagerImpl.sInstance.engineProcessor;
        // mClientBinders keys clients by the pid as a string. The test calls the death recipient
        // directly instead of killing a real binder.
        processor.mClientBinders.get("4321").getServiceDeathRecipient().binderDied();
        TestHosts.settle();
        assertFalse(processor.mClientBinders.containsKey("4321"));
        // A client death also empties EngineManagerImpl's list of bind-engine infos.
        assertTrue(EngineManagerImpl.sInstance.getBindEngineInfos().isEmpty());

        // The engine dies: its connection is dropped and unbound.
        BindEngineInfo connection = processor.mServiceConnections.get(FILE_SHARE);
        // The engine's death recipient is also called directly. It must remove the FILE_SHARE
        // entry from mServiceConnections.
        connection.getServiceDeathRecipient().binderDied();
        TestHosts.settle();
        assertNull(processor.mServiceConnections.get(FILE_SHARE));
    }

    @Test
    public void unbindingTheServiceDetachesItsClients() throws Exception {
        mBinder.registerBinder(mClient);
        send(0x100401);
        // Calls onUnbind directly. It must drop both the bound-engine records and every client
        // binder the processor held.
        mService.onUnbind(new Intent());
        TestHosts.settle();
        assertTrue(EngineManagerImpl.sInstance.getBindEngineInfos().isEmpty());
        assertTrue(EngineManagerImpl.sInstance.engineProcessor.mClientBinders.isEmpty());
    }

    @Test
    public void requestTypeBitsReachTheEngineAndRemoteEnginesComeFirst() throws Exception {
        mBinder.registerBinder(mClient);
        send(0x100401);
        // CODE0x100401: bits 10-19 give the scan device type, bits 20-29 the link protocol.
        Bundle config = mEngines.get(FILE_SHARE).configs.get(0);
        // 0x100401 = 0x100000 + 0x400 + 0x1. Bits 10-19 hold 0x400 >> 10 = 1 and bits 20-29 hold
        // 0x100000 >> 20 = 1, so both keys read 1.
        assertEquals(1, config.getInt("ONETScanDeviceType"));
        assertEquals(1, config.getInt("LinkProtocolType"));
        // The merge appends the asset's entries to the engine app's own lists.
        EngineRequestInfoManager manager = EngineRequestInfoManager.getInstance(mApp);
        EngineXMLInfoResult merged = manager.getEngineXMLInfoResult(EngineInfoHost.engineInfoMerged);
        // assertSame, not assertEquals: the merged and remote results hold one and the same list
        // object.
        assertSame(manager.getEngineXMLInfoResult(EngineInfoHost.engineInfoRemote).getEngineInfoList(), merged.getEngineInfoList());
        // 8 engines and 2 requests after the merge. Both counts depend on the two config sources
        // that TestHosts installs.
        assertEquals(8, merged.getEngineInfoList().size());
        assertEquals(2, merged.getRequestInfoList().size());
    }

    @Test
    public void profileWithoutARequestCategoryStillMerges() {
        EngineRequestInfoManager manager = EngineRequestInfoManager.getInstance(mApp);
        manager.loadRemoteConfigXml();
        manager.parseEngineInfoFromXmlStr("<synergy><category name=\"engineProfile\">"
                + "<engine engineName=\"A\" packageName=\"p\" className=\"c\"/></category></synergy>");
        manager.mergeEngineXMLInfo();
        EngineXMLInfoResult merged = manager.getEngineXMLInfoResult(EngineInfoHost.engineInfoMerged);
        assertEquals(5, merged.getEngineInfoList().size());
        assertEquals("c", merged.getEngineInfoList().get(4).getClsName());
        assertTrue(merged.getRequestInfoList().isEmpty());
    }

    @Test
    public void brokenConfigKeepsWhatWasReadBeforeTheError() {
        // The XML is cut off inside an engine tag of requestProfile. Parsing keeps what it read
        // before the error, so the engine list holds A while the request list stays null.
        EngineXMLInfoResult result = EngineRequestInfoManager.getEngineXmlInfo("<synergy><category name=\"engineProfile\">"
                + "<engine engineName=\"A\" packageName=\"p\" className=\"c\"/></category>"
                + "<category name=\"requestProfile\"><request action=\"start\" value=\"CODE0x1\"><engine");
        assertEquals("c", result.getEngineInfoList().get(0).getClsName());
        assertNull(result.getRequestInfoList());
    }

    @Test
    public void incomingCallReachesThePcCastEngine() throws Exception {
        // Only the call id and number of this ParcelableCall are asserted at the engine, together
        // with the have_active_call extra from the intent.
        ParcelableCall call = new ParcelableCall("call-1", 2, "10086", "Ann", "Here", null, false, 1L, 2L, 3L, 0);
        Intent intent = new Intent("com.oplus.synergy.action.synergy_4caller").putExtra("incoming_call", call)
                .putExtra("have_active_call", true);
        // The call arrives through onStartCommand of a separately built service, not through the
        // binder. Its keys appear in the config of the engine at TestHosts.ENGINES[2].
        Robolectric.buildService(SynergyCoreService.class, intent).create().startCommand(0, 1);
        TestHosts.settle();
        Bundle config = mEngines.get(TestHosts.ENGINES[2]).lastConfig();
        assertEquals("call-1", config.getString("callId"));
        assertEquals("10086", config.getString("number"));
        assertTrue(config.getBoolean("have_active_call"));
    }
}
