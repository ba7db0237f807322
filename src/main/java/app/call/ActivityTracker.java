/*
 * Keeps a stack of weak references to activities: each one is pushed when it is created and its
 * entry is removed when it is destroyed, so the newest activity still alive sits on top. The
 * nested callbacks object makes every change and only receives events once it is registered with
 * the application. Both the push and the removal lock the outer tracker instance.
 */
package app.call;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

public final class ActivityTracker {
    /**
     * Each callback locks the tracker instance, not the stack itself, so other code that reads the
     * stack must take the same lock to see a consistent order.
     */
    public final Stack<WeakReference<Activity>> activityStack = new Stack<>();
    public final LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();

    /**
     * Callback to track activities
     */
    public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // This is the same lock that onActivityDestroyed holds, so a push can never land in
            // the middle of its index scan.
            synchronized (ActivityTracker.this) {
                if (activity != null) {
                    activityStack.push(new WeakReference<>(activity));
                }
            }
        }

        /**
         * The events from here to onActivitySaveInstanceState leave the stack unchanged.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        /**
         * Scans from the newest entry and removes the one that holds this activity instance.
         * Cleared references are skipped, not removed.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ActivityTracker.this) {
                if (activity != null) {
                    int index = activityStack.size();
                    // The pre-decrement starts the scan at size - 1 and stops after index 0, so a
                    // size of 3 visits 2, 1, 0. On an empty stack the body never runs.
                    while (--index >= 0) {
                        try {
                            WeakReference<Activity> ref = activityStack.get(index);
                            if (ref == null) {
                                continue;
                            }
                            Activity tracked = ref.get();
                            // The comparison is by identity, so only this exact instance matches,
                            // and break means at most one entry is removed per call: the newest
                            // match.
                            if (tracked == activity) {
                                activityStack.remove(index);
                                break;
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }
    }
}
