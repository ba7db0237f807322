/*
 * Eagerly created singleton holding two concurrent maps from name or tag to binder, shared by
 * every caller in the process.
 */
package binder;

import android.os.IBinder;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The binders of other processes' services, cached by service name and by tag.
 */
public final class BinderDispatcher {
    /**
     * Built when the class loads, so getInstance needs no lock.
     */
    private static final BinderDispatcher INSTANCE = new BinderDispatcher();
    public final ConcurrentHashMap<String, IBinder> binderCache = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, IBinder> binderTagCache = new ConcurrentHashMap<>();

    public static BinderDispatcher getInstance() {
        return INSTANCE;
    }
}
