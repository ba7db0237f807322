/*
 * Keeps at most one local broadcast receiver per action in a static concurrent map. Each broadcast
 * is turned into a message on the engine processor's handler: the engine action gives message 7
 * with the dead engine's name, and any other action gives message 6 with the dead client's pid.
 * disableDeathBroadcast removes and unregisters the receiver for an action, so a later
 * ensureComponentRunning call for that action registers a new one.
 */
package app.relay2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oplus.synergy.enginemanager.EngineManagerImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives the death broadcasts of engines ("com.oplus.synergy.engine") and clients
 * ("com.oplus.synergy.client") and hands them to the engine processor as messages 7 and 6.
 */
public final class ComponentHelper {
    private static final Map<String, BroadcastReceiver> RECEIVERS = new ConcurrentHashMap<>();

    private ComponentHelper() {
    }

    public static void ensureComponentRunning(Context context, String action) {
        // Repeated calls for an action that already has a receiver return here, so one thread's
        // calls register it only once.
        if (RECEIVERS.containsKey(action)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Looked up here, not at registration: the first registration runs while the
                // engine manager is still being built.
                Handler handler = EngineManagerImpl.getInstance(receiverContext).engineProcessor.handler;
                Message message;
                // Every action other than the engine one is handled as a client death, so this
                // receiver depends on being registered only for those two actions.
                if ("com.oplus.synergy.engine".equals(intent.getAction())) {
                    message = handler.obtainMessage(7);
                    // getStringExtra gives null when the name extra is missing, and that null is
                    // sent as obj.
                    message.obj = intent.getStringExtra("action_death_engine_name");
                } else {
                    message = handler.obtainMessage(6);
                    // A missing pid extra gives -1.
                    message.arg1 = intent.getIntExtra("action_death_client_pid", -1);
                }
                handler.sendMessage(message);
            }
        };
        // LocalBroadcastManager delivers onReceive on the main thread, so the handler lookup and
        // message send run there.
        RECEIVERS.put(action, receiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void disableDeathBroadcast(Context context, String action) {
        // remove returns null when no receiver was registered, so a repeated or unmatched call
        // does nothing.
        BroadcastReceiver receiver = RECEIVERS.remove(action);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }
}
