// Stand-in for the vendor framework's com.oplus.app.OplusAppInfo: one top app of a display.
package com.oplus.app;

import android.content.ComponentName;

public class OplusAppInfo {
    public int displayId;
    public ComponentName topActivity;
    /** 1 for a plain full-screen app, 100 for the zoom window mode. */
    public int windowingMode;

    @Override
    public String toString() {
        return "OplusAppInfo{" + topActivity + ", display " + displayId + ", mode " + windowingMode + "}";
    }
}
