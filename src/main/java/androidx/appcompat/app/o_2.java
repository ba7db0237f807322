package androidx.appcompat.app;

import android.os.IBinder;

import com.oplus.onet.LinkCallback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Two roles under one name: the Epona binder cache, keyed by component name, and the legacy ONet
 * SDK's link-callback wrapper.
 */
public final class o_2 {
    public final int kind;
    public final ConcurrentHashMap<String, IBinder> binders = new ConcurrentHashMap<>();
    public final LinkCallback linkCallback;

    public o_2(int kind) {
        this(null, kind);
    }

    public o_2(LinkCallback linkCallback, int kind) {
        this.linkCallback = linkCallback;
        this.kind = kind;
    }

    // The binder cached for the component, or null.
    public IBinder a(String componentName) {
        return binders.get(componentName);
    }
}
