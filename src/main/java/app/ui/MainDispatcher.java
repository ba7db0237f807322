/*
 * Lazily creates a single MainDispatcher. MAIN_EXECUTOR posts each runnable to that instance's
 * current dispatcher, which starts as the same RequestDispatcher as defaultDispatcher. isAvailable
 * reports whether the caller is on that dispatcher's main thread.
 */
package app.ui;

import androidx.activity.result.IconUpdater;

import java.util.concurrent.Executor;

public final class MainDispatcher extends IconUpdater {
  public static final Executor MAIN_EXECUTOR =
      new Executor() {

        @Override
        public final void execute(Runnable runnable) {
          getInstance().dispatcher.post(runnable);
        }
      };
  public RequestDispatcher dispatcher;
  public RequestDispatcher defaultDispatcher;
  public static volatile MainDispatcher instance;
  public MainDispatcher() {
    RequestDispatcher dispatcher = new RequestDispatcher();
    this.defaultDispatcher = dispatcher;
    this.dispatcher = dispatcher;
  }

  public final boolean isAvailable() {
    return this.dispatcher.isMainThread();
  }


  /**
   * Double-checked locking on a volatile field makes only one constructor call. After the lock the
   * method calls itself once, and that call returns the instance now set.
   */
  public static MainDispatcher getInstance(){
      if (instance != null) return instance;
        synchronized (MainDispatcher.class) {
          if (instance == null) {
            instance = new MainDispatcher();
          }
        }
        return getInstance();
    }
}
