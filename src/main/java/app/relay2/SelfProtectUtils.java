/*
 * Process-wide singleton that keeps a stage-protect whitelist entry renewed. scheduleProtect posts
 * protectTask to the main handler, and the task adds a 43200000 ms (12 hour) entry, then reposts
 * itself after 1800000 ms (30 minutes). removeProtect cancels the pending repost and removes the
 * entry for the app's package name. The task and both methods hold the static lock, so a removal
 * cannot interleave with a renewal.
 */
package app.relay2;

import android.app.OplusWhiteListManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.log.SynergyUtils;

import java.util.Objects;

public final class SelfProtectUtils {
  public static volatile SelfProtectUtils instance;

  public static final Object lock = new Object();

  public Context context;

  public OplusWhiteListManager whiteListManager;
  /**
   * Runs on the main handler. Without a whitelist manager it returns without reposting, which ends
   * the cycle.
   */
  public final Runnable protectTask = new Runnable() {
    @Override
    public final void run() {
      Object object = lock;
      synchronized (object) {
        if (SelfProtectUtils.this.whiteListManager == null) {
          return;
        }
        SynergyUtils.logDebug("SelfProtectUtils", "TimerTask run ,protect is = ");
        SelfProtectUtils.this.whiteListManager.addStageProtectInfo("com.oplus.synergy", 43200000L);
        MainHandlerHolder handler = MainHandlerHolder.getInstance();
        Runnable runnable = SelfProtectUtils.this.protectTask;
        Objects.requireNonNull(handler);
        if (runnable != null && handler.mainHandler != null) {
          ((Handler) handler.mainHandler).postDelayed(runnable, 1800000L);
        }
        return;
      }
    }
  };

  public SelfProtectUtils(Context context) {
    this.context = context;

    try {
      this.whiteListManager = new OplusWhiteListManager(this.context);
    } catch (Exception e) {
      Log.e("Synergy_SelfProtectUtils", "OplusWhiteListManager init exception! ", e);
    }
  }

  /**
   * Double-checked locking on the volatile instance. The first caller's application context is
   * kept, and later context arguments are ignored.
   */
  public static SelfProtectUtils getInstance(Context context) {
    if (instance == null) {
      synchronized (SelfProtectUtils.class) {
        if (instance == null) {
          instance = new SelfProtectUtils(context.getApplicationContext());
        }
      }
    }

    return instance;
  }

  /**
   * Also drops the task's pending repost, so the protection stays removed until the next
   * scheduleProtect.
   */
  public final void removeProtect() {
    synchronized (SelfProtectUtils.lock) {
      SynergyUtils.logDebug("SelfProtectUtils", "removeProtect protects ");
      MainHandlerHolder handler = MainHandlerHolder.getInstance();
      if (handler.mainHandler != null) {
        ((Handler) handler.mainHandler).removeCallbacks(this.protectTask);
      }
      if (this.whiteListManager != null) {
        this.whiteListManager.removeStageProtectInfo(this.context.getPackageName());
        SynergyUtils.logInfo("SelfProtectUtils", "removeProtect, really removeStageProtectInfo");
      }
    }
  }

  /**
   * Posts the task to run at once. Each call starts another posting chain, and chains already
   * pending are not cancelled here.
   */
  public final void scheduleProtect() {
    synchronized (lock) {
      SynergyUtils.logDebug("SelfProtectUtils", "run task");
      MainHandlerHolder handler = MainHandlerHolder.getInstance();
      Runnable runnable = this.protectTask;
      Objects.requireNonNull(handler);
      if (runnable != null && handler.mainHandler != null) {
        ((Handler) handler.mainHandler).post(runnable);
      }
    }
  }


}
