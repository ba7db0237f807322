// Stand-in for the accessory framework SDK's (com.heytap.accessory) CentralManager: initialised when
// the framework is on the device.
package com.heytap.accessory.discovery;

import android.content.Context;

import com.heytap.accessory.bean.SdkUnsupportedException;

public class CentralManager {
    private static final CentralManager INSTANCE = new CentralManager();
    private Context mContext;

    public static CentralManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context) throws SdkUnsupportedException {
        BaseManager.initAFMAccessory(context);
        mContext = context;
        return true;
    }

    public synchronized void release() {
        mContext = null;
    }
}
