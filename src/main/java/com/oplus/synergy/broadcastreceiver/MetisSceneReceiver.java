/*
 * Receives scene-notification broadcasts, checks the action and the nested "intent_action" extra,
 * and sends each known scene down one of three paths. File-share, SMS and clipboard scenes become
 * a SceneTask posted through StartEngineUtils.postUserAgreementStatus, told apart by a flag. Video
 * relay pulls the handoff and cast engines directly. PC and pad top-app scenes first make sure
 * ONet is initialised via initOnet, then send relay info through RelayUtils. Unrecognised scenes
 * are only logged.
 */
package com.oplus.synergy.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oplus.synergy.linkmanager.LinkManager;

import java.util.ArrayList;

import util.AppContext;
import app.relay2.RelayUtils;
import app.relay2.StartEngineUtils;

import app.log.SynergyUtils;

import task.SceneTask;

public class MetisSceneReceiver extends BroadcastReceiver {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Flags count up from DEFAULT_FLAG: file share 0, SMS 1, clipboard 2, and SceneTask receives
     * one of them to identify the scene.
     */
    private static final int FILESHARE_FLAG = DEFAULT_FLAG;

    private static final int SMS_FLAG = FILESHARE_FLAG + 1;

    private static final int CLIPBOARD_FLAG = SMS_FLAG + 1;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Tablet detection only adds a log line; processing continues the same way on every
        // device.
        if (SynergyUtils.isTabletDevice()) {
            SynergyUtils.logDebug("MetisSceneReceiver", "onReceive(), This is Pad");
        }
        if (intent == null) {
            SynergyUtils.logError("MetisSceneReceiver", "onReceive()_error_intent == null");
            return;
        }

        String action = intent.getAction();
        SynergyUtils.logInfo("MetisSceneReceiver", "action: " + action);
        // Only the scene-notify action is accepted; an empty action or any other action stops
        // here.
        if (TextUtils.isEmpty(action) || !action.equals("com.oplus.metis.MetisService.SceneNotify")) {
            SynergyUtils.logError("MetisSceneReceiver", "onReceive action error: " + action);
            return;
        }
        String metisSceneAction = intent.getStringExtra("intent_action");
        SynergyUtils.logInfo("MetisSceneReceiver", "metisSceneAction: " + metisSceneAction);
        if (TextUtils.isEmpty(metisSceneAction)) {
            return;
        }

        SynergyUtils.logDebug("MetisSceneReceiver", "parseContentAwareScene, scene type: " + metisSceneAction);
        Bundle bundle = intent.getBundleExtra("intent_data");
        // Defaults to false when the extra is absent; only the relay branches pass it on to
        // createRelayInfo.
        boolean isExited = intent.getBooleanExtra("intent_is_exited", false);
        ArrayList<String> engineList = new ArrayList<>();
        SynergyUtils.logDebug("MetisSceneReceiver", "parseContentAwareScene bundle: " + bundle +
                " intentStatus: " + isExited);
        // Only the file-change scene fills engineList; the SMS and clipboard tasks receive an
        // empty list.
        if (metisSceneAction.equals("com.oplus.metis.pad.connect.intent.media.file.change")) {
            engineList.add("FileShareEngine");
            SynergyUtils.logDebug("MetisSceneReceiver", "parseContentAwareScene (), mode :" +
                    ((bundle == null) ? "" : bundle.getString("mode")) + " path:" +
                    (bundle == null ? "" : bundle.getString("path")));
            StartEngineUtils.postUserAgreementStatus(AppContext.getContext(), new SceneTask(engineList, bundle, context, FILESHARE_FLAG));
        } else if (metisSceneAction.equals("com.oplus.metis.smart.connection.intent.sms")) {
            StartEngineUtils.postUserAgreementStatus(AppContext.getContext(), new SceneTask(engineList, bundle, context, SMS_FLAG));
        } else if (metisSceneAction.equals("com.oplus.metis.smart.connection.intent.clipboard")) {
            // The clipboard task always gets a non-null bundle, while the file-share and SMS tasks
            // may receive null.
            if (bundle == null) {
                bundle = new Bundle();
            }
            StartEngineUtils.postUserAgreementStatus(AppContext.getContext(), new SceneTask(engineList, bundle, context, CLIPBOARD_FLAG));
        } else if (metisSceneAction.equals("com.oplus.metis.intent.video.relay")) {
            String packageName = "";
            if (bundle != null) {
                // Bundle.getString returns null for a missing key, so packageName can be null here
                // despite the empty default.
                packageName = bundle.getString("pkg");
            }
            Bundle b = new Bundle();
            b.putString("CPPkgName", packageName);
            // MetisId is fixed at 1. This branch calls pullEngines directly rather than going
            // through the user-agreement post used by the other engine scenes.
            b.putInt("MetisId", 1);
            engineList.add("HandOffEngine");
            engineList.add("CastEngine");
            StartEngineUtils.pullEngines(engineList, b, context.getApplicationContext());
        } else if (metisSceneAction.equals("com.oplus.metis.pc.cast.intent.top.app")) {
            // ONet init is requested before the relay is sent; PC scenes pass 2 as the last
            // createRelayInfo argument, pad scenes pass 1.
            initOnet(context);

            RelayUtils.sendRelayWithAgreement(context, RelayUtils.createRelayInfo(bundle, metisSceneAction,
                    isExited, 2));
        } else if (metisSceneAction.equals("com.oplus.metis.pad.cast.intent.top.app") ||
                metisSceneAction.equals("com.oplus.metis.pad.cast.intent.top.activity")) {
            String packageName = "";
            if (bundle != null) {
                packageName = bundle.getString("pkg");
            }
            SynergyUtils.logDebug("MetisSceneReceiver", "relay icon, packageName = "
                    + packageName);
            // Suppression needs all three conditions. For example, an exit event (isExited true)
            // or the top-activity action for the same package still sends the relay.
            boolean isWpsFloatonMetisSceneChanged = ("cn.wps.moffice_eng".equals(packageName))
                    && (metisSceneAction.equals(
                    "com.oplus.metis.pad.cast.intent.top.app")) && !isExited;
            boolean isFilterByWps;
            if (isWpsFloatonMetisSceneChanged) {
                SynergyUtils.logDebug("MetisSceneReceiver", "wps is in the foreground, "
                        + "ignore relay icon");
                isFilterByWps = true;
            } else {
                isFilterByWps = false;
            }
            if (!isFilterByWps) {
                initOnet(context);
                RelayUtils.sendRelayWithAgreement(context, RelayUtils.createRelayInfo(bundle, metisSceneAction,
                        isExited, 1));
            }
        } else {
            SynergyUtils.logInfo("MetisSceneReceiver", "parseContentAwareScene" +
                    "  unsupported scene");
        }
    }

    /**
     * Calls LinkManager.initONet only when its init flag is unset, so repeated scenes don't start
     * initialisation again; it passes the application context, not the receiver's context.
     */
    public final void initOnet(Context context) {
        SynergyUtils.logDebug("MetisSceneReceiver", "initONet");
        if (!LinkManager.getInstance().getONetInitFlag()) {
            SynergyUtils.logDebug("MetisSceneReceiver",
                    "initONet ONet SDK not initialized");
            LinkManager.getInstance().initONet(context.getApplicationContext());
        }
    }

}
