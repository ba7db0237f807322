/*
 * Package-private binder stub for the com.heytap.epona ITransferCallback interface; its final
 * onResult method receives a transfer's Response.
 */
package com.oplus.epona.interceptors;

import com.heytap.epona.ITransferCallback;
import com.heytap.epona.Response;

/**
 * Binder callback stub for the com.heytap.epona transfer interface.
 */
class HeytapTransferCallback extends ITransferCallback.Stub {
    @Override
    public final void onResult(Response response) {
        throw null;
    }
}
