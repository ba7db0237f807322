/*
 * Creates its single instance lazily, the first time EventSenderHolder is touched, through JVM
 * class initialization.
 */
package firewall;

/**
 * Takes the events over the rate limit.
 */
public final class EventSender {
    public static final class EventSenderHolder {
        public static final EventSender instance = new EventSender();
    }
}
