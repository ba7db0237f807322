/*
 * Builds a tracking event for a log tag and event id, then applies a per-key sliding-window rate
 * limit whose state lives in the shared static limiter's history map. An event within the limit is
 * queued as an EventTask of type 0, and true is returned. An event over the limit goes to a
 * dropped-event task with the application context, and a warning is logged at every tenth excess
 * count.
 */
package app.tracking;

import android.content.Context;
import android.os.SystemClock;

import app.shield.EnvUtils;

import com.oplus.onet.P2pStatusMessage;

import event.LogEventBuilder;

import firewall.EventSender;
import firewall.RateLimitWarning;
import firewall.RateLimiter;
import firewall.TaskExecutor;

import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.regex.Pattern;

public final class ChattyEventTracker {
    public static final RateLimiter rateLimiter;

    static {
        Pattern.compile("^[a-zA-Z0-9\\_\\-]{1,64}$");
        RateLimiter.RateLimiterBuilder builder = new RateLimiter.RateLimiterBuilder();
        rateLimiter = new RateLimiter(builder);
    }

    public static boolean track(Context context, String logTag, String eventTag, Map map) {
        LogEventBuilder event =
                new LogEventBuilder(context);
        event.setAppId("30077");
        event.logTag = logTag;
        event.addProperty("logTag", logTag);
        event.eventId = eventTag;
        event.addProperty("eventID", eventTag);
        event.addProperties(map);
        // Each combination of app id, log tag and event id gets its own timestamp queue, for
        // example "30077_login_click".
        String usageKey = event.appId + "_" + event.logTag + "_" + event.eventId;
        long now = SystemClock.elapsedRealtime();
        RateLimiter limiter = rateLimiter;
        Queue<Long> times = limiter.history.get(usageKey);
        if (times == null) {
            times = new LinkedList();
            limiter.history.put(usageKey, times);
        }

        // The current timestamp is added before pruning, so it counts toward the limit. Timestamps
        // older than windowMillis are then removed from the head, which holds the oldest because
        // entries are appended in time order.
        times.add(now);
        for (Long head = times.peek(); head != null && head < (now - limiter.windowMillis); head = times.peek()) {
            times.poll();
        }

        boolean result = false;
        boolean overLimit = true;

        long count = times.size();
        long limit = limiter.maxCount;
        if (count <= limit) {
            overLimit = false;
        }

        // With maxCount 10, warnings fire at counts 11, 21, 31 and so on while the window stays
        // over the limit.
        if (overLimit && (count % 10) == 1) {
            EnvUtils.logWarningLazy("FireWall", new RateLimitWarning(limiter, usageKey, count));
        }

        if (overLimit) {
            final EventSender sender = EventSender.EventSenderHolder.instance;
            Objects.requireNonNull(sender);
            context = event.context.getApplicationContext();
            // When the application context is null, the event is neither sent nor queued, and
            // false is returned.
            if (context == null) {
                EnvUtils.logErrorLazy("ChattyEventTracker", P2pStatusMessage.KIND_CONTEXT_EMPTY);
            } else {
                TaskExecutor.execute(new com.heytap.accessory.DroppedEventTask(sender, context, event, 1));
            }
        } else {
            try {
                TaskExecutor.execute(new EventTask(event, 0));
                result = true;
            } catch (Exception exception) {
                EnvUtils.logErrorLazy("OplusTrack", new ExceptionMessage(exception, 0));
            }
        }
        return result;
    }
}
