/*
 * Extends the ONet SdkDelegate with two no-argument notices, onOpen and onClose.
 */
package com.oplus.synergy.linkmanager;

import com.oplus.onet.SdkDelegate;

/**
 * The ONet SDK's delegate: told when the ONet connection opens and closes.
 */
public interface LinkManagerImpl extends SdkDelegate {
    void onOpen();

    void onClose();
}
