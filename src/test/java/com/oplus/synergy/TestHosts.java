package com.oplus.synergy;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.oplus.linker.EngineStandIn;
import com.oplus.synergy.bean.EngineRequestInfoManager;
import com.oplus.synergy.enginemanager.EngineManagerImpl;
import com.oplus.synergy.enginemanager.RequestExecutor;

import firewall.TaskExecutor;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: installs the stand-in apps and waits for the app's
 * threads.
 */
public final class TestHosts {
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
        info.applicationInfo.metaData.putString("synergy_engine_services", "/res/xml/synergy_engine_services.xml");
        shadowOf(app.getPackageManager()).installPackage(info);
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, new File("target/linker.apk").getAbsolutePath());
        Resources appResources = app.getResources();
        ShadowPackageManager.resources.put(info.packageName, new Resources(assets, appResources.getDisplayMetrics(), appResources.getConfiguration()));
        Map<String, EngineStandIn> engines = new LinkedHashMap<>();
        for (String className : ENGINES) {
            EngineStandIn engine = new EngineStandIn(className);
            engines.put(className, engine);
            bindable(app, new ComponentName(info.packageName, className), engine);
        }
        return engines;
    }

    // Binds of this component reach this binder (null: the service never answers).
    public static void bindable(Application app, ComponentName component, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component, binder);
    }

    // A new process for the engine path: the engine config and the engine manager start afresh.
    public static void resetEngines() throws Exception {
        Field config = EngineRequestInfoManager.class.getDeclaredField("mEngineRequestInfoManager");
        config.setAccessible(true);
        config.set(null, null);
        EngineManagerImpl.sInstance = null;
    }

    // Runs the main looper and waits for the engine executor, the engine processor thread and the
    // tracking thread, until all of them are quiet.
    public static void settle() throws InterruptedException {
        for (int round = 0; round < 4; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            EngineManagerImpl manager = EngineManagerImpl.sInstance;
            if (manager != null) {
                drain(((RequestExecutor) manager.executorProvider).executor);
                drain(manager.engineProcessor.handler);
            }
            drainTracking();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Returns once the tracking tasks queued so far have run.
    public static void drainTracking() throws InterruptedException {
        drain(TaskExecutor::execute);
    }

    // Returns once the messages queued so far on a background handler have run.
    public static void drain(Handler handler) throws InterruptedException {
        drain((Executor) handler::post);
    }

    private static void drain(Executor executor) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }
}
