/*
 * Two ConcurrentHashMaps let registration and lookup run from several threads without outside
 * locking. Registering a name again replaces the earlier entry, and a null name or value throws
 * NullPointerException.
 */
package core;

import com.oplus.epona.Component;
import com.oplus.epona.provider.ProviderInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The components registered in this process at run time, and the providers registered at build
 * time, by name.
 */
public final class ComponentRegistry {
    public final Map<String, Component> dynamicComponents = new ConcurrentHashMap<>();
    public final Map<String, ProviderInfo> staticProviders = new ConcurrentHashMap<>();
}
