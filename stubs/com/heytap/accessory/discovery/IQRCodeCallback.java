// Stand-in for the accessory framework SDK's (com.heytap.accessory) QR-code callback.
package com.heytap.accessory.discovery;

public abstract class IQRCodeCallback {
    public abstract void onSuccess(String qrCode);

    public abstract void onFailure(int errorCode);
}
