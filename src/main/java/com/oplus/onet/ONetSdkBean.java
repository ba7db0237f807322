/*
 * Holds a single public static int, sState, shared across the process and zero until assigned.
 */
package com.oplus.onet;

public final class ONetSdkBean {
    public static int sState;
}
