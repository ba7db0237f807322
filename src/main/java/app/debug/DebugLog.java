/*
 * Gates debug, warning and error logging on a boolean system property. The property is read once
 * when the class loads and read again each time DebugFlagObserver's onChange fires. A message is
 * passed through String.format only when arguments are supplied.
 */
package app.debug;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.SystemProperties;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DebugLog {
  public static volatile DebugLog instance;
  /**
   * Volatile, so a value written from the observer callback is seen by every logging thread.
   */
  public static volatile boolean enabled = readPanicProperty();
  public static AtomicBoolean observerRegistered = new AtomicBoolean(false);

  public static final class DebugFlagObserver extends ContentObserver {
    public DebugFlagObserver() {
      // With a null Handler, onChange runs on the thread that delivers the notification instead of
      // being posted to a looper.
      super(null);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
      DebugLog.enabled = readPanicProperty();
    }
  }

 /**
  * A null message logs as an empty string. With no arguments the message is used as-is, so a
  * literal % needs no escaping.
  */
 public static String formatMessage(String message, Object[] args) {
    if (message == null) {
      return "";
    }
    if (args.length > 0) {
      return String.format(message, args);
    }
    return message;
  }

 public static boolean readPanicProperty() {
    return SystemProperties.getBoolean("persist.sys.assert.panic", false);
  }

 public  static void logDebug(String tag, String message, Object... args) {
   if (!enabled) {
     return;
   }
   Log.d(tag, formatMessage(message, args));
 }

 public static void logError(String tag, String message, Object... args) {
    if (!enabled) {
      return;
    }
    Log.e(tag, formatMessage(message, args));
  }

 public static void logWarn(String tag, String message, Object... args) {
   if (!enabled) {
     return;
   }
   Log.w(tag, formatMessage(message, args));
 }

  // The shield code's logger, under the tag "AppPlatform.Shield".
  public static void debug(String message) {
    logDebug("AppPlatform.Shield", message);
  }

  public static void warn(String message) {
    logWarn("AppPlatform.Shield", message);
  }

  public static void error(String message) {
    logError("AppPlatform.Shield", message);
  }

}
