/*
 * A ContentProvider that acts as the process's entry point for the Epona router. onCreate sets up
 * the shared Router singleton: its context and application, activity lifecycle callbacks, the
 * binder dispatcher component and a debug-logging settings observer. call hands the RemoteTransfer
 * binder to permitted callers, and dump prints the registered components. The query, insert,
 * update, delete and getType methods do nothing and return 0 or null.
 */
package com.oplus.epona.internal;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.debug.DebugLog;

import binder.BinderDispatcher;

import com.oplus.epona.Component;
import com.oplus.epona.Router;
import com.oplus.epona.ipc.local.RemoteTransfer;
import com.oplus.epona.provider.ProviderInfo;
import com.oplus.epona.provider.ProviderMethodInfo;

import app.call.ActivityTracker;
import core.ComponentRegistry;

import executor.CallbackExecutor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class EponaProvider extends ContentProvider {
    @Override
    public final Bundle call(String methodName, String arg, Bundle extras) {
        boolean hasPermission;
        Bundle result = new Bundle();
        CallbackExecutor callbackExecutor = Router.getInstance().handler;
        Context context = getContext();
        Objects.requireNonNull(callbackExecutor);
        // checkCallingPermission returns 0 (PERMISSION_GRANTED) only when the caller holds the
        // permission. A null context also counts as denied.
        if (context == null || context.checkCallingPermission("com.oplus.permission.safe.SECURITY") != 0) {
            hasPermission = false;
        } else {
            hasPermission = true;
        }
        if (hasPermission) {
            // Callers without the permission still get a Bundle, but it has no KEY_REMOTE_TRANSFER
            // entry.
            result.putBinder("KEY_REMOTE_TRANSFER", RemoteTransfer.getInstance());
        }
        // launchComponent reports success whatever the permission result. For any other method
        // name the Bundle holds only the binder, or nothing at all.
        if ("launchComponent".equals(methodName)) {
            result.putBoolean("KEY_LAUNCH_SUCCESS", true);
        }
        return result;
    }

    @Override
    public final void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Epona info is written only when the first dump argument is exactly "oplus_epona". Any
        // other arguments, or none, fall through to the default ContentProvider dump.
        if (args != null && args.length > 0 && "oplus_epona".equals(args[0])) {
            ComponentRegistry componentRegistry = Router.getInstance().componentRegistry;
            Objects.requireNonNull(componentRegistry);
            writer.println("---------start dump epona register info---------");
            if (componentRegistry.dynamicComponents.isEmpty()) {
                writer.println("Dynamic register provider is empty\n");
            } else {
                writer.println("dynamic:");
                for (Map.Entry<String, Component> iter : componentRegistry.dynamicComponents.entrySet()) {
                    Component record = iter.getValue();
                    // Components with a null name are skipped silently, and the loop moves on to
                    // the next entry.
                    if (record.getName() != null) {
                        PrintWriter printWriter = writer;
                        printWriter.println(record.getName());
                    }
                }
                writer.println("");
            }
            if (componentRegistry.staticProviders.isEmpty()) {
                writer.println("Auto register provider is empty\n");
            } else {
                writer.println("static:");
                for (Map.Entry<String, ProviderInfo> iter2 : componentRegistry.staticProviders.entrySet()) {
                    ProviderInfo record2 = iter2.getValue();
                    String name = record2.getName();
                    if (name != null) {
                        writer.println(name + " : ");
                    }
                    Map<String, ProviderMethodInfo> mMethods = null;
                    try {
                        // The method table is read through reflection on the private mMethods
                        // field. If that fails, the error is logged, mMethods stays null and the
                        // provider's name is printed with no method lines under it.
                        Field field = record2.getClass().getDeclaredField("mMethods");
                        field.setAccessible(true);
                        mMethods = (Map) field.get(record2);
                    } catch (Exception e) {
                        DebugLog.logError("Epona->ProviderRepo", e.toString());
                    }
                    if (mMethods != null) {
                        for (Map.Entry entry : mMethods.entrySet()) {
                            if (entry != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("    -> ");
                                // Each method is printed indented under its provider, for example
                                // "    -> someMethod".
                                sb.append(((ProviderMethodInfo) entry.getValue()).getMethodName());
                                writer.println(sb.toString());
                            }
                        }
                    }
                    // A blank line closes each provider's block, including providers whose name
                    // was null.
                    writer.println("");
                }
            }
            writer.println("-------------------- end -----------------------");
        } else {
            super.dump(fd, writer, args);
        }
    }

    /**
     * This provider serves no table data, so the CRUD overrides here and below are no-ops.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        Context context = getContext();
        // getAndSet makes sure only the first onCreate in the process runs the setup, even if
        // there are several provider instances. Later calls skip it and still return true.
        if (!Router.initialized.getAndSet(true)) {
            Router router = Router.getInstance();
            router.context = context;
            // The router keeps an Application. It uses the context itself when it is one, and
            // otherwise its application context.
            if (context instanceof Application) {
                router.application = (Application) context;
            } else {
                router.application = (Application) context.getApplicationContext();
            }
            ActivityTracker lifecycleHandler = router.providerRegistry;
            Application application = router.application;
            Objects.requireNonNull(lifecycleHandler);
            // Activity lifecycle callbacks are registered only when an Application was obtained.
            if (application != null) {
                application.registerActivityLifecycleCallbacks(lifecycleHandler.lifecycleCallbacks);
            }
            BinderDispatcher instance = BinderDispatcher.getInstance();
            ConcurrentHashMap componentMap = Router.getInstance().components;
            // The dispatcher is put under "oplus_epona" only when it is non-null and the key is
            // not already there, so an existing component is never overwritten.
            if (!(instance == null || componentMap.containsKey("oplus_epona"))) {
                componentMap.put("oplus_epona", instance);
            }
            // Double-checked locking creates the DebugLog singleton once, even when several
            // threads race here.
            if (DebugLog.instance == null) {
                synchronized (DebugLog.class) {
                    if (DebugLog.instance == null) {
                        DebugLog.instance = new DebugLog();
                    }
                }
            }
            Objects.requireNonNull(DebugLog.instance);
            // observerRegistered keeps the "log_switch_type" observer from being registered more
            // than once. Passing false watches only that exact settings URI, not the URIs under
            // it.
            if (!DebugLog.observerRegistered.getAndSet(true) && context != null && context.getContentResolver() != null) {
                Uri logUri = Settings.System.getUriFor("log_switch_type");
                context.getContentResolver().registerContentObserver(logUri, false, new DebugLog.DebugFlagObserver());
            }
        }
        // Returning true tells the platform the provider loaded, whether or not this call did the
        // setup.
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
