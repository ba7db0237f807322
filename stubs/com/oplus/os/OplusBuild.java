// Stand-in for the vendor framework's com.oplus.os.OplusBuild: the OS version, which a test or the
// start sets.
package com.oplus.os;

public class OplusBuild {
    public static volatile int osVersion;

    public static int getOplusOSVERSION() {
        return osVersion;
    }
}
