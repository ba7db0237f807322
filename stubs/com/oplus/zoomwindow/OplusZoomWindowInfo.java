// Stand-in for the vendor framework's zoom-window state: 1 a zoom window is shown, 2 it is
// minimised, anything else none.
package com.oplus.zoomwindow;

public class OplusZoomWindowInfo {
    public int windowType;
}
