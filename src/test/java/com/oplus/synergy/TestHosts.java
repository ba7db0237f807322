package com.oplus.synergy;

import android.app.Application;
import android.app.OplusActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.launcher.OplusFavoritesProviderStandIn;
import com.oplus.linker.EngineStandIn;
import com.oplus.onet.ONetSdkLoader;
import com.oplus.onet.SdkONetImpl;
import com.oplus.onet.standin.ONetServiceStandIn;
import com.oplus.synergy.bean.EngineRequestInfoManager;
import com.oplus.zoomwindow.OplusZoomWindowManager;
import com.oplus.synergy.enginemanager.EngineManagerImpl;
import com.oplus.synergy.enginemanager.RequestExecutor;
import com.oplus.synergy.linkmanager.LinkManager;

import app.relay.RelayDataPayloadManager;
import app.relay.RelayEventDataPayloadManager;
import app.relay.RelayEventPayloadManager;
import app.relay.RelayManager;
import app.relay.RelayPCEventManager;
import app.scene.SceneBuilder;
import app.scene.SceneConfigManager;
import app.shield.EnvUtils;

import firewall.TaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPackageManager;

import useragreement.UserAgreementState;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: installs the stand-in apps and waits for the app's
 * threads.
 */
public final class TestHosts {
    /**
     * Engine service class names, in a fixed order; DockIconTest looks up the PC cast engine by
     * index 2.
     */
    public static final String[] ENGINES = {
            "com.oplus.linker.synergy.castengine.engine.CastEngineService",
            "com.oplus.linker.synergy.engine.HandOffEngineService",
            "com.oplus.linker.synergy.castengine.engine.pc.PcCastEngineService",
            EngineStandIn.FILE_SHARE,
    };

    private TestHosts() {
    }

