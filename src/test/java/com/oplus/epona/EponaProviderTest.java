/*
 * Tests the Epona content provider, which another app reaches by its authority. Creating the
 * provider initialises the Router, and setUp clears the Router's statics first so that this
 * happens in every test. Callers that hold the security permission get a transfer binder. Requests
 * sent through the binder go through the Router's interceptors to a registered component, or come
 * back as failures. The tests call through a Stub.Proxy, so every request and response is
 * parcelled as it would be across processes.
 */
package com.oplus.epona;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import app.call.ActivityTracker;
import app.debug.DebugLog;

import com.oplus.epona.internal.EponaProvider;
import com.oplus.epona.provider.ProviderInfo;
import com.oplus.epona.provider.ProviderMethodInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EponaProviderTest {
    /**
     * Authority under which the manifest registers the provider.
     */
    private static final Uri EPONA = Uri.parse("content://com.oplus.synergy.epona");
    private Application mApp;
    private EponaProvider mProvider;

    /**
     * Test component named "echo" that answers SUCCESS with the request's action as its message,
     * which shows that a request reached it unchanged.
     */
    static class Echo implements Component {
        @Override
        public Response execute(Request request) {
            return new Response(ResultCode.SUCCESS.getCode(), request.getActionName());
        }

        @Override
        public String getName() {
            return "echo";
        }
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // A new process: the provider starts the Router afresh.
        Router.instance = null;
        Router.initialized.set(false);
        DebugLog.observerRegistered.set(false);
        // As another app reaches it: the manifest's authority names the provider.
        mProvider = (EponaProvider) mApp.getContentResolver().acquireContentProviderClient(EPONA).getLocalContentProvider();
    }

    private IRemoteTransfer transfer() {
        // Without the permission, the getTransfer call returns no binder, as
        // onlyPermittedCallersGetTheTransferBinder shows.
        shadowOf(mApp).grantPermissions("com.oplus.permission.safe.SECURITY");
        IBinder binder = mApp.getContentResolver().call(EPONA, "getTransfer", null, null).getBinder("KEY_REMOTE_TRANSFER");
        // A peer app talks to the binder through a proxy: every call is parcelled.
        return new IRemoteTransfer.Stub.Proxy(binder);
    }

    @Test
    public void providerStartSetsUpTheRouter() {
        Router router = Router.getInstance();
        assertTrue(Router.initialized.get());
        assertSame(mApp, router.application);
        assertTrue(router.components.containsKey("oplus_epona"));
        // The Router's start registers a content observer on the log_switch_type system setting.
        assertFalse(shadowOf(mApp.getContentResolver()).getContentObservers(Settings.System.getUriFor("log_switch_type")).isEmpty());
    }

    @Test
    public void onlyPermittedCallersGetTheTransferBinder() {
        // A caller without the permission gets no binder, but the launchComponent call still
        // reports KEY_LAUNCH_SUCCESS.
        Bundle denied = mApp.getContentResolver().call(EPONA, "launchComponent", null, null);
        assertNull(denied.getBinder("KEY_REMOTE_TRANSFER"));
        assertTrue(denied.getBoolean("KEY_LAUNCH_SUCCESS"));
        shadowOf(mApp).grantPermissions("com.oplus.permission.safe.SECURITY");
        // With the permission, any method name returns the binder; the launch key is set only for
        // launchComponent.
        Bundle granted = mApp.getContentResolver().call(EPONA, "other", null, null);
        assertNotNull(granted.getBinder("KEY_REMOTE_TRANSFER"));
        assertFalse(granted.containsKey("KEY_LAUNCH_SUCCESS"));
    }

    @Test
    public void destroyingAnActivityDropsItAndNotItsTwin() {
        // Two activities are created, and the tracker's stack holds a reference to each.
        ActivityController<Activity> older = Robolectric.buildActivity(Activity.class).create();
        Activity newer = Robolectric.buildActivity(Activity.class).create().get();
        ActivityTracker tracker = Router.getInstance().providerRegistry;
        older.destroy();
        assertEquals(1, tracker.activityStack.size());
        // Destroying the older activity removes only its own entry, so the newer one stays on top.
        assertSame(newer, tracker.activityStack.peek().get());
    }

    @Test
    public void requestsReachTheRegisteredComponentOrComeBackAsErrors() throws Exception {
        Router.getInstance().componentRegistry.dynamicComponents.put("echo", new Echo());
        IRemoteTransfer transfer = transfer();
        // The component sees the request: Echo answers with its action.
        assertEquals("ping", transfer.sendRequest(new Request("echo", "ping", "com.example.peer")).getMessage());
        // A request for an unregistered component returns FAILED instead of throwing.
        assertEquals(ResultCode.FAILED.getCode(), transfer.sendRequest(new Request("nobody", "ping", "com.example.peer")).getCode());

        // A synchronized list and a latch of 2, because the async answers may arrive on other
        // threads and in either order.
        List<Response> answers = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(2);
        ITransferCallback.Stub callback = new ITransferCallback.Stub() {
            @Override
            public void onReceive(Response response) {
                answers.add(response);
                done.countDown();
            }
        };
        transfer.sendRequestAsync(new Request("echo", "ping", "com.example.peer"), callback);
        transfer.sendRequestAsync(new Request("nobody", "ping", "com.example.peer"), callback);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        List<Integer> codes = new ArrayList<>();
        for (Response response : answers) {
            codes.add(response.getCode());
        }
        // Sorting makes the check independent of which answer came first.
        Collections.sort(codes);
        assertEquals(List.of(ResultCode.FAILED.getCode(), ResultCode.SUCCESS.getCode()), codes);
    }

    @Test
    public void routerInterceptorsRunBeforeTheComponent() throws Exception {
        Router.getInstance().componentRegistry.dynamicComponents.put("echo", new Echo());
        // This interceptor answers through the chain's callback and never proceeds. The component
        // is therefore never called, and the caller sees PERMISSION_DENY.
        Router.getInstance().interceptors.add((Interceptor) chain -> ((app.call.RealInterceptorChain) chain).callback
                .onReceive(new Response(ResultCode.PERMISSION_DENY.getCode(), "denied")));
        assertEquals(ResultCode.PERMISSION_DENY.getCode(), transfer().sendRequest(new Request("echo", "ping", "p")).getCode());
    }

    @Test
    public void dumpListsComponentsAndProviders() {
        Router.getInstance().componentRegistry.dynamicComponents.put("echo", new Echo());
        Router.getInstance().componentRegistry.staticProviders.put("files",
                new ProviderInfo("files", Collections.singletonMap("list", new ProviderMethodInfo("list"))));
        StringWriter out = new StringWriter();
        // The "oplus_epona" argument selects the Router dump, which lists the dynamic components
        // and then each static provider with its methods on "    -> " lines.
        mProvider.dump(null, new PrintWriter(out, true), new String[] {"oplus_epona"});
        String text = out.toString();
        assertTrue(text, text.contains("dynamic:\necho\n"));
        assertTrue(text, text.contains("static:\nfiles : \n    -> list\n"));
    }
}
