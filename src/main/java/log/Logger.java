/*
 * Wraps SynergyUtils with a tag fixed at construction: i, w and e log at info, warning and error
 * levels. init only writes a debug line under the Logger tag and sets nothing up.
 */
package log;

import app.log.SynergyUtils;

/**
 * A logger bound to one tag, for the watch-unlock code.
 */
public final class Logger {
    private final String mTag;

    public Logger(String tag) {
        mTag = tag;
    }

    public static void init() {
        SynergyUtils.logDebug("Logger", "init");
    }

    public void i(String message) {
        SynergyUtils.logInfo(mTag, message);
    }

    public void w(String message) {
        SynergyUtils.logWarning(mTag, message);
    }

    public void e(String message) {
        SynergyUtils.logError(mTag, message);
    }
}
