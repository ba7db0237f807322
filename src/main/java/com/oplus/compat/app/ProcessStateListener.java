/*
 * Callbacks for changes in a process's foreground activities and services, and for its death.
 */
package com.oplus.compat.app;

public interface ProcessStateListener {
    void onForegroundActivitiesChanged();

    void onProcessDied();

    void onForegroundServicesChanged();
}
