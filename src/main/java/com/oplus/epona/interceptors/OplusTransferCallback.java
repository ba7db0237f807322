/*
 * Package-private binder stub for the com.oplus.epona ITransferCallback interface; its final
 * onReceive method receives a transfer's Response.
 */
package com.oplus.epona.interceptors;

import com.oplus.epona.ITransferCallback;
import com.oplus.epona.Response;

/**
 * Binder callback stub for the com.oplus.epona transfer interface.
 */
class OplusTransferCallback extends ITransferCallback.Stub {
    @Override
    public final void onReceive(Response response) {
        throw null;
    }
}
