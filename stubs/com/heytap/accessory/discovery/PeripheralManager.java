// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) PeripheralManager: initialised when
// the framework is on the device.
package com.heytap.accessory.discovery;

public class PeripheralManager extends FrameworkManager {
    private static final PeripheralManager INSTANCE = new PeripheralManager();

    public static PeripheralManager getInstance() {
        return INSTANCE;
    }
}
