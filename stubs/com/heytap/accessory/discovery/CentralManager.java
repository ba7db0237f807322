// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) CentralManager: initialised when
// the framework is on the device.
package com.heytap.accessory.discovery;

public class CentralManager extends FrameworkManager {
    private static final CentralManager INSTANCE = new CentralManager();

    public static CentralManager getInstance() {
        return INSTANCE;
    }
}
