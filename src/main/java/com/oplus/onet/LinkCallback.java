package com.oplus.onet;

/**
 * Marker type handed through register. Only SdkONetImplExtend wraps it for the link manager.
 */
public interface LinkCallback {
}
