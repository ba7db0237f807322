/*
 * Receives accessory discovery QR code results: a code string on success, an int error on failure.
 */
package com.oplus.onet;

import com.heytap.accessory.discovery.IQRCodeCallback;

class SdkOafQrCodeCallback extends IQRCodeCallback {
    @Override
    public final void onSuccess(String qrCode) {
        throw null;
    }

    @Override
    public final void onFailure(int errorCode) {
        throw null;
    }
}
