// Stand-in for the common part of the accessory framework SDK's (host app com.heytap.accessory)
// Central and Peripheral managers: initialised when the framework is on the device.
package com.heytap.accessory.discovery;

import android.content.Context;

import com.heytap.accessory.bean.SdkUnsupportedException;

abstract class FrameworkManager {
    private Context mContext;

    public synchronized boolean init(Context context) throws SdkUnsupportedException {
        BaseManager.initAFMAccessory(context);
        mContext = context;
        return true;
    }

    public synchronized void release() {
        mContext = null;
    }
}
