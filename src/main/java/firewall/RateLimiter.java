/*
 * Keeps a per-key queue of event timestamps in a ConcurrentHashMap and copies the window and limit
 * from a builder whose defaults are 60000 ms and 100 events. Both fields are public and mutable,
 * so a later change applies to every key.
 */
package firewall;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A sliding window per event key: at most maxCount events within windowMillis.
 */
public class RateLimiter {
    public final Map<String, Queue<Long>> history = new ConcurrentHashMap<>();
    public long windowMillis;
    public long maxCount;

    public RateLimiter(RateLimiterBuilder builder) {
        this.windowMillis = builder.windowMillis;
        this.maxCount = builder.maxCount;
    }

    public static class RateLimiterBuilder {
        public long windowMillis = 60000L;
        public long maxCount = 100L;
    }
}
