package com.oplus.onet;

import android.os.RemoteException;

import app.log.SynergyUtils;
import com.oplus.onet.callback.IAbilityCallback;

/**
 * Shares one IONetService binding that SdkONetImpl sets and clears. While service is null, every
 * call skips the remote side and returns its default.
 */
public class AbilityClient {
    public IONetService service;

    public boolean checkLocalAbility(String str, int i10) {
        SynergyUtils.debugOnet("AbilityClient", "checkLocalAbility");
        IONetService iONetService = this.service;
        // False comes back both when unbound and when the remote call throws, so a false result
        // does not say which case happened.
        boolean z10 = false;
        if (iONetService == null) {
            return false;
        }
        try {
            z10 = iONetService.isAbilitySupported(str, i10);
        } catch (RemoteException e10) {
            SynergyUtils.errorOnet("AbilityClient", "checkLocalAbility: Exception, e=" + e10.getLocalizedMessage());
        }
        return z10;
    }

    public int getLocalAppId(String str) {
        // -1 covers three cases: not bound, a RemoteException, and the remote default passed
        // below.
        int i10 = -1;
        SynergyUtils.debugOnet("AbilityClient", "getLocalAppId");
        IONetService iONetService = this.service;
        if (iONetService == null) {
            return -1;
        }
        try {
            i10 = iONetService.getAbilityStatus(str, -1);
        } catch (RemoteException e10) {
            SynergyUtils.errorOnet("AbilityClient", "getLocalAppId: Exception, e=" + e10.getLocalizedMessage());
        }
        return i10;
    }

    /**
     * Without a bound service the callback is not registered, and nothing is logged beyond the
     * debug line.
     */
    public void init(IAbilityCallback iAbilityCallback) {
        SynergyUtils.debugOnet("AbilityClient", "init: mONetService=" + this.service);
        IONetService iONetService = this.service;
        if (iONetService == null) {
            return;
        }
        try {
            iONetService.registerAbilityCallback(iAbilityCallback);
        } catch (RemoteException e10) {
            SynergyUtils.errorOnet("AbilityClient", "init: Exception, e=" + e10.getLocalizedMessage());
        }
    }

    public static final class AbilityClientHolder {
        public static final AbilityClient instance = new AbilityClient();
    }
}
