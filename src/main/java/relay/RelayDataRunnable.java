/*
 * Runs one of two relay jobs, chosen by the id fixed at construction. With id 0 it reads an
 * incoming frame: a 2-byte big-endian app id, a 1-byte payload type at index 2, and a body, at
 * least 7 bytes in all. It turns the frame into ability profiles and then updates, hides or
 * schedules hiding of a dock icon, or handles a click confirmation. Any other id takes a profile
 * JSON string, adds an app id profile, packs it into the same frame layout and hands it to
 * LinkManager with the stored callback and flags. Both paths share static state in SynergyUtils
 * counters and the RelayLater timers and preferences.
 */
package relay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.oplus.onet.AbilityClient;
import com.oplus.onet.ONetSdkLoader;
import com.oplus.synergy.bean.AbilityProfile;
import com.oplus.synergy.bean.RelayInfo;
import com.oplus.synergy.engine.ISendDataCallback;
import com.oplus.synergy.linkmanager.LinkManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import codec.CallbackExecutor;

import app.dock.DockIconUpdater;
import app.log.SynergyUtils;
import app.relay.RelayEventPayloadManager;
import app.relay.RelayPCEventManager;
import app.relay2.AbilityProfileUtils;
import app.relay2.RelayLaterSpUtil;
import app.relay2.RelayLaterTimer;
import app.relay2.RelayUtils;
import app.relay2.StartEngineUtils;
import app.tracking.ChattyEventTracker;
import util.AppContext;

/**
 * Single-use task whose fields carry either an incoming frame or outgoing JSON, depending on id.
 */
public final class RelayDataRunnable extends RelayBaseRunnable {
    /**
     * Zero selects the read-and-react path, and any other value selects the encode-and-send path.
     */
    public final int id;
    /**
     * Its type depends on the path: it is cast to ConcurrentHashMap only to log an invalid frame,
     * and to ISendDataCallback when sending.
     */
    public Object callback;
    /**
     * A byte[] frame when id is 0, otherwise a JSON String of ability profiles.
     */
    public Object payload;
    /**
     * Passed unchanged to LinkManager.sendRelayInfo on the send path.
     */
    public int sendFlags;

    public RelayDataRunnable(Object payload, Object callback, int sendFlags, int id) {
        this.id = id;
        this.payload = payload;
        this.callback = callback;
        this.sendFlags = sendFlags;
    }

