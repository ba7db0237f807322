/*
 * Mutable holder pairing an auth code and its token with the time it was cached.
 */
package app.cache;

/**
 * A capability's cached auth code, with its token and when it was cached.
 */
public final class CacheEntry {
    public long cacheTime;
    public String token;
    public String authCode;
}
