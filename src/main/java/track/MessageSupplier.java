/*
 * Single-method interface; RateLimitWarning implements it to build its text on demand.
 */
package track;

/**
 * Supplies a log message only when it is logged.
 */
public interface MessageSupplier {
    Object get();
}
