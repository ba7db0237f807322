package binder;

import android.os.IBinder;

import app.debug.DebugLog;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {
    /**
     * binderTag keys binderTagCache and serviceName keys binderCache; both entries go together
     * when the binder dies.
     */
    public final String binderTag;
    public final BinderDispatcher dispatcher;
    public final String serviceName;

    public BinderDeathRecipient(BinderDispatcher binderDispatcher, String str, String str2) {
        this.dispatcher = binderDispatcher;
        this.serviceName = str;
        this.binderTag = str2;
    }

    // Drops the cached entries of a binder whose process has died
    @Override
    public void binderDied() {
        String str = this.serviceName;
        BinderDispatcher binderDispatcher = this.dispatcher;
        String str2 = this.binderTag;
        binderDispatcher.binderCache.remove(str);
        binderDispatcher.binderTagCache.remove(str2);
        DebugLog.logError("Epona->" + "Dispatcher", "unregister cached binder: " + str);
    }
}
