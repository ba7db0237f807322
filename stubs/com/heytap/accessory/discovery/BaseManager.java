// Stand-in for the accessory framework SDK's (com.heytap.accessory) manager base: the check that
// the framework app is on the device.
package com.heytap.accessory.discovery;

import android.content.Context;
import android.content.pm.PackageManager;

import com.heytap.accessory.bean.SdkUnsupportedException;

public abstract class BaseManager {
    public static void initAFMAccessory(Context context) throws SdkUnsupportedException {
        try {
            context.getPackageManager().getPackageInfo("com.heytap.accessory", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new SdkUnsupportedException("accessory framework is not installed");
        }
    }
}
