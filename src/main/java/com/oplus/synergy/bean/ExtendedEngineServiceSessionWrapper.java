/*
 * Pairs a UUID with a ManagerSessionWrapper in a mutable holder; both stay null until set, and
 * nothing here parcels them.
 */
package com.oplus.synergy.bean;

import java.util.UUID;

public class ExtendedEngineServiceSessionWrapper {

    private UUID mUUID;
    private ManagerSessionWrapper mManagerSessionWrapper;

    public ManagerSessionWrapper getManagerSessionWrapper() {
        return mManagerSessionWrapper;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public void setManagerSessionWrapper(ManagerSessionWrapper managerSessionWrapper) {
        this.mManagerSessionWrapper = managerSessionWrapper;
    }

    public void setUUID(UUID uuid) {
        this.mUUID = uuid;
    }
}
