/*
 * Schedules asynchronous calls onto a shared thread pool, letting at most 64 run at once and
 * holding the rest in a ready queue. Callers submit with enqueue and report each end through
 * finish, which frees a running slot and starts waiting calls oldest first. Both queues are
 * touched only while holding the dispatcher's monitor.
 */
package com.oplus.epona;

import app.call.RealCall.AsyncCall;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {
    public ExecutorService executor;
    public ArrayDeque<AsyncCall> readyCalls;
    public ArrayDeque<AsyncCall> runningCalls;

    public Dispatcher() {
        synchronized (this) {
            if (this.executor == null) {
                // Zero core threads and no practical upper bound: the synchronous queue hands each
                // task straight to an idle or new thread, and idle threads exit after 60 seconds.
                this.executor = new ThreadPoolExecutor(0, 2147483647, 60L, TimeUnit.SECONDS, new SynchronousQueue(), Executors.defaultThreadFactory());
            }
            this.executor = executor;
        }
        this.readyCalls = new ArrayDeque();
        this.runningCalls = new ArrayDeque();
    }

    /**
     * Runs the call now if fewer than 64 are running, otherwise it waits in the ready queue.
     */
    public final void enqueue(AsyncCall call) {
        synchronized (this) {
            if (runningCalls.size() < 64) {
                runningCalls.add(call);
                executor.execute(call);
            } else {
                readyCalls.add(call);
            }
        }
    }

    public final void finish(AsyncCall call, boolean normal) {
        synchronized (this) {
            runningCalls.remove(call);
            // An abnormal finish puts the call back in the ready queue, so the promotion step
            // below may restart it at once.
            if (!normal) {
                readyCalls.add(call);
            }
        }
        synchronized (this) {
            // Example: with 64 running and 3 ready, a normal finish leaves 63 running, so one
            // ready call is started and the loop stops at 64.
            if (runningCalls.size() < 64) {
                if (!readyCalls.isEmpty()) {
                    Iterator iterator = readyCalls.iterator();
                    while (iterator.hasNext()) {
                        AsyncCall asyncCall = (AsyncCall) iterator.next();
                        runningCalls.add(asyncCall);
                        executor.execute(asyncCall);
                        readyCalls.remove(asyncCall);
                        if (runningCalls.size() >= 64) {
                            break;
                        }
                    }
                }
            }
        }
    }
}
