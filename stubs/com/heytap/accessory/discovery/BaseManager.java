// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) manager base: the
// check that the framework app is on the device, and the connection to one of its sub-services.
package com.heytap.accessory.discovery;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.heytap.accessory.api.IDiscoveryNativeService;
import com.heytap.accessory.bean.SdkUnsupportedException;

public abstract class BaseManager implements ServiceConnection {
    public static void initAFMAccessory(Context context) throws SdkUnsupportedException {
        try {
            context.getPackageManager().getPackageInfo("com.heytap.accessory", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new SdkUnsupportedException("accessory framework is not installed");
        }
    }

    public abstract String getPackageName();

    public abstract void onSubServiceConnected(IDiscoveryNativeService service);

    public abstract void onSubServiceDisconnected();

    public abstract void onSubBindService(Context context);

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        onSubServiceConnected(IDiscoveryNativeService.Stub.asInterface(binder));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        onSubServiceDisconnected();
    }
}
