/*
 * Extends the com.coloros.ocs.base IAuthenticationListener Binder stub, overriding the
 * argument-less H0 and the CapabilityInfo-taking r callbacks.
 */
package com.oplus.ocs.base.common.api;

import com.coloros.ocs.base.IAuthenticationListener;
import com.oplus.ocs.base.common.CapabilityInfo;

final class f$1 extends IAuthenticationListener.Stub {
    @Override
    public final void H0() {
        throw null;
    }

    @Override
    public final void r(CapabilityInfo capabilityInfo) {
        throw null;
    }
}
