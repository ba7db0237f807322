/*
 * Turns a JSON list of ability profiles into a Bundle and acts on its TaskType. run copies
 * TaskType and any non-empty optional fields into the Bundle, sets isFromPad, then picks one
 * action: hide the relay app icon, pull the cast and file-share engines, or start the file-share
 * engine through the user agreement status callback. hideRelayAppIcon builds base profiles plus
 * icon-extend profiles marked "hide" and writes them as JSON through the relay event payload
 * manager. isFromPad is only meaningful after run has read the profiles, because the casting
 * branches check it.
 */
package relay;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.oplus.synergy.bean.AbilityProfile;
import com.oplus.synergy.bean.RelayInfo;

import java.util.ArrayList;

import app.log.SynergyUtils;
import app.relay.RelayEventPayloadManager;
import app.relay2.AbilityProfileUtils;
import util.AppContext;
import app.relay2.RelayUtils;
import app.relay2.StartEngineUtils;
import app.synergy.EngineStartCallback;
import androidx.activity.result.StringHelpers;

public final class CastMaterialReadTask extends RelayBaseRunnable {
    /**
     * Set by run: true when the parsed profiles have no WebSocketPort value, false when they have
     * one, and false by default before run reaches that point.
     */
    public boolean isFromPad = false;
    public String jsonData;
    public String dataBusStr;

    public CastMaterialReadTask(String data, String dataBus) {
        this.jsonData = data;
        this.dataBusStr = dataBus;
    }

    /**
     * Builds a RelayInfo with status "hide", device type 1 and remind type "2". The base profiles
     * for the synergy package go into the written list before the icon-extend profiles made from
     * that RelayInfo.
     */
    public final void hideRelayAppIcon() {
        RelayInfo relayInfo = new RelayInfo();
        relayInfo.setAppIntentStatus("hide");
        relayInfo.setDeviceType(1);
        relayInfo.setRemindType("2");
        ArrayList<AbilityProfile> baseAbilityProfileList = RelayUtils.createBaseProfiles(AppContext.getContext(), "com.oplus.synergy", -1, 2);
        ArrayList fullAbilityProfileList = new ArrayList<>();
        Gson gson = new Gson();
        ArrayList<AbilityProfile> iconExtendProfileList = RelayUtils.createIconExtendProfiles("", relayInfo);
        fullAbilityProfileList.addAll(baseAbilityProfileList);
        fullAbilityProfileList.addAll(iconExtendProfileList);
        RelayEventPayloadManager.getInstance(AppContext.getContext()).writeJsonData(gson.toJson(fullAbilityProfileList), null);
        SynergyUtils.logDebug("CastMaterialReadRunnable", "sendRelayAppIcon Icon Hide, fullJsonList: " + gson.toJson(fullAbilityProfileList));
    }

