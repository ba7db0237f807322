/*
 * Extends the com.oplus.ocs.base IAuthenticationListener Binder stub, overriding the
 * CapabilityInfo-taking r and the int-taking h0.
 */
package com.oplus.ocs.base.common.api;

import android.os.Message;

import com.oplus.ocs.base.IAuthenticationListener;
import com.oplus.ocs.base.common.CapabilityInfo;

final class g$3 extends IAuthenticationListener.Stub {
    @Override
    public final void r(CapabilityInfo capabilityInfo) {
        // Even a null capabilityInfo is packed as the Message obj, with what set to 1.
        Message obtain = Message.obtain();
        obtain.what = 1;
        obtain.obj = capabilityInfo;
        throw null;
    }

    @Override
    public final void h0(int i) {
        throw null;
    }
}
