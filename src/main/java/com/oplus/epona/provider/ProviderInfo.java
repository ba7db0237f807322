/*
 * Holds a provider's name and its method table keyed by method name. The map is stored as given,
 * not copied, and only the name has a getter.
 */
package com.oplus.epona.provider;

import java.util.Map;

/**
 * A provider registered at build time, with its methods by name.
 */
public final class ProviderInfo {
    private final String mName;
    private final Map<String, ProviderMethodInfo> mMethods;

    public ProviderInfo(String name, Map<String, ProviderMethodInfo> methods) {
        mName = name;
        mMethods = methods;
    }

    public String getName() {
        return mName;
    }
}
