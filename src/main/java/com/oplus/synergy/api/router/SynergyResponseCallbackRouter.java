/*
 * Binder stub subclass for response callbacks, adding no members of its own.
 */
package com.oplus.synergy.api.router;

import com.oplus.synergy.api.ISynergyResponseCallback;

public class SynergyResponseCallbackRouter
        extends ISynergyResponseCallback.Stub {
}
