/*
 * Runs submitted work on one background thread, one task at a time in submission order. The
 * threads come from the platform's default thread factory.
 */
package com.oplus.synergy.enginemanager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class RequestExecutor implements RequestExecutorApi {
    public final DefaultThreadFactory threadFactory;
    public final ExecutorService executor;

    public final class DefaultThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            // Delegates each call to a fresh default factory, which gives non-daemon threads at
            // normal priority.
            return Executors.defaultThreadFactory().newThread(runnable);
        }
    }

    public RequestExecutor() {
        new Handler(Looper.getMainLooper());
        threadFactory = new DefaultThreadFactory();
        executor = Executors.newSingleThreadExecutor(threadFactory);
    }
}
