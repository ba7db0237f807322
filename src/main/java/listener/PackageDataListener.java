/*
 * Listener with a single no-argument method, onRemoveCompleted.
 */
package listener;

public interface PackageDataListener {
    void onRemoveCompleted();
}
