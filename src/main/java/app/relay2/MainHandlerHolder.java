/*
 * Lazily creates one shared instance with double-checked locking. It holds a main-looper Handler
 * plus executor, manager and kind slots, which the shared instance sets to null, null and 0.
 */
package app.relay2;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's main-thread handler, and the scheduler that ties the request executor to its engine
 * manager.
 */
public final class MainHandlerHolder {
    /**
     * volatile, so a thread that sees a non-null reference also sees the fields the constructor
     * set.
     */
    private static volatile MainHandlerHolder sInstance;
    /**
     * Declared as Object, so callers cast it to Handler before posting.
     */
    public Object mainHandler = new Handler(Looper.getMainLooper());
    public Object executor;
    public Object manager;
    public int kind;

    public MainHandlerHolder(Object executor, Object manager, int kind) {
        this.executor = executor;
        this.manager = manager;
        this.kind = kind;
    }

    public static MainHandlerHolder getInstance() {
        if (sInstance == null) {
            synchronized (MainHandlerHolder.class) {
                if (sInstance == null) {
                    sInstance = new MainHandlerHolder(null, null, 0);
                }
            }
        }
        return sInstance;
    }
}
