/*
 * Pairs a client's IBinder with the ServiceDeathRecipient kept for it; both are set through
 * setters and are null until then.
 */
package com.oplus.synergy.bean;

import android.os.IBinder;

import com.oplus.synergy.callback.ServiceDeathRecipient;

public class SynergyClientWrapper {

    private ServiceDeathRecipient mServiceDeathRecipient; // client death

    private IBinder mSynergyClientBinder;

    public SynergyClientWrapper() {}

    @Override
    public String toString() {
        // The recipient prints under the label mClientDeathRecipient, so log lines show that name
        // rather than the field's own.
        return "SynergyClientWrapper{" + "mSynergyClientBinder=" + mSynergyClientBinder + ", mClientDeathRecipient="
                + mServiceDeathRecipient + '}';
    }

    public ServiceDeathRecipient getServiceDeathRecipient() {
        return mServiceDeathRecipient;
    }

    public IBinder getSynergyClientBinder() {
        return mSynergyClientBinder;
    }

    public void setServiceDeathRecipient(ServiceDeathRecipient serviceDeathRecipient) {
        this.mServiceDeathRecipient = serviceDeathRecipient;
    }

    public void setSynergyClientBinder(IBinder binder) {
        this.mSynergyClientBinder = binder;
    }
}
