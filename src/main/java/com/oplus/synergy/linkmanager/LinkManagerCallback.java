/*
 * Extends the ONet LinkCallback with two notices: a device connected, and a device updated along
 * with a Bundle of details.
 */
package com.oplus.synergy.linkmanager;

import android.os.Bundle;

import com.oplus.onet.LinkCallback;
import com.oplus.onet.device.ONetDevice;

/**
 * The ONet SDK's link callback: a peer device connected or changed its state.
 */
public interface LinkManagerCallback extends LinkCallback {
    void onDeviceConnected(ONetDevice device);

    void onDeviceUpdated(ONetDevice device, Bundle bundle);
}
