/*
 * Marker type for the delegate, which is cast to LinkManagerImpl wherever it is notified.
 */
package com.oplus.onet;

public interface SdkDelegate {
}
