package com.oplus.synergy;

import firewall.TaskExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's part for tests: waits for the app's background threads.
 */
public final class TestHosts {
    private TestHosts() {
    }

    // Returns once the tracking tasks queued so far have run.
    public static void drainTracking() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }
}
