/*
 * Posts runnables to the main looper's queue and reports whether the caller is running on the main
 * thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class RequestDispatcher {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        // Always queued, even when called on the main thread, so the task runs after the current
        // message finishes.
        mHandler.post(runnable);
    }

    // Whether the caller is on the main thread.
    public boolean isMainThread() {
        return Looper.getMainLooper().isCurrentThread();
    }
}
