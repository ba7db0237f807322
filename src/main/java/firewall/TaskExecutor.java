/*
 * Runs submitted tasks one at a time, in submission order, on a single daemon thread named
 * TrackTaskExecutor. As a daemon, the thread does not keep the JVM alive, and a slow task delays
 * every task after it.
 */
package firewall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tracking tasks in order on one background thread.
 */
public final class TaskExecutor {
    public static int sentinel;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TrackTaskExecutor");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
