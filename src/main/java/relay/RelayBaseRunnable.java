/*
 * Common abstract supertype for the relay tasks, which run as plain Runnables.
 */
package relay;

public abstract class RelayBaseRunnable implements Runnable {
}
