/*
 * Holds an int kind, an optional link callback and a concurrent map from component name to binder;
 * getBinder reads straight from that map.
 */
package androidx.appcompat.app;

import android.os.IBinder;

import com.oplus.onet.LinkCallback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Two roles under one name: the Epona binder cache, keyed by component name, and the legacy ONet
 * SDK's link-callback wrapper.
 */
public final class BinderCache {
    public final int kind;
    /**
     * A ConcurrentHashMap, so threads can read and write it without an extra lock.
     */
    public final ConcurrentHashMap<String, IBinder> binders = new ConcurrentHashMap<>();
    public final LinkCallback linkCallback;

    public BinderCache(int kind) {
        // The one-argument form leaves linkCallback null.
        this(null, kind);
    }

    public BinderCache(LinkCallback linkCallback, int kind) {
        this.linkCallback = linkCallback;
        this.kind = kind;
    }

    // The binder cached for the component, or null.
    public IBinder getBinder(String componentName) {
        // A null componentName throws NullPointerException, because ConcurrentHashMap rejects null
        // keys.
        return binders.get(componentName);
    }
}
