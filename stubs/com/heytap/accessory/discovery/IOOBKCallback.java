// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) OOBK callback.
package com.heytap.accessory.discovery;

public interface IOOBKCallback {
    void onOOBKReady();

    void onOOBKNegoReceived(byte[] data);
}