    // Installs the engine app com.oplus.linker: its meta-data, its resources (target/linker.apk,
    // built from stubs/linker) and one bindable stand-in per engine service, by class name.
    public static Map<String, EngineStandIn> installLinker(Application app) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.oplus.linker";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        // The meta-data points to the engine services XML, which is then loaded from the linker
        // APK's resources.
        info.applicationInfo.metaData.putString("synergy_engine_services", "/res/xml/synergy_engine_services.xml");
        shadowOf(app.getPackageManager()).installPackage(info);
        // A fresh AssetManager gets the built linker.apk through the addAssetPath method, called
        // by reflection. The Resources built from it are registered for com.oplus.linker, so
        // lookups of the engine app's resources find the stub's files.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, new File("target/linker.apk").getAbsolutePath());
        Resources appResources = app.getResources();
        ShadowPackageManager.resources.put(info.packageName, new Resources(assets, appResources.getDisplayMetrics(), appResources.getConfiguration()));
        Map<String, EngineStandIn> engines = new LinkedHashMap<>();
        for (String className : ENGINES) {
            EngineStandIn engine = new EngineStandIn(className);
            engines.put(className, engine);
            ComponentName component = new ComponentName(info.packageName, className);
            ServiceHost.sEngines.put(component, engine);
            bindable(app, component, engine);
        }
        return engines;
    }

    /**
     * The platform's part that Robolectric leaves out for another app's services: Robolectric
     * hands every bind the registered binder and never destroys a service. Here an engine service
     * whose last binding the app unbinds is destroyed, so the next bind finds it afresh.
     * Registered in robolectric.properties.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ServiceHost extends ShadowContextImpl {
        static final Map<ComponentName, EngineStandIn> sEngines = new ConcurrentHashMap<>();
        /**
         * The engine each live connection is bound to.
         */
        private static final Map<ServiceConnection, EngineStandIn> sBindings = new ConcurrentHashMap<>();

        @Implementation
        @Override
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            // An intent without a component is never tracked.
            EngineStandIn engine = service.getComponent() == null ? null : sEngines.get(service.getComponent());
            if (engine != null) {
                // The binding is recorded before the real bind so that unbindService can find it
                // later.
                sBindings.put(connection, engine);
            }
            return super.bindService(service, connection, flags);
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            super.unbindService(connection);
            EngineStandIn engine = sBindings.remove(connection);
            // The engine is destroyed only when no other connection is still bound to it. With two
            // connections to one engine, unbinding the first leaves the engine alive.
            if (engine != null && !sBindings.containsValue(engine)) {
                engine.onDestroy();
            }
        }
    }

    // Binds of this component reach this binder (null: the service never answers).
    public static void bindable(Application app, ComponentName component, IBinder binder) {
        // Registers the binder for an intent that names only the component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component, binder);
    }

    // Installs the ONet service app com.oplus.onet (a version with every client path) and returns
    // its bindable stand-in service.
    public static ONetServiceStandIn installONet(Application app) {
        // The SDK finds the ONet service by this action and package, so the resolve info is added
        // for that exact intent.
        Intent bind = new Intent("com.oplus.onet.service.INTENT_SDK_BIND_SERVICE").setPackage("com.oplus.onet");
        ComponentName component = new ComponentName("com.oplus.onet", "com.oplus.onet.service.ONetService");
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = component.getPackageName();
        resolve.serviceInfo.name = component.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, resolve);
        PackageInfo info = new PackageInfo();
        info.packageName = component.getPackageName();
        info.versionCode = 1020052;
        shadowOf(app.getPackageManager()).installPackage(info);
        ONetServiceStandIn service = new ONetServiceStandIn();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service);
        return service;
    }

    // Installs the launcher's dock provider.
    public static void installLauncher() {
        // The provider's fields are static, so they are cleared before the provider is set up
        // again.
        OplusFavoritesProviderStandIn.dockItem = null;
        OplusFavoritesProviderStandIn.clickIntent = null;
        OplusFavoritesProviderStandIn.updates = 0;
        Robolectric.setupContentProvider(OplusFavoritesProviderStandIn.class, "com.android.launcher.OplusFavoritesProvider");
    }

    // A new process: the app's singletons (engine config, engine manager, ONet SDK, link, relay
    // managers) start afresh, and the user has not agreed yet.
    public static void newProcess() throws Exception {
        // The config singleton is a private static field, so it is cleared by reflection.
        Field config = EngineRequestInfoManager.class.getDeclaredField("mEngineRequestInfoManager");
        config.setAccessible(true);
        config.set(null, null);
        EngineManagerImpl.sInstance = null;
        ONetSdkLoader.instance = null;
        EnvUtils.oNetVersionCode = -1;
        LinkManager.instance = null;
        // The SDK holder's instance is kept, and its connection state is reset field by field.
        SdkONetImpl sdk = SdkONetImpl.SdkONetImplHolder.instance;
        sdk.oNetService = null;
        sdk.initialized = false;
        sdk.delegate = null;
        sdk.abilityClientReady = false;
        sdk.databusClientReady = false;
        sdk.serviceConnection = null;
        RelayManager.sCastMaterialManager = null;
        RelayEventPayloadManager.sInstance = null;
        RelayDataPayloadManager.sInstance = null;
        RelayEventDataPayloadManager.sInstance = null;
        RelayPCEventManager.sInstance = null;
        UserAgreementState.setAgreed(false);
        SceneBuilder.instance = null;
        SceneConfigManager.instance = null;
        OplusActivityManager.topAppInfos.clear();
        OplusZoomWindowManager.getInstance().state.windowType = 0;
    }

    // Runs the main looper and waits for the engine executor, the engine processor thread and the
    // tracking thread, until all of them are quiet.
    public static void settle() throws InterruptedException {
        // Runs four rounds, because work on one thread can queue more work on another. Each round
        // idles the main looper, then drains the relay dispatchers, the engine executor and
        // processor, and the tracking thread.
        for (int round = 0; round < 4; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (RelayManager relay : new RelayManager[] {RelayManager.sCastMaterialManager, RelayEventPayloadManager.sInstance,
                    RelayDataPayloadManager.sInstance, RelayEventDataPayloadManager.sInstance, RelayPCEventManager.sInstance}) {
                // Managers that have not been created are skipped.
                if (relay != null) {
                    drain(relay.dispatcher.executor);
                }
            }
            EngineManagerImpl manager = EngineManagerImpl.sInstance;
            if (manager != null) {
                drain(((RequestExecutor) manager.executorProvider).executor);
                drain(manager.engineProcessor.handler);
            }
            drainTracking();
        }
        // A last idle of the main looper picks up anything that the final drains posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Starts RelayService, which brings the ONet link up.
    public static void startLink() throws Exception {
        Robolectric.buildService(com.oplus.synergy.engine.RelayService.class).create();
        settle();
    }

    // A new process on a device in use: the user has agreed, the launcher and the ONet service
    // are there, the relay app has its relay ability and the link is up.
    public static ONetServiceStandIn linkedUp(Application app, String relayApp) throws Exception {
        // newProcess runs first because it clears the agreement and the singletons that the steps
        // below set up again. startLink comes last, once the ONet service and the agreement are in
        // place.
        newProcess();
        ONetServiceStandIn onet = installONet(app);
        onet.setAbility(relayApp, 256);
        installLauncher();
        UserAgreementState.setAgreed(true);
        startLink();
        return onet;
    }

    // A relay frame as a peer sends it: app id (2 bytes, big-endian), payload type, 4 zero bytes,
    // then the JSON of the profiles, Base64 for the DataBus.
    public static String frame(int appId, int payloadType, String... keyValues) {
        // Turns the pairs into a JSON array of {"key":…,"value":…} objects, with the values
        // inserted as given. For example, ("a","b") gives [{"key":"a","value":"b"}]. An odd number
        // of arguments throws.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < keyValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"key\":\"").append(keyValues[i]).append("\",\"value\":\"").append(keyValues[i + 1]).append("\"}");
        }
        byte[] body = json.append("]").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // A 7-byte header comes before the body; bytes 3 to 6 are left at zero.
        byte[] frame = new byte[body.length + 7];
        // For app id 503 (256 + 247), byte 0 is 1 and byte 1 is (byte) 247, which is -9.
        frame[0] = (byte) (appId >> 8);
        frame[1] = (byte) appId;
        frame[2] = (byte) payloadType;
        System.arraycopy(body, 0, frame, 7, body.length);
        return android.util.Base64.encodeToString(frame, android.util.Base64.DEFAULT);
    }

    // Returns once the tracking tasks queued so far have run.
    public static void drainTracking() throws InterruptedException {
        // TaskExecutor.execute is used as the executor, so the latch task queues behind the
        // tracking tasks.
        drain(TaskExecutor::execute);
    }

    // Returns once the messages queued so far on a background handler have run.
    public static void drain(Handler handler) throws InterruptedException {
        drain((Executor) handler::post);
    }

    /**
     * Queues a latch countdown behind the tasks already there, which works only if the executor
     * runs its tasks in order.
     */
    private static void drain(Executor executor) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(done::countDown);
        // The await result is ignored: after 5 s the method returns whether or not the queue has
        // drained.
        done.await(5, TimeUnit.SECONDS);
    }
}
