/*
 * Turns a background-scan broadcast into one queued request for two engines. It first makes sure
 * merged engine XML info exists, building it from the remote config and the bundled asset file
 * when the lookup returns null. It then copies the remote device's MAC, IP, port, IDs, aliases,
 * names and pairing details from intent extras into one Bundle. Requests for PcCastEngine and
 * FileShareEngine share that Bundle and the engine info list. They are wrapped in a RequestWrapper
 * and enqueued on EngineManagerImpl after PcCastEngine's state is updated.
 */
package com.oplus.synergy.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oplus.onet.ONetSdkLoader;
import com.oplus.synergy.bean.BriefEngineInfo;
import com.oplus.synergy.bean.EngineInfo;
import com.oplus.synergy.bean.EngineInfoHost;
import com.oplus.synergy.bean.EngineRequestInfoManager;
import com.oplus.synergy.bean.EngineXMLInfoResult;
import com.oplus.synergy.bean.RequestWrapper;
import com.oplus.synergy.enginemanager.BasicScheduleRequest;
import com.oplus.synergy.enginemanager.EngineManagerImpl;

import java.util.ArrayList;
import java.util.List;

import app.relay2.ScheduleRequests;

import app.log.SynergyUtils;

import engine.EngineManager;

public class OafBackGroundScanReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            SynergyUtils.logError("OafBackGroundScanReceiver", "onReceive() error");
            return;
        }
        String action = intent.getAction();

        SynergyUtils.logDebug("OafBackGroundScanReceiver", "onReceive()  action: " + action);
        if ("com.oplus.synergy.action.synergy_4oaf".equals(action)) {
            EngineRequestInfoManager engineRequestInfoManager =
                    EngineRequestInfoManager.getInstance(context.getApplicationContext());
            EngineInfoHost engineHost = EngineInfoHost.engineInfoMerged;
            // A null result triggers the rebuild below; otherwise the merged info already held is
            // used as it is.
            EngineXMLInfoResult mEngineXMLInfoResult = engineRequestInfoManager.getEngineXMLInfoResult(engineHost);
            if (mEngineXMLInfoResult == null) {
                // request to update
                EngineRequestInfoManager.getInstance(context.getApplicationContext()).loadRemoteConfigXml();
                String infoStr = EngineRequestInfoManager.getInstance(context).getXmlInfoFromAssets(context,
                        "synergycore_engine_info.xml");
                EngineRequestInfoManager.getInstance(context).parseEngineInfoFromXmlStr(infoStr);
                EngineRequestInfoManager.getInstance(context).mergeEngineXMLInfo();
                EngineRequestInfoManager newEngineRequestInfoManager =
                        EngineRequestInfoManager.getInstance(context.getApplicationContext());
                mEngineXMLInfoResult = newEngineRequestInfoManager.getEngineXMLInfoResult(engineHost);
            }
            SynergyUtils.logInfo("OafBackGroundScanReceiver", "onReceive() mEngineXMLInfoResult: "
            + mEngineXMLInfoResult);
            // Scalar and string extras go through the ONetSdkLoader Safe helpers. The list and
            // boolean extras are read inside try blocks, so a failing extra keeps its default
            // (null or false) instead of ending the broadcast.
            String rm = ONetSdkLoader.getStringExtraSafe(intent, "extra_provider_mac");
            String ri = ONetSdkLoader.getStringExtraSafe(intent, "extra_provider_ip");
            int pPort = ONetSdkLoader.getIntExtraSafe(intent, "extra_provider_port");
            String dv = ONetSdkLoader.getStringExtraSafe(intent, "extra_device_id");
            ArrayList<String> kscAliases = null;
            try {
                kscAliases = intent.getStringArrayListExtra("extra_ksc_alias");
            } catch (Exception e) {
                SynergyUtils.logDebug("g", e.toString());
            }
            ArrayList<Integer> aliasTypes = null;
            try {
                aliasTypes = intent.getIntegerArrayListExtra(
                        "extra_connect_type");
            } catch (Exception e) {
                SynergyUtils.logDebug("g", e.toString());
            }

            int deviceType = ONetSdkLoader.getIntExtraSafe(intent, "extra_major_type");
            String nickName = ONetSdkLoader.getStringExtraSafe(intent, "extra_nick_name");
            String deviceName = ONetSdkLoader.getStringExtraSafe(intent, "extra_device_name");
            // Boxed Boolean that starts at false, so an exception while reading keeps silent
            // connect off; it is unboxed when put into the bundle.
            Boolean silentConnectStatus = false;
            try {
                silentConnectStatus = intent.getBooleanExtra(
                        "extra_silent_connect", false);
            } catch (Exception e) {
                SynergyUtils.logDebug("g", e.toString());
            }

            int pairType = ONetSdkLoader.getIntExtraSafe(intent,
                    "successfully_pair_type");
            String remoteDeviceAddress = ONetSdkLoader.getStringExtraSafe(intent, "extra_device_address");

            SynergyUtils.logDebug("OafBackGroundScanReceiver", "onReceive() ACTION_OAF_START_SYNERGY rm: "
             + SynergyUtils.maskString(rm) + " ri: " + SynergyUtils.maskString(ri) + " dv: " + SynergyUtils.maskString(dv) +
             " kscAliases: " + kscAliases + " aliasTypes: " + aliasTypes + " nickName: " + nickName + " deviceName: " +
             deviceName + " silentConnectStatus: " + silentConnectStatus + " deviceType: " + deviceType);

            SynergyUtils.logDebug("OafBackGroundScanReceiver", "onReceive  kscAliases: " +
                    kscAliases + " aliasType: " + aliasTypes + " port: " + pPort + " pairType: " +
                    pairType + " remoteDeviceAddress: " + remoteDeviceAddress);

            Bundle bundle = new Bundle();
            bundle.putString("OAFBackGroundScanRemoteMAC", rm);
            bundle.putString("OAFBackGroundScanRemoteIP", ri);
            bundle.putInt("OAFBackGroundScanRemotePort", pPort);
            bundle.putString("OAFBackGroundScanDeviceID", dv);
            bundle.putInt("OAFBackGroundScanDeviceType", deviceType);
            // The channel type is always "OAF_P2P" for requests from this receiver.
            bundle.putString("OAFBackGroundScanChannelType", "OAF_P2P");
            bundle.putStringArrayList("OAFBackGroundScanKSCAliases", kscAliases);
            bundle.putIntegerArrayList("OAFBackGroundScanKSCAliasesType", aliasTypes);
            bundle.putString("OAFBackGroundScanKSCDeviceNickName", nickName);
            bundle.putString("OAFBackGroundScanKSCDeviceName", deviceName);
            bundle.putBoolean("OAFBackGroundScanSilentConnect", silentConnectStatus);
            bundle.putInt("OAFBackGroundScanPairType", pairType);
            // This key keeps the extra's own name rather than the "OAFBackGroundScan" prefix used
            // by the other keys.
            bundle.putString("extra_device_address", remoteDeviceAddress);

            ArrayList<BasicScheduleRequest> scheduleRequestList = new ArrayList<>();

            BriefEngineInfo briefEngineInfo0 = new BriefEngineInfo();
            BriefEngineInfo briefEngineInfo1 = new BriefEngineInfo();
            briefEngineInfo0.setEngineName("PcCastEngine");
            briefEngineInfo1.setEngineName("FileShareEngine");

            // infos stays null when no merged XML result could be obtained, and
            // createScheduleRequest receives it unchanged.
            List<EngineInfo> infos = null;
            if (mEngineXMLInfoResult != null) {
                infos = mEngineXMLInfoResult.getEngineInfoList();
            }

            // Both requests get the same -2 value, the same infos and the same Bundle instance;
            // only the engine name differs.
            BasicScheduleRequest request0 =
                    ScheduleRequests.createScheduleRequest(-2,
                            briefEngineInfo0,
                            infos, null, bundle);
            BasicScheduleRequest request1 =
                    ScheduleRequests.createScheduleRequest(-2,
                            briefEngineInfo1,
                            infos, null, bundle);
            // PcCastEngine is added first and FileShareEngine second, and the list is passed in
            // that order to the wrapper.
            scheduleRequestList.add(request0);
            scheduleRequestList.add(request1);

            SynergyUtils.logDebug("OafBackGroundScanReceiver", "onReceive() ACTION_OAF_START_SYNERGY scheduleRequestList: " + scheduleRequestList);
            // Only PcCastEngine's state is updated, and this happens before the request is
            // enqueued.
            EngineManager.getInstance().updateEngineState("PcCastEngine", true, false);

            // The same -2 value as the individual requests is passed, with a null third argument
            // and two new empty lists.
            RequestWrapper scheduleRequest = new RequestWrapper(scheduleRequestList, -2, null, new ArrayList<>(), new ArrayList<>());

            // Enqueued on the singleton obtained with the application context; the second argument
            // is null.
            EngineManagerImpl.getInstance(context.getApplicationContext()).enqueue(scheduleRequest, null);
        }
    }
}
