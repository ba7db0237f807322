/*
 * Holds one provider method's name, fixed at construction and read back through getMethodName.
 */
package com.oplus.epona.provider;

public final class ProviderMethodInfo {
    private final String mMethodName;

    public ProviderMethodInfo(String methodName) {
        mMethodName = methodName;
    }

    public String getMethodName() {
        return mMethodName;
    }
}
