/*
 * Wraps the ONet service binder for ability queries. Each method reads the service field once and
 * returns a fixed default when it is null. A RemoteException is logged and also yields that
 * default. SdkONetImpl.getAbilityClient fills the field on the holder instance and cleanUp clears
 * it, so callers get defaults between a disconnect and the next getAbilityClient.
 */
package com.oplus.onet;

import android.os.RemoteException;

import app.log.SynergyUtils;
import com.oplus.onet.callback.IAbilityCallback;

public class AbilityClient {
    /**
     * Written only from SdkONetImpl. While it is null, each method below returns its default and
     * makes no remote call.
     */
    public IONetService service;

    public boolean checkLocalAbility(String packageName, int appId) {
        SynergyUtils.debugOnet("AbilityClient", "checkLocalAbility");
        IONetService iONetService = this.service;
        boolean supported = false;
        if (iONetService == null) {
            return false;
        }
        try {
            supported = iONetService.isAbilitySupported(packageName, appId);
        } catch (RemoteException e) {
            SynergyUtils.errorOnet("AbilityClient", "checkLocalAbility: Exception, e=" + e.getLocalizedMessage());
        }
        return supported;
    }

    public int getLocalAppId(String packageName) {
        int localAppId = -1;
        SynergyUtils.debugOnet("AbilityClient", "getLocalAppId");
        IONetService iONetService = this.service;
        if (iONetService == null) {
            return -1;
        }
        try {
            // The second argument is fixed at -1 and the result is passed through unchanged. A -1
            // can therefore come from the null guard, a RemoteException or the service itself.
            localAppId = iONetService.getAbilityStatus(packageName, -1);
        } catch (RemoteException e) {
            SynergyUtils.errorOnet("AbilityClient", "getLocalAppId: Exception, e=" + e.getLocalizedMessage());
        }
        return localAppId;
    }

    public void init(IAbilityCallback iAbilityCallback) {
        SynergyUtils.debugOnet("AbilityClient", "init: mONetService=" + this.service);
        IONetService iONetService = this.service;
        if (iONetService == null) {
            return;
        }
        try {
            iONetService.registerAbilityCallback(iAbilityCallback);
        } catch (RemoteException e) {
            SynergyUtils.errorOnet("AbilityClient", "init: Exception, e=" + e.getLocalizedMessage());
        }
    }

    public static final class AbilityClientHolder {
        public static final AbilityClient instance = new AbilityClient();
    }
}
