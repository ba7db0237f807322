package com.oplus.onet;

/**
 * Marker type handed through register2. Only SdkONetImplExtend wraps it for the link manager.
 */
public interface LinkCallback {
}
