/*
 * Death callback for one remote binder. It holds the dispatcher plus the service name and tag
 * under which that binder was cached, and on death it removes both entries from the dispatcher's
 * caches.
 */
package binder;

import android.os.IBinder;

import app.debug.DebugLog;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {
    public final String binderTag;
    public final BinderDispatcher dispatcher;
    public final String serviceName;

    /**
     * The name and tag must match the keys used in binderCache and binderTagCache, or the removals
     * below find nothing.
     */
    public BinderDeathRecipient(BinderDispatcher binderDispatcher, String serviceName, String binderTag) {
        this.dispatcher = binderDispatcher;
        this.serviceName = serviceName;
        this.binderTag = binderTag;
    }

    // Drops the cached entries of a binder whose process has died
    @Override
    public void binderDied() {
        dispatcher.binderCache.remove(serviceName);
        dispatcher.binderTagCache.remove(binderTag);
        DebugLog.logError("Epona->" + "Dispatcher", "unregister cached binder: " + serviceName);
    }
}
