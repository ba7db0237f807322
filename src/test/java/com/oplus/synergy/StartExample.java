package com.oplus.synergy;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.oplus.callcastscreen.common.call.ParcelableCall;
import com.oplus.onet.dbs.ONetTopic;
import com.oplus.onet.standin.ONetServiceStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import useragreement.UserAgreementState;

/**
 * The start: Robolectric, the app's host, creates the Application from the manifest; this class
 * delivers the intents of a script (one per line, {@code broadcast|start ACTION [key=type:value ...]},
 * types string, int, long, bool, bytes as hex, call as callId,number for a ParcelableCall, dbs as
 * topic,index,data for an ONet DataBus message bundle) to the components the manifest resolves, idles the
 * loopers and prints the app's log. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Created service controllers, keyed by class name, so that a service is created once and then
     * only receives further start commands, as a running service would.
     */
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();

    /**
     * The script path travels in a system property, because a test run by JUnitCore takes no
     * arguments; the exit code is 0 only if the run passed.
     */
    public static void main(String[] args) {
        System.setProperty("start.script", args[0]);
        System.exit(new JUnitCore().run(StartExample.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHosts.installLinker(app);
        TestHosts.installONet(app);
        TestHosts.installLauncher();
        // The user has agreed, as on a device in use.
        UserAgreementState.setAgreed(true);
        // The script path is read relative to the working directory.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // words[0] chooses the delivery: "broadcast" sends a broadcast and any other word
            // starts a service. words[1] is the action, and the remaining words are extras.
            String[] words = line.split("\\s+");
            // The package limits delivery to this app's own receivers and services.
            Intent intent = new Intent(words[1]).setPackage(app.getPackageName());
            for (int i = 2; i < words.length; i++) {
                putExtra(intent, words[i]);
            }
            Log.i("StartExample", "deliver " + line);
            if (words[0].equals("broadcast")) {
                app.sendBroadcast(intent);
            } else {
                startService(app, intent);
            }
            // Settling after each line lets its effects finish before the next intent is
            // delivered.
            TestHosts.settle();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Application app, Intent intent) throws ClassNotFoundException {
        // Only the first service that resolves is used; if none resolves, the line is logged and
        // skipped.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
        if (found.isEmpty()) {
            Log.w("StartExample", "no service for " + intent.getAction());
            return;
        }
        String name = found.get(0).serviceInfo.name;
        ServiceController<? extends Service> controller = mServices.get(name);
        if (controller == null) {
            controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            mServices.put(name, controller);
        }
        // The start id is the number of distinct services created so far.
        controller.withIntent(intent).startCommand(0, mServices.size());
    }

    private static void putExtra(Intent intent, String word) {
        // The key runs up to the first '=', the type sits between it and the first ':', and the
        // value is everything after that ':'. For example, "n=int:5" puts the int 5 under "n".
        String key = word.substring(0, word.indexOf('='));
        String type = word.substring(key.length() + 1, word.indexOf(':'));
        String value = word.substring(word.indexOf(':') + 1);
        switch (type) {
            case "int":
                intent.putExtra(key, Integer.parseInt(value));
                break;
            case "long":
                intent.putExtra(key, Long.parseLong(value));
                break;
            case "bool":
                intent.putExtra(key, Boolean.parseBoolean(value));
                break;
            case "call":
                String[] call = value.split(",");
                // The value "a,123" gives a ParcelableCall with callId "a" and number "123"; the
                // other fields are fixed.
                intent.putExtra(key, new ParcelableCall(call[0], 1, call[1], null, null, null, false, 0L, 0L, 0L, 0));
                break;
            case "dbs":
                // A limit of 3 keeps any commas inside the data part.
                String[] dbs = value.split(",", 3);
                ONetTopic topic = new ONetTopic(dbs[0], Integer.parseInt(dbs[1]), null);
                intent.putExtra(key, ONetServiceStandIn.dbsIntent(topic, dbs[2]).getBundleExtra("key_broadcast_bundle"));
                break;
            case "bytes":
                // Each pair of hex digits becomes one byte, so "0aff" gives {10, -1}; with an odd
                // length, the last digit is dropped.
                byte[] bytes = new byte[value.length() / 2];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
                }
                intent.putExtra(key, bytes);
                break;
            // "string" and any unknown type put the raw value as a String.
            default:
                intent.putExtra(key, value);
        }
    }
}
