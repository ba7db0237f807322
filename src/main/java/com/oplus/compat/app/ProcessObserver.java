/*
 * Binder stub for process state changes that relays foreground-activity, foreground-service and
 * process-death events to a ProcessStateListener.
 */
package com.oplus.compat.app;

import android.app.IProcessObserver;

/**
 * The pid, uid and service-type arguments are never forwarded. The listener only learns that some
 * process changed.
 */
class ProcessObserver extends IProcessObserver.Stub {
    private final ProcessStateListener mObserver;

    public ProcessObserver(ProcessStateListener observer) {
        mObserver = observer;
    }

    @Override
    public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities) {
        // A null observer is allowed and turns every callback here into a no-op.
        if (mObserver != null) {
            // The foregroundActivities flag is dropped too, so the listener cannot tell gaining
            // the foreground from losing it.
            mObserver.onForegroundActivitiesChanged();
        }
    }

    @Override
    public void onForegroundServicesChanged(int pid, int uid, int fgServiceTypes) {
        // The same null rule as the activity callback applies.
        if (mObserver != null) {
            mObserver.onForegroundServicesChanged();
        }
    }

    // The listener has no callback for a started process.
    @Override
    public void onProcessStarted(int pid, int processUid, int packageUid, String packageName, String processName) {
    }

    @Override
    public void onProcessDied(int pid, int uid) {
        // Called on a binder thread, which stays occupied until the listener returns.
        if (mObserver != null) {
            mObserver.onProcessDied();
        }
    }
}
