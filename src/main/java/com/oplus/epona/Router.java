/*
 * Process-wide entry point holding the component registry, binder cache, callback executor, IPC
 * interceptor and call dispatcher used to route requests. A single instance is created lazily by
 * getInstance, and newCall wraps a request in a call bound to that instance's dispatcher.
 */
package com.oplus.epona;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.BinderCache;

import com.oplus.epona.interceptor.IPCInterceptor;

import app.call.ActivityTracker;
import app.call.RealCall;
import core.ComponentRegistry;
import executor.CallbackExecutor;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Router {

    /**
     * 全局单例对象
     */
    public static Router instance = null;

    public static final CallbackExecutor defaultHandler;

    public static final BinderCache defaultCache;

    public static final Object lock;

    public static AtomicBoolean initialized;

    public ConcurrentHashMap components;

    public final ArrayList interceptors;

    public BinderCache cache;
    public CallbackExecutor handler;
    public IPCInterceptor ipcInterceptor;

    public Application application;
    public Context context;

    static {
        defaultCache = new BinderCache(5);
        defaultHandler = new CallbackExecutor();
        lock = new Object();
        initialized = new AtomicBoolean(false);
    }

    public ActivityTracker providerRegistry;
    public ComponentRegistry componentRegistry;
    public Dispatcher dispatcher;

    /**
     * Creation happens under the lock, so concurrent first callers all receive the same instance.
     */
    public static Router getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new Router();
            }
            return instance;
        }
    }

    /**
     * Each router gets its own registries and dispatcher but shares the static default cache and
     * callback executor; application and context stay null here.
     */
    public Router() {
        components = new ConcurrentHashMap<>();
        interceptors = new ArrayList<>();
        cache = defaultCache;
        handler = defaultHandler;
        ipcInterceptor = new IPCInterceptor();
        componentRegistry = new ComponentRegistry();
        dispatcher = new Dispatcher();
        providerRegistry = new ActivityTracker();
    }

    public static RealCall newCall(Request request) {
        return new RealCall(getInstance().dispatcher, request);
    }

    /**
     * Reads the singleton's context, which the constructor does not set.
     */
    public static Context getContext() {
        return getInstance().context;
    }
}
