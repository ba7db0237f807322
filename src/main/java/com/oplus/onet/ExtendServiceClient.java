/*
 * Process-wide slot for the extended service wrapper, which SdkONetImplExtend replaces on each
 * connection.
 */
package com.oplus.onet;

public final class ExtendServiceClient {
    public IONetServiceExtendImpl extendService;

    public static final class ExtendServiceClientHolder {
        public static final ExtendServiceClient instance = new ExtendServiceClient();
    }
}
