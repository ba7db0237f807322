// Stand-in for the vendor framework's zoom-window manager: it hands out the one zoom-window state,
// which a test or the start sets.
package com.oplus.zoomwindow;

public class OplusZoomWindowManager {
    private static final OplusZoomWindowManager INSTANCE = new OplusZoomWindowManager();
    public final OplusZoomWindowInfo state = new OplusZoomWindowInfo();

    public static OplusZoomWindowManager getInstance() {
        return INSTANCE;
    }

    public OplusZoomWindowInfo getCurrentZoomWindowState() {
        return state;
    }
}
