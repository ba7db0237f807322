/*
 * Extends the com.oplus.ocs.base IAuthenticationListener Binder stub, overriding the int-taking h0
 * and the CapabilityInfo-taking r callbacks.
 */
package com.oplus.ocs.base.common.api;

import com.oplus.ocs.base.IAuthenticationListener;
import com.oplus.ocs.base.common.CapabilityInfo;

final class a$2 extends IAuthenticationListener.Stub {
    @Override
    public final void h0(int i) {
        throw null;
    }

    @Override
    public final void r(CapabilityInfo capabilityInfo) {
        throw null;
    }
}
