/*
 * Binds BinderServiceProxy to the IWifiManager interface and adds no members of its own.
 */
package app.wifi;

import android.net.wifi.IWifiManager;

import app.service.BinderServiceProxy;

public final class WifiManagerProvider extends BinderServiceProxy<IWifiManager> {
}