    @Override
    public final void run() {
        int id = this.id;
        // Only the non-zero id path assigns this, and only after a successful encode, so a null
        // value means nothing is sent.
        byte[] sendData = null;
        if (id == 0) {
            byte[] data = (byte[]) this.payload;
            // Seven bytes is the header size the send path writes, so shorter or null frames are
            // rejected and logged below.
            if (data != null && data.length >= 7) {
                byte payloadType = data[2];
                // Big-endian join of the first two bytes, each masked to avoid sign extension:
                // data[0]=0x01 and data[1]=0xF7 give 0x01F7 = 503; the value is only logged.
                short appId = (short) (((short) (((short) (data[1]) & 255))) | ((short) (((short) (data[0]) & 255) << 8)));
                String decodeBytes = new CallbackExecutor().decodeBytes(data);
                // A null decode ends the run silently, with no error log.
                if (decodeBytes != null) {
                    SynergyUtils.logDebug("RelayEventReadRunnable", androidx.activity.result.StringHelpers.builder("ReadRunnable  dataStr size: ").append(decodeBytes.length()).append(" payloadType: ").append(payloadType).append(" appId: ").append(appId).toString());
                    ArrayList<AbilityProfile> profiles = AbilityProfileUtils.parseProfiles(decodeBytes);
                    // Type 2 carries icon state, type 9 carries a click confirmation, and every
                    // other type is logged as unsupported.
                    if (payloadType == 2) {
                        int peerDeviceType = Integer.parseInt(AbilityProfileUtils.getProfileValue("Relay_Extend_Key_Peer_Device_Type", profiles));
                        SynergyUtils.logInfo("RelayEventReadRunnable", "ReadRunnable  peerDeviceType: " + peerDeviceType);
                        // Icon handling happens only when the peer reports device type 1; other
                        // peer types fall through with nothing done.
                        if (1 == peerDeviceType) {
                            SynergyUtils.logDebug("RelayEventReadRunnable", "processAppIConInfo");
                            Context applicationContext = AppContext.getContext();
                            DockIconUpdater dockIconUpdater = new DockIconUpdater();
                            String remindType = AbilityProfileUtils.getProfileValue("Relay_Extend_Key_Remind_Type", profiles);
                            String pkgName = AbilityProfileUtils.getProfileValue("Relay_Base_Key_Pkg_Name", profiles);
                            String iconStatus = AbilityProfileUtils.getProfileValue("Relay_Extend_Key_Icon_Status", profiles);
                            SynergyUtils.logInfo("RelayEventReadRunnable", "ReadRunnable  remindType:" + remindType + " pkgName: " + pkgName + " iconStatus: " + iconStatus);
                            // A hide with remind type "2" applies at once. Otherwise it is dropped
                            // while relay-later is active, or delayed by 1000 ms on the relay
                            // timer when one exists.
                            if (iconStatus.equals("hide")) {
                                if ("2".equals(remindType)) {
                                    dockIconUpdater.updateIcon(applicationContext, profiles);
                                } else if (RelayLaterSpUtil.isRelayLaterActive()) {
                                    SynergyUtils.logDebug("RelayEventReadRunnable", "ReadRunnable ignore the hide info. pkgName: " + pkgName);
                                } else {
                                    Timer relayTimer = RelayLaterTimer.getRelayTimer();
                                    if (relayTimer != null) {
                                        relayTimer.schedule(RelayLaterTimer.hideTask, 1000L);
                                    }
                                }
                            } else {
                                // A shown icon always updates. If relay-later was active, both
                                // timers are cancelled and its saved state is cleared so no
                                // pending hide runs afterwards.
                                dockIconUpdater.updateIcon(applicationContext, profiles);
                                if (RelayLaterSpUtil.isRelayLaterActive()) {
                                    RelayLaterTimer.getRelayTimer().cancel();
                                    RelayLaterTimer.getTimer().cancel();
                                    RelayLaterSpUtil.clearRelayLater();
                                }
                            }
                        }
                    } else if (payloadType == 9) {
                        SynergyUtils.logDebug("RelayEventReadRunnable", "processClickConfirmInfo");
                        String confirmPkgName = AbilityProfileUtils.getProfileValue("Relay_Base_Key_Pkg_Name", profiles);
                        int relayType = Integer.parseInt(AbilityProfileUtils.getProfileValue("Relay_Extend_Key_Relay_Type", profiles));
                        SynergyUtils.logDebug("RelayEventReadRunnable", "processClickConfirmInfo TYPE_CLICK_CONFIRM_MSG relayType: " + relayType + " pkgName: " + confirmPkgName);
                        // Relay type 2 is a mirror relay. On non-tablets it bumps and reports the
                        // mirror counter, then pulls the cast engine and tells the PC side to hide
                        // this app's own icon.
                        if (2 == relayType) {
                            if (!SynergyUtils.isTabletDevice()) {
                                SynergyUtils.logDebug("RelayStatistic", "phoneMirrorRelayCount() ");
                                SynergyUtils.mirrorRelayCount++;
                                HashMap<String, String> statisticMap = new HashMap<>();
                                statisticMap.put("sync_phone_mirror_relay_count", Integer.toString(SynergyUtils.mirrorRelayCount));
                                SynergyUtils.logDebug("RelayStatistic", "phoneMirrorRelayCount() ,mMirrorRelayCount:" + SynergyUtils.mirrorRelayCount);
                                ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_phone_mirror_relay_count", statisticMap);
                            }
                            // Only PcCastEngine is requested, tagged with the application cast
                            // relay task type in the bundle.
                            ArrayList<String> engineList = new ArrayList<>();
                            engineList.add("PcCastEngine");
                            Bundle bundle = new Bundle();
                            bundle.putString("TaskType", "APPLICATION_CAST_RELAY");
                            StartEngineUtils.pullEngines(engineList, bundle, AppContext.getContext());
                            RelayInfo relayInfo = new RelayInfo();
                            relayInfo.setPkgName(confirmPkgName);
                            relayInfo.setAppIntentStatus("hide");
                            relayInfo.setDeviceType(2);
                            // Base profiles name this app's own package, not confirmPkgName, so
                            // the hide message concerns the synergy icon on the PC.
                            ArrayList<AbilityProfile> baseProfiles = RelayUtils.createBaseProfiles(AppContext.getContext(), "com.oplus.synergy", -1, 2);
                            ArrayList fullJsonList = new ArrayList();
                            Gson gson = new Gson();
                            ArrayList<AbilityProfile> iconExtendProfiles = RelayUtils.createIconExtendProfiles("", relayInfo);
                            // Base profiles come first and icon profiles after, in one list that
                            // Gson serializes to a JSON array.
                            fullJsonList.addAll(baseProfiles);
                            fullJsonList.addAll(iconExtendProfiles);
                            RelayPCEventManager.getInstance(AppContext.getContext()).writeJsonData(gson.toJson(fullJsonList), null);
                            SynergyUtils.logDebug("RelayEventReadRunnable", "sendRelayAppIcon pc Icon Hide, fullJsonList: " + gson.toJson(fullJsonList));
                        } else if (1 == relayType && !SynergyUtils.isTabletDevice()) {
                            SynergyUtils.logDebug("RelayStatistic", "phoneDataRelayCount() ");
                            SynergyUtils.dataRelayCount++;
                            HashMap<String, String> statisticMap = new HashMap<>();
                            statisticMap.put("sync_phone_data_relay_count", Integer.toString(SynergyUtils.dataRelayCount));
                            SynergyUtils.logDebug("RelayStatistic", "phoneDataRelayCount() ,mDataRelayCount:" + SynergyUtils.dataRelayCount);
                            ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_phone_data_relay_count", statisticMap);
                        }
                        // Runs for every relay type: the confirmed package's icon is hidden
                        // through the event payload manager, with the relay type recorded in the
                        // profiles.
                        RelayInfo hideRelayInfo = new RelayInfo();
                        hideRelayInfo.setAppIntentStatus("hide");
                        hideRelayInfo.setRelayType(String.valueOf(relayType));
                        ArrayList<AbilityProfile> hideProfiles = RelayUtils.createBaseProfiles(AppContext.getContext(), confirmPkgName, -1, 2);
                        hideProfiles.addAll(RelayUtils.createIconExtendProfiles("", hideRelayInfo));
                        Gson hideGson = new Gson();
                        RelayEventPayloadManager.getInstance(AppContext.getContext()).writeJsonData(hideGson.toJson(hideProfiles), null);
                    } else {
                        SynergyUtils.logError("RelayEventReadRunnable", "unsupported payload type!");
                    }
                }
            } else {
                StringBuilder builder = androidx.activity.result.StringHelpers.builder("Parameter is invalid  callbacks: ");
                builder.append((ConcurrentHashMap) this.callback);
                builder.append(" data.length:");
                byte[] invalidData = (byte[]) this.payload;
                // The length is logged as -1 when the payload is null, so null can be told apart
                // from a short array.
                builder.append(invalidData == null ? -1 : invalidData.length);
                SynergyUtils.logError("RelayEventReadRunnable", builder.toString());
            }
        } else {
            String originalStr = (String) this.payload;
            SynergyUtils.logDebug("RelayManagerUtil", "refactorDataInfo");
            if (TextUtils.isEmpty(originalStr)) {
                SynergyUtils.logError("RelayManagerUtil", "refactorDataInfo  originalStr is empty");
            } else {
                ArrayList<AbilityProfile> dataProfiles = AbilityProfileUtils.parseProfiles(originalStr);
                String dataPkgName = AbilityProfileUtils.getProfileValue("Relay_Base_Key_Pkg_Name", dataProfiles);
                String payloadTypeValue = AbilityProfileUtils.getProfileValue("Relay_Base_Key_Payload_Type", dataProfiles);
                SynergyUtils.logDebug("RelayManagerUtil", "refactorDataInfo pkgName");
                // Stays -1 when no AbilityClient is available, unless one of the package overrides
                // below matches.
                int localAppId = -1;
                AbilityClient abilityClient = ONetSdkLoader.getInstance().getAbilityClient();
                if (abilityClient != null) {
                    localAppId = abilityClient.getLocalAppId(dataPkgName);
                    SynergyUtils.logDebug("RelayManagerUtil", "refactorDataInfo appId: " + localAppId);
                } else {
                    SynergyUtils.logError("RelayManagerUtil", "refactorDataInfo abilityClient is null");
                }
                // These fixed ids are applied after the client lookup, so they replace whatever
                // the client returned for these packages.
                if (dataPkgName.equals("com.oplus.synergy")) {
                    localAppId = 503;
                }
                if (dataPkgName.equals("com.example.datarelaydemo")) {
                    localAppId = 200;
                }
                if (dataPkgName.equals("com.example.datarelaydemo01")) {
                    localAppId = 201;
                }
                AbilityProfile abilityProfile = new AbilityProfile();
                abilityProfile.setKey("Relay_Base_Key_AppId");
                abilityProfile.setValue(String.valueOf(localAppId));
                // The app id travels both in the header and as a profile inside the JSON body.
                dataProfiles.add(abilityProfile);
                String json = new Gson().toJson(dataProfiles);
                SynergyUtils.logDebug("RelayManagerUtil", "refactorDataInfo jsonDataList: " + dataProfiles + " fullJsonData: " + json);
                // Narrowed to 16 bits: 503 keeps its value, while -1 becomes 0xFFFF and is written
                // as two 0xFF bytes.
                short shortAppId = (short) localAppId;
                // The payload type profile string is parsed and narrowed to one byte; "9" becomes
                // 9 and lands at index 2, where the read path expects it.
                byte encodeType = (byte) Integer.parseInt(payloadTypeValue);
                if (TextUtils.isEmpty(json)) {
                    SynergyUtils.logError("RelayPayloadCodec", "encodePayload jsonData error");
                } else {
                    SynergyUtils.logDebug("RelayPayloadCodec", "encodePayload appId: " + (int) shortAppId + " type: " + (int) encodeType);
                    byte[] jsonBytes = json.getBytes(StandardCharsets.UTF_8);
                    // 2 bytes app id, 1 byte payload type, 4 bytes left zero, then the JSON body
                    int fullLength = jsonBytes.length + 2 + 1 + 4;
                    sendData = new byte[fullLength];
                    // High byte first, mirroring the big-endian decode on the read path.
                    sendData[0] = (byte) (shortAppId >> 8 & 0xff);
                    sendData[1] = (byte) (shortAppId & 0xff);
                    sendData[2] = encodeType;
                    SynergyUtils.logDebug("RelayPayloadCodec", androidx.activity.result.StringHelpers.builder("encodePayload jsonData size: ").append(json.length()).append(" jsonDataArray size: ").append(jsonBytes.length).append(" fullDataArray size: ").append(fullLength).toString());
                    // The body starts at offset 7, right after the 7-byte header the read path
                    // checks for.
                    System.arraycopy(jsonBytes, 0, sendData, 7, jsonBytes.length);
                }
            }
            // Sending is skipped when the input string was empty or encoding was skipped, so the
            // callback is then never passed on.
            if (sendData != null && sendData.length > 0) {
                LinkManager.getInstance().sendRelayInfo(sendData, (ISendDataCallback) this.callback, this.sendFlags);
            }
        }
    }
}
