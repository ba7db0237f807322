/*
 * Holds the shared log tag ServiceStarter as a compile-time constant.
 */
package delegate;

public final class ServiceLogTags {
    public static final String TAG = "ServiceStarter";
}
