/*
 * Keeps two lazily made daemon timers and their pending tasks in static fields. Each getter, under
 * the class lock, makes its timer if none is held, cancels the previous task and stores a new one,
 * so the caller then schedules the task field on the returned timer. When a task runs, it logs and
 * then either clears the relay-later preferences or calls the peer-disconnect handler.
 */
package app.relay2;

import app.log.SynergyUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Two timers: the one-minute relay-later window (timer, task) and the deferred dock-icon hide
 * (relayTimer, hideTask). A cancelled Timer takes no task and a TimerTask runs once, so each
 * getter hands out a live timer and puts a fresh task in place of the one it cancels.
 */
public final class RelayLaterTimer {
    public static Timer timer;
    public static TimerTask task;
    public static Timer relayTimer;
    public static TimerTask hideTask;

    private RelayLaterTimer() {
    }

    public static synchronized Timer getTimer() {
        if (timer == null) {
            timer = new ClearingTimer("RelayLaterTimer");
        }
        if (task != null) {
            // Cancelling stops a scheduled run that has not started; a run already in progress
            // still finishes.
            task.cancel();
        }
        // The new task is handed out only through the static field, so the caller schedules task
        // itself after this returns.
        task = newTask("relay later window ends", RelayLaterSpUtil::clearRelayLater);
        return timer;
    }

    public static synchronized Timer getRelayTimer() {
        if (relayTimer == null) {
            relayTimer = new ClearingTimer("RelayHideTimer");
        }
        if (hideTask != null) {
            hideTask.cancel();
        }
        // Same pattern as getTimer, for the deferred hide.
        hideTask = newTask("deferred hide", RelayUtils::onPeerDisconnected);
        return relayTimer;
    }

    private static TimerTask newTask(String log, Runnable action) {
        return new TimerTask() {
            @Override
            public void run() {
                SynergyUtils.logDebug("RelayLaterTimer", log);
                action.run();
            }
        };
    }

    // A cancelled timer leaves its field, so the next getter makes a new one.
    private static final class ClearingTimer extends Timer {
        ClearingTimer(String name) {
            // The second argument true makes the timer thread a daemon, so it does not keep the
            // process alive.
            super(name, true);
        }

        @Override
        public void cancel() {
            super.cancel();
            // Takes the class lock the getters hold, so a getter cannot hand out this timer while
            // the field is being cleared.
            synchronized (RelayLaterTimer.class) {
                // The identity checks leave a field untouched when it already holds a newer timer.
                if (timer == this) {
                    timer = null;
                }
                if (relayTimer == this) {
                    relayTimer = null;
                }
            }
        }
    }
}