    @Override
    public final void run() {
        // A null or empty payload ends the task with only an error log.
        if (TextUtils.isEmpty(this.jsonData)) {
            SynergyUtils.logError("CastMaterialReadRunnable", "ReadRunnable jsonData is empty");
            return;
        }
        ArrayList<AbilityProfile> profiles = AbilityProfileUtils.parseProfiles(this.jsonData);
        String taskType = AbilityProfileUtils.getProfileValue("TaskType", profiles);
        SynergyUtils.logDebug("CastMaterialReadRunnable", "ReadRunnable taskType: " + taskType);
        // Without a TaskType the task ends silently, with no error logged.
        if (!TextUtils.isEmpty(taskType)) {
            Bundle bundle = new Bundle();
            SynergyUtils.logDebug("CastMaterialReadRunnable", "createBundle taskType: " + taskType);
            String p2pConnectResult = AbilityProfileUtils.getProfileValue("P2PStatus", profiles);
            String remoteDvdResult = AbilityProfileUtils.getProfileValue("RemoteDvd", profiles);
            String icdfStatusStatus = AbilityProfileUtils.getProfileValue("IcdfStatus", profiles);
            String castPower = AbilityProfileUtils.getProfileValue("CastPort", profiles);
            String sourcePkgName = AbilityProfileUtils.getProfileValue("SourcePkgName", profiles);
            String relayStatus = AbilityProfileUtils.getProfileValue("RelayStatus", profiles);
            String vdResolutionStr = AbilityProfileUtils.getProfileValue("VDResolution", profiles);
            String webSocketPort = AbilityProfileUtils.getProfileValue("WebSocketPort", profiles);
            SynergyUtils.logInfo("CastMaterialReadRunnable", "createBundle p2pStatus: " + p2pConnectResult + " remoteDvd: " + remoteDvdResult + " icdfStatus: " + icdfStatusStatus + " castPort: " + castPower + " sourcePkgName: " + sourcePkgName + " relayStatus: " + relayStatus + " vdResolution: " + vdResolutionStr + " websocketPort: " + webSocketPort);
            // TaskType is always put, but each optional field is put only when it is non-empty, so
            // consumers see a missing key rather than an empty string.
            bundle.putString("TaskType", taskType);
            if (!TextUtils.isEmpty(p2pConnectResult)) {
                bundle.putString("P2PStatus", p2pConnectResult);
            }
            if (!TextUtils.isEmpty(remoteDvdResult)) {
                bundle.putString("RemoteDvd", remoteDvdResult);
            }
            if (!TextUtils.isEmpty(icdfStatusStatus)) {
                bundle.putString("IcdfStatus", icdfStatusStatus);
            }
            if (!TextUtils.isEmpty(castPower)) {
                bundle.putString("CastPort", castPower);
            }
            if (!TextUtils.isEmpty(sourcePkgName)) {
                bundle.putString("SourcePkgName", sourcePkgName);
            }
            if (!TextUtils.isEmpty(relayStatus)) {
                bundle.putString("RelayStatus", relayStatus);
            }
            if (!TextUtils.isEmpty(vdResolutionStr)) {
                bundle.putString("VDResolution", vdResolutionStr);
            }
            // A missing WebSocketPort marks the sender as a pad. For example, TaskType
            // NO_SENSE_CAST with no WebSocketPort hides the relay icon first and then pulls the
            // engines.
            if (TextUtils.isEmpty(webSocketPort)) {
                this.isFromPad = true;
            } else {
                this.isFromPad = false;
                bundle.putString("WebSocketPort", webSocketPort);
            }
            SynergyUtils.logDebug("CastMaterialReadRunnable", StringHelpers.builder("isFromPad :").append(this.isFromPad).toString());
            // This is put even when dataBusStr is null.
            bundle.putString("DataBusBundleStr", this.dataBusStr);
            ArrayList<String> engines = new ArrayList<>();
            // The string switch maps known task types to indexes 0 to 5 and leaves unknown ones at
            // -1, which the second switch sends to its default error log.
            byte taskIndex = -1;
            switch (taskType) {
                case "RELAY_SOURCE_CLICK":
                    taskIndex = 0;
                    break;
                case "NO_SENSE_CAST":
                    taskIndex = 1;
                    break;
                case "P2P_CONNECT_BY_START_MIRROR":
                    taskIndex = 2;
                    break;
                case "ACROSS_DEVICE_CLIPBOARD":
                    taskIndex = 3;
                    break;
                case "P2P_CONNECT_BY_MATERIAL_FLOW":
                    taskIndex = 4;
                    break;
                case "P2P_CONNECT_BY_RELAY":
                    taskIndex = 5;
                    break;
            }
            switch (taskIndex) {
                case 0:
                    // RELAY_SOURCE_CLICK only hides the icon and starts no engine.
                    hideRelayAppIcon();
                    return;
                case 1:
                case 2:
                case 5:
                    if (this.isFromPad) {
                        hideRelayAppIcon();
                    }
                    engines.clear();
                    // Every cast-related type pulls PcCastEngine and FileShareEngine with the same
                    // bundle.
                    engines.add("PcCastEngine");
                    engines.add("FileShareEngine");
                    StartEngineUtils.pullEngines(engines, bundle, AppContext.getContext());
                    return;
                case 3:
                case 4:
                    // The clipboard and material-flow types start only FileShareEngine. The start
                    // goes through the user agreement status post, with a callback that holds the
                    // engine list, the bundle and 1.
                    engines.clear();
                    engines.add("FileShareEngine");
                    StartEngineUtils.postUserAgreementStatus(AppContext.getContext(), new EngineStartCallback(engines, bundle, 1));
                    return;
                default:
                    SynergyUtils.logError("CastMaterialReadRunnable", "ReadRunnable unsupported taskType: " + taskType);
                    return;
            }
        }
    }
}
