/*
 * Marker interface with no members, implemented by RequestExecutor.
 */
package com.oplus.synergy.enginemanager;

public interface RequestExecutorApi {
}
