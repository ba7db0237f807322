/*
 * Holds a labeled service record with flags, payload bytes, a source and an update time. It also
 * holds a map from keys to whitelists, which containsEntry checks for a given value.
 */
package app.registry;

import app.auth.ComponentWhitelist;

import java.util.concurrent.ConcurrentHashMap;

public final class ServiceEntry {
    /**
     * Test the entry if contains a specific string value
     */
    public final boolean containsEntry(String key, String value) {
        // The constructor leaves entries null, so it must be assigned before this call. A stored
        // value that is not a ComponentWhitelist throws ClassCastException, and a missing key or
        // an empty whitelist returns false.
        ComponentWhitelist whitelist = (ComponentWhitelist) entries.get(key);
        if (whitelist == null || whitelist.whitelist.size() == 0) {
            return false;
        }
        return whitelist.whitelist.contains(value);
    }

    public ConcurrentHashMap entries;

    public int flags;

    public String label;

    public byte[] payload;

    public String source;

    public long updateTime;

    public ServiceEntry(String label, int flags, byte[] payload) {
        this.label = label;
        this.flags = flags;
        this.payload = payload;
    }
}
