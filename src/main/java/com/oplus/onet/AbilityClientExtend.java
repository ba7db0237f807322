/*
 * Ability client variant that forwards the three ability calls to an IONetServiceExtendImpl. When
 * that call throws a RemoteException it returns false or -1. SdkONetImplExtend hands out the
 * holder instance after copying ExtendServiceClient's current extendService into service2.
 */
package com.oplus.onet;

import android.os.RemoteException;

import app.log.SynergyUtils;
import com.oplus.onet.callback.IAbilityCallback;

/**
 * Every call goes through service2 rather than the inherited service field, which stays unset.
 */
public final class AbilityClientExtend extends AbilityClient {
    /**
     * SdkONetImplExtend.getAbilityClient refreshes this after a reconnect, because cleanUp resets
     * the ready flag that guards the copy.
     */
    public IONetServiceExtendImpl service2;

    @Override // com.oplus.onet.AbilityClient
    public final boolean checkLocalAbility(String packageName, int appId) {
        try {
            return this.service2.checkLocalAbility(packageName, appId);
        } catch (RemoteException e) {
            SynergyUtils.errorOnet("AbilityClientExtend", "checkLocalAbility: Exception, e=" + e.getLocalizedMessage());
            return false;
        }
    }

    @Override // com.oplus.onet.AbilityClient
    public final int getLocalAppId(String packageName) {
        try {
            return this.service2.getLocalAppId(packageName, -1);
        } catch (RemoteException e) {
            SynergyUtils.errorOnet("AbilityClientExtend", "getLocalAppId: Exception, e=" + e.getLocalizedMessage());
            return -1;
        }
    }

    @Override // com.oplus.onet.AbilityClient
    public final void init(IAbilityCallback iAbilityCallback) {
        try {
            SynergyUtils.debugOnet("AbilityClientExtend", "init:");
            this.service2.registerAbilityCallback(iAbilityCallback);
        } catch (RemoteException e) {
            SynergyUtils.errorOnet("AbilityClientExtend", "init: Exception, remoteException=" + e.getLocalizedMessage());
        }
    }

    public static final class AbilityClientExtendHolder {
        /**
         * Holder idiom: the instance is built when this nested class is first used, and every
         * caller gets the same object.
         */
        public static final AbilityClientExtend instance = new AbilityClientExtend();
    }
}
