// Stand-in for the accessory framework SDK's (com.heytap.accessory) P2P state callback.
package com.heytap.accessory.discovery;

import com.heytap.accessory.bean.DeviceInfo;

public interface IP2pCallback {
    void onStateChange(DeviceInfo deviceInfo, int preState, int nowState);
}
