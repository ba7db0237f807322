package com.oplus.onet;

import android.os.RemoteException;

import app.log.SynergyUtils;
import com.oplus.onet.callback.IAbilityCallback;

/**
 * Every call goes through service2 rather than the inherited service field, which stays unset.
 */
public final class AbilityClientExtend extends AbilityClient {
    public IONetServiceExtendImpl service2;

    @Override // com.oplus.onet.AbilityClient
    public final boolean checkLocalAbility(String str, int i10) {
        try {
            return this.service2.checkLocalAbility(str, i10);
        } catch (RemoteException e10) {
            SynergyUtils.errorOnet("AbilityClientExtend", "checkLocalAbility: Exception, e=" + e10.getLocalizedMessage());
            return false;
        }
    }

    @Override // com.oplus.onet.AbilityClient
    public final int getLocalAppId(String str) {
        try {
            return this.service2.getLocalAppId(str, -1);
        } catch (RemoteException e10) {
            SynergyUtils.errorOnet("AbilityClientExtend", "getLocalAppId: Exception, e=" + e10.getLocalizedMessage());
            return -1;
        }
    }

    @Override // com.oplus.onet.AbilityClient
    public final void init(IAbilityCallback iAbilityCallback) {
        try {
            // Registration happens once, through the wrapper only.
            SynergyUtils.debugOnet("AbilityClientExtend", "init:");
            this.service2.registerAbilityCallback(iAbilityCallback);
        } catch (RemoteException e10) {
            SynergyUtils.errorOnet("AbilityClientExtend", "init: Exception, remoteException=" + e10.getLocalizedMessage());
        }
    }

    public static final class AbilityClientExtendHolder {
        public static final AbilityClientExtend instance = new AbilityClientExtend();
    }
}
