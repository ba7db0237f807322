/*
 * A plain holder of app id, package and log tag, each empty by default.
 */
package app.tracking;

public final class TrackerInfo {
    public final static TrackerInfo EMPTY = new TrackerInfo();

    public String appId = "";

    public String appPackage = "";

    public String logTag = "";
}
