package com.oplus.onet;

import app.log.SynergyUtils;

/**
 * One instance per process holds the binding. It is set on the first getDatabusClient after a
 * connection and nulled by cleanUp.
 */
public final class DataBusClient {
    public IONetService service;

    public final void setONetService(IONetService iONetService) {
        SynergyUtils.debugOnet("DataBusClient", "setONetService: " + iONetService);
        this.service = iONetService;
    }

    public static final class DataBusClientHolder {
        public static final DataBusClient instance = new DataBusClient();
    }
}
