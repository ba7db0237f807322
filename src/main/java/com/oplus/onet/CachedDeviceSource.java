/*
 * Lets callers fetch cached ONetDevice lists, given a Bundle argument.
 */
package com.oplus.onet;

import android.os.Bundle;

import com.oplus.onet.device.ONetDevice;

import java.util.List;

public interface CachedDeviceSource {
    List<ONetDevice> getCachedDevices(Bundle bundle);
}
