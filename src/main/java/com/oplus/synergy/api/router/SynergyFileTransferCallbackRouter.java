/*
 * Binder stub subclass for file transfer callbacks, adding no members of its own.
 */
package com.oplus.synergy.api.router;

import com.oplus.synergy.api.ISynergyFileTransferCallback;

public class SynergyFileTransferCallbackRouter
        extends ISynergyFileTransferCallback.Stub {
}
