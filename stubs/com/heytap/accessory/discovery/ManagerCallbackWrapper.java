// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) manager callback
// record: the callback and whether it has been told the manager is ready.
package com.heytap.accessory.discovery;

class ManagerCallbackWrapper {
    boolean mConnected;
    IManagerCallback mCallback;

    ManagerCallbackWrapper(boolean connected, IManagerCallback callback) {
        mConnected = connected;
        mCallback = callback;
    }
}
