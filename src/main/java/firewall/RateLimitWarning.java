/*
 * Builds the warning text only when get is called, reading the limiter's window and limit at that
 * moment. For example, key login with count 101 and the defaults gives "login sent 101 events
 * within 60000 ms, limit 100".
 */
package firewall;

import track.MessageSupplier;

/**
 * The warning logged when an event key goes over its limit.
 */
public final class RateLimitWarning implements MessageSupplier {
    public final RateLimiter limiter;
    public final String key;
    public final long count;

    public RateLimitWarning(RateLimiter limiter, String key, long count) {
        this.limiter = limiter;
        this.key = key;
        this.count = count;
    }

    @Override
    public Object get() {
        return key + " sent " + count + " events within " + limiter.windowMillis + " ms, limit " + limiter.maxCount;
    }
}
