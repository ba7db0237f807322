/*
 * Extends the com.coloros.ocs.base IAuthenticationListener Binder stub, overriding the
 * argument-less H0 and the CapabilityInfo-taking r.
 */
package com.oplus.ocs.base.common.api;

import android.os.Message;

import com.coloros.ocs.base.IAuthenticationListener;
import com.oplus.ocs.base.common.CapabilityInfo;

final class a$3 extends IAuthenticationListener.Stub {
    @Override
    public final void H0() {
        throw null;
    }

    @Override
    public final void r(CapabilityInfo capabilityInfo) {
        if (capabilityInfo != null) {
            // Only a non-null capability result is packed into a Message, with what set to 1.
            Message obtain = Message.obtain();
            obtain.what = 1;
            obtain.obj = capabilityInfo;
            throw null;
        }
        throw null;
    }
}
