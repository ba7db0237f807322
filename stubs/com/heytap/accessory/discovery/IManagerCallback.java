// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) manager state callback.
package com.heytap.accessory.discovery;

public interface IManagerCallback {
    void onInited();

    void onReleased();
}
