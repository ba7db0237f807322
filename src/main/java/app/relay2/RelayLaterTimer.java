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
            timer = new Timer("RelayLaterTimer", true) {
                @Override
                public void cancel() {
                    super.cancel();
                    synchronized (RelayLaterTimer.class) {
                        if (timer == this) {
                            timer = null;
                        }
                    }
                }
            };
        }
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                SynergyUtils.logDebug("RelayLaterTimer", "relay later window ends");
                RelayLaterSpUtil.clearRelayLater();
            }
        };
        return timer;
    }

    public static synchronized Timer getRelayTimer() {
        if (relayTimer == null) {
            relayTimer = new Timer("RelayHideTimer", true) {
                @Override
                public void cancel() {
                    super.cancel();
                    synchronized (RelayLaterTimer.class) {
                        if (relayTimer == this) {
                            relayTimer = null;
                        }
                    }
                }
            };
        }
        if (hideTask != null) {
            hideTask.cancel();
        }
        hideTask = new TimerTask() {
            @Override
            public void run() {
                SynergyUtils.logDebug("RelayLaterTimer", "deferred hide");
                RelayUtils.onPeerDisconnected();
            }
        };
        return relayTimer;
    }
}
