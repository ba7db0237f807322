/*
 * Runs the bound service that turns client synergy requests into engine schedule requests, and
 * also drives app-relay hand-off between devices. A client binds, registers its binder and calls
 * sendRequest. The request type is matched against the merged engine XML config, and a
 * RequestWrapper is stored in requestWrappers under a fresh UUID. The engine manager then either
 * starts engines, with queueCallback and a 5 s timeout posted on TimeoutHandler, or stops them on
 * its executor. Relay work arrives through onStartCommand intents and the receivePayloadCallback
 * payload listener, ends in an activity or service launch, and is counted by reportRelayStatistics
 * against relayStartTime.
 */
package com.oplus.synergy.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.oplus.callcastscreen.common.call.ParcelableCall;
import com.oplus.synergy.ISynergyCoreService;
import com.oplus.synergy.ISynergyRequestCallback;
import com.oplus.synergy.bean.AbilityProfile;
import com.oplus.synergy.bean.BriefEngineInfo;
import com.oplus.synergy.bean.EngineInfo;
import com.oplus.synergy.bean.EngineInfoHost;
import com.oplus.synergy.bean.EngineRequestInfoManager;
import com.oplus.synergy.bean.EngineXMLInfoResult;
import com.oplus.synergy.bean.LoopThread;
import com.oplus.synergy.bean.ManagerSessionWrapper;
import com.oplus.synergy.bean.RelayCallbackType;
import com.oplus.synergy.bean.RequestInfo;
import com.oplus.synergy.bean.RequestWrapper;
import com.oplus.synergy.bean.SynergyClientWrapper;
import com.oplus.synergy.bean.SynergyRequest;
import com.oplus.synergy.callback.ONetClientStatusCallback;
import com.oplus.synergy.callback.QueueCallBack;
import com.oplus.synergy.callback.ServiceDeathRecipient;
import com.oplus.synergy.engine.IReceivePayloadCallback;
import com.oplus.synergy.enginemanager.BasicScheduleRequest;
import com.oplus.synergy.enginemanager.EngineManagerImpl;
import com.oplus.synergy.enginemanager.EngineProcessor;
import com.oplus.synergy.enginemanager.EngineManagerHolder;
import com.oplus.synergy.enginemanager.RequestExecutor;
import com.oplus.synergy.enginemanager.StopEngineRunnable;
import com.oplus.synergy.linkmanager.LinkManager;

import app.log.SynergyUtils;
import app.relay.RelayEventDataPayloadManager;
import app.relay.RelayEventPayloadManager;
import app.tracking.ChattyEventTracker;
import util.AppContext;
import statistic.EngineManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.relay2.AbilityProfileUtils;
import app.relay2.RelayLaterSpUtil;
import app.relay2.RelayLaterTimer;
import app.relay2.RelayUtils;
import app.relay2.ScheduleRequests;

/**
 * onCreate must finish before any binder call is served, because sendRequest reads
 * engineXMLInfoResult and dispatchRequest posts to handler, and both are set there. onDestroy
 * stops the loop thread and empties requestWrappers, so a request still in flight at that point
 * gets neither its completion nor its timeout callback from this service.
 */
public class SynergyCoreService extends Service {

    private static final String TAG = "SynergyCoreService";
    public static final int DEFAULT_VALUE = 0;
    /**
     * The what value of the only message kind TimeoutHandler acts on; any other what reaching
     * handleMessage is just logged and dropped.
     */
    private static final int MSG_START_UPDATES_TIMEOUT = 2001;
    /**
     * Delay in milliseconds between dispatching a start request and the TIMEOUT report, unless the
     * callbacks count every scheduled engine first and remove the pending message.
     */
    private static final int REQ_TIME_OUT = 5000;

    /**
     * Live start requests keyed by the UUID minted in sendRequest. EnqueueCallback removes an
     * entry after reporting completion to the client, and doClean empties the whole map. Wrappers
     * created in onStartCommand for incoming calls never enter this map.
     */
    public ConcurrentHashMap<UUID, RequestWrapper> requestWrappers = new ConcurrentHashMap<>();
    public EngineXMLInfoResult engineXMLInfoResult;
    /**
     * Runs on loopThread, not the main looper; created in onCreate and nulled in doClean, so
     * nothing should post to it after the service is destroyed.
     */
    public TimeoutHandler handler;
    public LoopThread loopThread;
    public Context context;
    private ConcurrentHashMap<String, Integer> engineSynergyStatistics = new ConcurrentHashMap<>();
    /**
     * Epoch milliseconds stamped by relayImmediate and read by reportRelayStatistics to place each
     * relay launch in a latency bucket.
     */
    public long relayStartTime = 0;
    /**
     * Handed to the engine manager with every dispatched wrapper, start or stop. Both methods look
     * their wrapper up by request ID on each step and only log when it is gone, as after
     * completion or after doClean.
     */
    public QueueCallBack queueCallback = new QueueCallBack() {
        @Override
        public void EnqueueCallback(UUID requestID, String engineName) {
            // Counts enqueued engines against the number of schedule requests; when the two sizes
            // match, the request is complete. Example: three schedule requests need three
            // EnqueueCallback calls, and the third call cancels the timeout and hands all three
            // engine names to the client.
            if (requestWrappers.containsKey(requestID)) {
                requestWrappers.get(requestID).getEngineNameList().add(engineName);
                SynergyUtils.logDebug(TAG, "Enqueue Callback request_id: " + SynergyUtils.extractSegment(requestID.toString()) + " engineName: " + engineName + " enqueue success");
                SynergyUtils.logDebug(TAG, "Synergy request callback need size: " + requestWrappers.get(requestID).getScheduleRequestList().size() + "  current size: " + requestWrappers.get(requestID).getEngineNameList().size());
                if (requestWrappers.get(requestID).getScheduleRequestList() != null && requestWrappers.get(requestID).getEngineNameList() != null
                        && requestWrappers.get(requestID).getScheduleRequestList().size() == requestWrappers.get(requestID).getEngineNameList().size()) {
                    // removeMessages needs both the what and the very UUID object stored in the
                    // message, so only this request's timeout is cancelled and other requests
                    // sharing what 2001 keep theirs.
                    SynergyUtils.logDebug(TAG, "Enqueue Callback remove timeout msg.  what: " + requestWrappers.get(requestID).getSynergyRequestMsg().what);
                    //Remove timeout msg
                    handler.removeMessages(requestWrappers.get(requestID).getSynergyRequestMsg().what, requestWrappers.get(requestID).getSynergyRequestMsg().obj);
                    ISynergyRequestCallback synergyRequestCallback = requestWrappers.get(requestID).getISynergyRequestCallback();
                    List engineList = requestWrappers.get(requestID).getEngineNameList();
                    if (synergyRequestCallback != null && engineList != null) {
                        //Create request success and notify the client.
                        try {
                            // The wrapper is removed only after the client callback returns; a
                            // RemoteException leaves the entry in the map.
                            synergyRequestCallback.onFilesSelected(engineList);
                            requestWrappers.remove(requestID);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        SynergyUtils.logError(TAG, "synergyRequestCallback or engineList is null");
                    }
                }
            } else {
                SynergyUtils.logError(TAG, "Enqueue Callback error");
            }
        }

        // Records a started engine, trims it from the statistics map, and cancels the timeout once
        // every scheduled engine has started. This count is kept separately from EnqueueCallback's
        // list and does not notify the client or remove the wrapper.
        @Override
        public void EngineStartSuccessCallback(UUID requestID, String engineName) {
            SynergyUtils.logDebug(TAG, "EngineStartSuccessCallback  engineName: " + engineName);
            if (requestWrappers.containsKey(requestID)) {
                requestWrappers.get(requestID).getStartedEngineNameList().add(engineName);
                EngineManager statistic = EngineManager.getInstance();
                SynergyUtils.logDebug("StatisticProcess", "statisticSuccessBy, engineName \uff1a " + engineName);
                // statistic.lock guards requestEngineMap, which sendRequest fills and the timeout
                // handler drains; holding it keeps this success report and trim from interleaving
                // with a timeout report for the same request.
                synchronized (statistic.lock) {
                    SynergyUtils.reportEngineStatistic(engineName, "1", null, "");
                    List<String> engineList = statistic.requestEngineMap.get(requestID);
                    if (engineList == null) {
                        SynergyUtils.logError("StatisticProcess", "engineList is null");
                    } else {
                        // Drop every entry of the started engine, walking backwards
                        for (int index = engineList.size() - 1; index >= 0; index--) {
                            // Walking from the end keeps the unvisited indices valid after each
                            // removal. Example: list [A, B, A] with A started removes index 2,
                            // then index 0, leaving [B].
                            if (engineName.equals(engineList.get(index))) {
                                engineList.remove(index);
                            }
                        }
                        // An emptied list is dropped from the map, so a later timeout for this
                        // request finds no engines to report as timed out.
                        if (engineList.size() == 0) {
                            statistic.requestEngineMap.remove(requestID);
                        }
                    }
                    statistic.recordSuccess(engineName);
                }
                // Here the started count decides cancellation; the message is checked for null
                // first because only the start branch of dispatchRequest stores one on the
                // wrapper.
                if (requestWrappers.get(requestID).getScheduleRequestList() != null && requestWrappers.get(requestID).getStartedEngineNameList() != null
                        && requestWrappers.get(requestID).getScheduleRequestList().size() == requestWrappers.get(requestID).getStartedEngineNameList().size()) {
                    //Remove timeout msg
                    if (requestWrappers.get(requestID).getSynergyRequestMsg() != null) {
                        SynergyUtils.logDebug(TAG, "remove timeout msg");
                        handler.removeMessages(requestWrappers.get(requestID).getSynergyRequestMsg().what, requestWrappers.get(requestID).getSynergyRequestMsg().obj);
                    } else {
                        SynergyUtils.logError(TAG, "timeout Msg is null.");
                    }
                }
            } else {
                SynergyUtils.logError(TAG, "EngineStartSuccessCallback Callback error");
            }
        }
    };
    /**
     * Returned from onBind. sendRequest and updateSessions are synchronized on this stub instance,
     * so those two never run at once across binder threads, while registerBinder relies on the
     * engine processor's own lock instead.
     */
    public ISynergyCoreService.Stub synergyBinder = new ISynergyCoreService.Stub() {
        @Override
        public synchronized boolean sendRequest(SynergyRequest synergyRequest, Bundle bundle, ISynergyRequestCallback synergyRequestCallback) throws RemoteException {
            //Check if XML config synergyRequest is valid by RequestInfo
            if (synergyRequest == null || engineXMLInfoResult == null) {
                // Errors go back through onDeviceConnected as string codes; with a null callback
                // the failure is only logged. When both the request and the config are null,
                // ENGINE_INFO_ERR is the code sent.
                if (synergyRequestCallback == null) {
                    SynergyUtils.logError(TAG, "SynergyRequest callback is null.");
                } else if (engineXMLInfoResult == null) {
                    synergyRequestCallback.onDeviceConnected("ENGINE_INFO_ERR");
                } else {
                    synergyRequestCallback.onDeviceConnected("REQUEST_ERR");
                }
                SynergyUtils.logError(TAG, "SynergyRequest from Client or EngineInfos is null.");
                return false;
            }
            List<EngineInfo> engineInfoList = engineXMLInfoResult.getEngineInfoList();
            List<RequestInfo> requestInfoList = engineXMLInfoResult.getRequestInfoList();
            // Both lists must be non-empty: the engine list supplies what can be scheduled, and
            // the request list supplies the type values to match against.
            if (engineInfoList == null || engineInfoList.size() <= 0 || requestInfoList == null || requestInfoList.size() <= 0) {
                if (synergyRequestCallback != null) {
                    synergyRequestCallback.onDeviceConnected("ENGINE_INFO_ERR");
                }
                SynergyUtils.logError(TAG, "EngineInfo or RequestInfo empty.");
                return false;
            }
            // Builds the key compared with each RequestInfo value. Example: request type 418 gives
            // hex 1a2, uppercased to CODE0x1A2. A negative type prints as the 16 hex digits of its
            // two's-complement form.
            String requestTypeStr = "CODE0x" + Long.toHexString(synergyRequest.getRequestType()).toUpperCase();
            SynergyUtils.logDebug(TAG, "SynergyRequest from Client: " + synergyRequest.toString() + " requestTypeStr: " + requestTypeStr);
            List<BasicScheduleRequest> scheduleRequestList = new ArrayList<>();

            // Only the first RequestInfo whose value matches is used; the method returns true from
            // inside the loop, and falls through to REQUEST_ERR when nothing matches.
            for (RequestInfo requestInfo : requestInfoList) {
                SynergyUtils.logDebug(TAG, "setSynergyRequest()  requestTypeStr: " + requestTypeStr + " getValue: " + requestInfo.getValue());
                if (requestTypeStr.equals(requestInfo.getValue())) {
                    // Read inside the binder transaction, since Binder.getCallingPid only reports
                    // the caller while the incoming call is being handled.
                    int clientPid = Binder.getCallingPid();
                    UUID requestID = UUID.randomUUID();
                    // Action start dispatches with a timeout and queueCallback; any other action
                    // value becomes a stop run on the engine manager's executor with no timeout.
                    boolean dispatchSign = requestInfo.getAction().equals("start");
                    List<BriefEngineInfo> briefEngineInfos = requestInfo.getBriefEngineInfos();
                    scheduleRequestList = ScheduleRequests.createScheduleRequests(clientPid, briefEngineInfos, engineInfoList, synergyRequest, bundle);
                    // createRequest must run before dispatchRequest, which reads the wrapper back
                    // from requestWrappers by this UUID and stores the timeout message on it.
                    createRequest(SynergyCoreService.this, clientPid, requestID, scheduleRequestList, synergyRequestCallback);
                    dispatchRequest(SynergyCoreService.this, dispatchSign, requestWrappers.get(requestID));
                    List<String> engineNames = new ArrayList<>();
                    // Null brief entries are skipped here for statistics, though the same list,
                    // nulls included, was already handed to createScheduleRequests above.
                    for (BriefEngineInfo info : briefEngineInfos) {
                        if (info != null) {
                            engineNames.add(info.getEngineName());
                            EngineManager.getInstance().statisticBy(info.getEngineName());
                        }
                    }
                    EngineManager statistic = EngineManager.getInstance();
                    if (requestID == null) {
                        SynergyUtils.logError("StatisticProcess", "requestID is null");
                    } else {
                        synchronized (statistic.lock) {
                            SynergyUtils.reportEngineScheduleRequest(engineNames);
                            // These names are what EngineStartSuccessCallback trims as engines
                            // start and what the timeout handler reports as timed out, so the list
                            // shrinks to the engines still pending.
                            statistic.requestEngineMap.put(requestID, engineNames);
                        }
                    }
                    return true;
                }
            }
            // No RequestInfo matches the request type
            if (synergyRequestCallback != null) {
                synergyRequestCallback.onDeviceConnected("REQUEST_ERR");
            }
            SynergyUtils.logError(TAG, "SynergyRequest from Client or EngineInfos is null.");
            return false;
        }

        // Registers one client binder per calling pid together with a death recipient, so the
        // engine processor can react when that client process dies. A second call from the same
        // pid keeps the first binder and still returns true.
        @Override
        public boolean registerBinder(IBinder clientBinder) {
            SynergyUtils.logDebug(TAG, "setSynergyClient()");
            if (clientBinder == null) {
                SynergyUtils.logError(TAG, "setSynergyClient() error");
                return false;
            }
            int clientPid = Binder.getCallingPid();
            EngineProcessor engineProcessor = EngineManagerImpl.getInstance(context).engineProcessor;
            synchronized (engineProcessor.lock) {
                String clientPidStr = Integer.toString(clientPid);
                SynergyUtils.logDebug("EngineProcessor", "addClientBinderLocked()  clientPidStr: " + clientPidStr);
                if (!engineProcessor.mClientBinders.containsKey(clientPidStr)) {
                    SynergyUtils.logDebug("EngineProcessor", "Add SynergyClient binder pid: " + clientPidStr);
                    ServiceDeathRecipient deathRecipient = new ServiceDeathRecipient(clientBinder, engineProcessor.mContext);
                    deathRecipient.setServicePid(clientPid);
                    try {
                        // linkToDeath throws when the remote binder has already died; then nothing
                        // is stored and false is returned, so the map never holds a binder without
                        // its death recipient.
                        clientBinder.linkToDeath(deathRecipient, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        return false;
                    }
                    SynergyClientWrapper clientWrapper = new SynergyClientWrapper();
                    clientWrapper.setSynergyClientBinder(clientBinder);
                    clientWrapper.setServiceDeathRecipient(deathRecipient);
                    engineProcessor.mClientBinders.put(clientPidStr, clientWrapper);
                } else {
                    SynergyUtils.logDebug("EngineProcessor", "SynergyClient binder pid: " + clientPidStr + "has added");
                }
                return true;
            }
        }

        // Hands the session list and the caller pid to the engine processor's handler as message 1
        // and returns true at once, before the list is processed; null or empty lists are refused
        // with false.
        @Override
        public synchronized boolean updateSessions(List<ManagerSessionWrapper> list) {
            if (list == null || list.size() == 0) {
                SynergyUtils.logError(TAG, "addClients() error");
                return false;
            }

            int synergyClientPid = Binder.getCallingPid();
            SynergyUtils.logDebug(TAG, "SynergyClient pid: " + synergyClientPid + " add synergyClientSession: " + list);

            EngineProcessor engineProcessor = EngineManagerImpl.getInstance(context).engineProcessor;
            Message message = engineProcessor.handler.obtainMessage(1);
            message.obj = list;
            message.arg1 = synergyClientPid;
            engineProcessor.handler.sendMessage(message);
            return true;
        }

    };
    /**
     * Registered with LinkManager by relayImmediate when the source app must supply its sync data;
     * the payload text is parsed into the same AbilityProfile list form used by relayLater.
     */
    public IReceivePayloadCallback receivePayloadCallback = new IReceivePayloadCallback.Stub() {
        @Override
        public void onPayloadReceived(String data, int payloadType) {
            SynergyUtils.logInfo(TAG, "iReceivePayloadCallback  onRelayPayloadReceived  payloadType: " + payloadType + " data: " + data);
            ArrayList<AbilityProfile> list = AbilityProfileUtils.parseProfiles(data);
            if (list == null) {
                SynergyUtils.logError(TAG, "iReceivePayloadCallback data is empty!");
                return;
            }
            // Payload type 11 is stored for a later relay instead of launching anything now.
            if (payloadType == 11) {
                relayLater(list);
            } else {
                // The package name is read before removeBaseProfiles edits the list, since only
                // the profiles left after removal go into the deep link.
                String pkgName = AbilityProfileUtils.getProfileValue("Relay_Base_Key_Pkg_Name", list);
                SynergyUtils.logDebug(TAG, "onRelayPayloadReceived() ,pkgName:" + pkgName);
                Intent intent = new Intent();
                // The two demo packages get an explicit activity and the raw payload text in an
                // extra; every other package is opened through a deep link built from its
                // remaining profiles.
                if (pkgName.equals("com.example.datarelaydemo01") || pkgName.equals("com.example.datarelaydemo")) {
                    SynergyUtils.logInfo(TAG, "iReceivePayloadCallback   richtext or richtext01");
                    if (pkgName.equals("com.example.datarelaydemo01")) {
                        intent.setComponent(new ComponentName(pkgName, "com.example.datarelaydemo01.ui.ThreadEditActivity01"));
                    } else {
                        intent.setComponent(new ComponentName(pkgName, "com.example.datarelaydemo.ui.EditActivity"));
                    }
                    intent.putExtra("ExtraContentData", data);
                    intent.setAction("com.example.richtext.action.application.relay");
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // Service context rather than an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Counted after the launch, measuring elapsed time from relayStartTime as
                    // stamped by relayImmediate.
                    reportRelayStatistics();
                } else {
                    SynergyUtils.logInfo(TAG, "iReceivePayloadCallback  " + pkgName);
                    RelayUtils.removeBaseProfiles(list);
                    String deepLink = RelayUtils.createDeepLink(list);
                    startActivity(createDeepLinkIntent(deepLink));
                    reportRelayStatistics();
                }
            }
        }
    };

    public SynergyCoreService() {
    }

    /**
     * Static helper that takes the service explicitly. The wrapper must already be in
     * service.requestWrappers, because the start branch looks it up by UUID to attach the timeout
     * message.
     */
    public static void dispatchRequest(SynergyCoreService service, boolean dispatchSign, RequestWrapper requestWrapper) {
        if (dispatchSign) {
            // 转交Engine Manager Provider处理. QueueCallBack作为参数, 管理模块枚举请求存在或启动Engine后, 回调成功
            Message msg = Message.obtain();
            // The message keeps what 2001 and the UUID object, and is stored on the wrapper so
            // either callback can later cancel exactly this timeout.
            msg.what = MSG_START_UPDATES_TIMEOUT;
            msg.obj = requestWrapper.getRequestUUID();
            service.requestWrappers.get(requestWrapper.getRequestUUID()).setSynergyRequestMsg(msg);
            // The timeout is posted before enqueue, so a callback that arrives at once always
            // finds a message to remove.
            service.handler.sendMessageDelayed(msg, REQ_TIME_OUT);
            EngineManagerImpl.getInstance(service.context).enqueue(requestWrapper, service.queueCallback);
        } else {
            // The stop path posts no timeout; a StopEngineRunnable built around the engine manager
            // runs on its executor and is given queueCallback.
            EngineManagerImpl engineManager = EngineManagerImpl.getInstance(service.context);
            QueueCallBack stopCallback = service.queueCallback;
            EngineManagerHolder engineStopper = new EngineManagerHolder(engineManager);
            StopEngineRunnable stopEngineRunnable = new StopEngineRunnable(engineStopper, requestWrapper, stopCallback);
            ((RequestExecutor) engineManager.executorProvider).executor.execute(stopEngineRunnable);
        }
    }

    /**
     * Stores a new wrapper with empty enqueued and started name lists. A null or already known
     * UUID creates nothing and only logs, leaving any existing wrapper and its callback untouched.
     */
    public static void createRequest(SynergyCoreService service, int clientPid, UUID requestUUID, List scheduleRequestList, ISynergyRequestCallback iSynergyRequestCallback) {
        if (requestUUID != null && !service.requestWrappers.containsKey(requestUUID)) {
            RequestWrapper requestWrapper = new RequestWrapper(scheduleRequestList, clientPid, requestUUID, new ArrayList<>(), new ArrayList<>());
            //创建回调
            if (iSynergyRequestCallback != null) {
                requestWrapper.setISynergyRequestCallback(iSynergyRequestCallback);
            }
            service.requestWrappers.put(requestUUID, requestWrapper);
            SynergyUtils.logDebug(TAG, "Create a new request pid: " + clientPid + " request_id: " + SynergyUtils.extractSegment(requestUUID.toString()));
        } else {
            SynergyUtils.logDebug(TAG, "Request has created");
        }
    }

    /**
     * Loads engine config in order: use the merged result if present; otherwise load the remote
     * config when it is missing, parse the bundled asset default when the core result is missing,
     * then merge. Only the merged result is kept, and it may still be null, which sendRequest
     * reports as ENGINE_INFO_ERR.
     */
    @Override
    public final void onCreate() {
        SynergyUtils.logDebug(TAG, "onCreate()");
        super.onCreate();
        context = getApplicationContext();
        EngineXMLInfoResult mergedEngineXMLInfoResult = EngineRequestInfoManager.getInstance(context).getEngineXMLInfoResult(EngineInfoHost.engineInfoMerged);
        if (mergedEngineXMLInfoResult == null) {
            EngineXMLInfoResult remoteEngineXMLInfoResult = EngineRequestInfoManager.getInstance(context).getEngineXMLInfoResult(EngineInfoHost.engineInfoRemote);
            if (remoteEngineXMLInfoResult == null) {
                EngineRequestInfoManager.getInstance(context).loadRemoteConfigXml();
                EngineRequestInfoManager.getInstance(context).getEngineXMLInfoResult(EngineInfoHost.engineInfoRemote);
            }
            EngineXMLInfoResult synergyCoreEngineXMLInfoResult = EngineRequestInfoManager.getInstance(context).getEngineXMLInfoResult(EngineInfoHost.engineInfoSynergyCore);
            if (synergyCoreEngineXMLInfoResult == null) {
                //默认配置的XMLInfo(SynergyCore)
                String synergyCoreXMLInfo = EngineRequestInfoManager.getInstance(context).getXmlInfoFromAssets(context, "synergycore_engine_info.xml");
                EngineRequestInfoManager.getInstance(context).parseEngineInfoFromXmlStr(synergyCoreXMLInfo);
            }

            EngineRequestInfoManager.getInstance(context).mergeEngineXMLInfo();
        }
        engineXMLInfoResult = EngineRequestInfoManager.getInstance(context).getEngineXMLInfoResult(EngineInfoHost.engineInfoMerged);
        SynergyUtils.logDebug(TAG, "checkEngineInfo mMergedEngineXMLInfoResult: " + engineXMLInfoResult);
        // TimeoutHandler runs on this dedicated thread, so timeout handling, including the
        // client's TIMEOUT callback and the statistics lock, stays off the main thread.
        loopThread = new LoopThread(this.getClass().getName() + "SynergyThread");
        handler = new TimeoutHandler(this, loopThread.getLooper());
    }

    @Override
    public final void onDestroy() {
        SynergyUtils.logDebug(TAG, "onDestroy()");
        SynergyCoreService.this.doClean();
        super.onDestroy();
    }

    /**
     * Handles three actions; a null intent or any other action is only logged, and every path ends
     * by returning super.onStartCommand.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            SynergyUtils.logError(TAG, "onStartCommand() error");
        } else {
            SynergyUtils.logInfo(TAG, String.format("onStartCommand() intent=%s, flags=%s, startId=%s", intent, flags, startId));
            if ("com.oplus.synergy.action.synergy_4caller".equals(intent.getAction())) {
                ParcelableCall call = null;
                // Any exception while reading the extra leaves call null, so the method returns
                // without scheduling anything.
                try {
                    call = intent.getParcelableExtra("incoming_call");
                } catch (Exception e) {
                    SynergyUtils.logError(TAG, "onStartCommand " + e.getMessage());
                }
                if (call == null) {
                    SynergyUtils.logError(TAG, "call data is null");
                    return super.onStartCommand(intent, flags, startId);
                }

                // Flattens the call fields and the extra intent flags into a Bundle handed to the
                // engine as the request data.
                Bundle data = new Bundle();
                data.putString("incoming_call_photo_uri",
                        intent.getStringExtra("incoming_call_photo_uri"));
                data.putBoolean("have_active_call", intent.getBooleanExtra("have_active_call", false));
                data.putBoolean("is_yellow_page_number", intent.getBooleanExtra("is_yellow_page_number", false));
                data.putString("callId", call.callId);
                data.putString("number", call.number);
                data.putInt("callState", call.callState);
                data.putString("callerDisplayName", call.callerDisplayName);
                data.putString("location", call.location);
                data.putString("markInfo", call.markInfo);
                data.putBoolean("isCdmaDialing", call.isCdmaDialing);
                data.putLong("creationTimeMillis", call.creationTimeMillis);
                data.putLong("connectTimeMillis", call.connectTimeMillis);
                data.putLong("personId", call.personId);
                data.putInt("slotId", call.slotId);

                // 组装本地请求
                List<BasicScheduleRequest> scheduleRequestList = new ArrayList<>();
                BriefEngineInfo pcCastCall = new BriefEngineInfo();
                pcCastCall.setEngineName("PcCastEngine");
                List<EngineInfo> engineInfoList = (engineXMLInfoResult != null) ? engineXMLInfoResult.getEngineInfoList() : null;
                // One schedule request for PcCastEngine, with -3 where sendRequest passes the
                // calling pid and a null synergy request; engineInfoList is null when no config
                // was loaded.
                scheduleRequestList.add(ScheduleRequests.createScheduleRequest(-3, pcCastCall, engineInfoList, null, data));

                SynergyUtils.logDebug(TAG, "onReceive() ACTION_PC_CALL_INFO scheduleRequestList: " + scheduleRequestList);
                // The wrapper has no UUID and is enqueued with a null callback, so it never enters
                // requestWrappers, gets no timeout message and reports to no client.
                RequestWrapper requestWrapper = new RequestWrapper(scheduleRequestList, -3, null, new ArrayList<>(), new ArrayList<>());
                EngineManagerImpl.getInstance(context.getApplicationContext()).enqueue(requestWrapper, null);
            } else if ("com.oplus.synergy.action.application.relay.source.click".equals(intent.getAction())) {
                // ONet is initialised first when needed, since both relay branches below
                // communicate through LinkManager.
                if (!LinkManager.getInstance().getONetInitFlag()) {
                    LinkManager.getInstance().initONet(context.getApplicationContext());
                }
                String pkgName = intent.getStringExtra("source_pkg_name");
                int relayType = intent.getIntExtra("relaytype", -1);
                String activityName = intent.getStringExtra("source_activity_name");
                String remindType = intent.getStringExtra("Relay_Extend_Key_Remind_Type");
                SynergyUtils.logInfo(TAG, "onStartCommand ACTION_APPLICATION_RELAY_SOURCE_CLICK  pkgName: " + pkgName + " relayType: " + relayType + " activityName: " + activityName + " remindType: " + remindType);

                if ("2".equals(remindType)) { //立即体验
                    relayImmediateWrapper(relayType, pkgName, activityName);
                } else { // 一分钟稍后体验
                    // Relay later takes over only when stored relay-later state is active and the
                    // package supports local ability relay; otherwise the click falls back to an
                    // immediate relay.
                    if (RelayLaterSpUtil.isRelayLaterActive() && RelayUtils.isLocalAbilityRelay(pkgName)) {
                        //需要获取存储的DeepLink, 然后启动第三方应用
                        SynergyUtils.logInfo(TAG, "onStartCommand Get Relay Info from SP.");
                        // The pending relay-later timer is cancelled and the static field cleared
                        // before the stored deep link is launched.
                        RelayLaterTimer.getTimer().cancel();
                        RelayLaterTimer.timer = null;
                        String strDp = RelayLaterSpUtil.getPreferences(AppContext.getContext()).getString("deepLink", "");
                        SynergyUtils.logInfo("RelayLaterSPUtil", "getDeepLink  strDp: " + strDp);
                        startActivity(createDeepLinkIntent(strDp));
                        // Tablet and phone keep separate counters in SynergyUtils; the incremented
                        // running total is reported, not a delta of one.
                        if (SynergyUtils.isTabletDevice()) {
                            SynergyUtils.logDebug("RelayStatistic", "relayLaterCount() , pad Relay.");
                            SynergyUtils.stateConnecting++;
                            HashMap<String, String> reportMap = new HashMap<>();
                            String reportValue = Integer.toString(SynergyUtils.stateConnecting);
                            reportMap.put("sync_delay_relay_docker_start_count", reportValue);
                            SynergyUtils.logDebug("RelayStatistic", "relayLaterCount() ,mPadRelayLaterCount:" + SynergyUtils.stateConnecting);
                            ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_delay_relay_docker_start_count", reportMap);
                        } else {
                            SynergyUtils.logDebug("RelayStatistic", "relayLaterCount() , phone Relay.");
                            SynergyUtils.stateFailed++;
                            HashMap<String, String> reportMap = new HashMap<>();
                            String reportValue = Integer.toString(SynergyUtils.stateFailed);
                            reportMap.put("sync_delay_relay_phone_docker_start_count", reportValue);
                            SynergyUtils.logDebug("RelayStatistic", "relayLaterCount() ,mPhoneRelayLaterCount:" + SynergyUtils.stateFailed);
                            ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_delay_relay_phone_docker_start_count", reportMap);
                        }
                    } else {
                        SynergyUtils.logInfo(TAG, "onStartCommand Supported Relay Later but no info stored.");
                        //Invalid, No Stored Info, Start Normal Mode
                        relayImmediateWrapper(relayType, pkgName, activityName);
                    }
                }
            } else if ("com.oplus.synergy.action.application.relay.later".equals(intent.getAction())) {
                SynergyUtils.logInfo(TAG, "onStartCommandRelay Later Logic.");
                // Empty or missing data does nothing; otherwise the profiles are stored exactly as
                // a type 11 payload from receivePayloadCallback would be.
                String relayLaterData = intent.getStringExtra("relay_later_data");
                if (!TextUtils.isEmpty(relayLaterData)) {
                    SynergyUtils.logInfo(TAG, "onStartCommand  relayLaterData: " + relayLaterData);
                    ArrayList<AbilityProfile> relayLaterInfo = AbilityProfileUtils.parseProfiles(relayLaterData);
                    relayLater(relayLaterInfo);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts message 8 to the engine processor's handler on every unbind, then returns Service's
     * default of false, so onRebind is not called for later binds.
     */
    @Override
    public final boolean onUnbind(Intent intent) {
        SynergyUtils.logDebug(TAG, "onUnbind() intent: " + intent);

        EngineProcessor engineProcessor = EngineManagerImpl.getInstance(context).engineProcessor;
        Message message = engineProcessor.handler.obtainMessage(8);
        engineProcessor.handler.sendMessage(message);
        return super.onUnbind(intent);
    }

    @Override
    public final void onRebind(Intent intent) {
        SynergyUtils.logDebug(TAG, "onRebind() intent: " + intent);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        SynergyUtils.logDebug(TAG, "onBind() intent: " + intent);
        return synergyBinder;
    }

    /** @noinspection ResultOfMethodCallIgnored*/
    private void doClean() {
        // Quits loopThread and waits for it to end, which drops any pending timeout messages with
        // the looper; then clears handler and every live request wrapper.
        SynergyUtils.logDebug(TAG, "SynergyService doClean()");
        if (loopThread != null) {
            loopThread.quit();
            try {
                if (loopThread.isAlive()) {
                    loopThread.join();
                    loopThread = null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (handler != null) {
            handler = null;
        }

        if (requestWrappers != null) {
            requestWrappers.clear();
        }
    }

    /**
     * Holds the service only through a WeakReference, so a queued delayed message does not by
     * itself keep the service object reachable.
     */
    public static final class TimeoutHandler extends Handler {
        public final WeakReference<SynergyCoreService> serviceRef;

        public TimeoutHandler(SynergyCoreService synergyCoreService, Looper looper) {
            super(looper);
            serviceRef = new WeakReference<>(synergyCoreService);

        }

        @Override
        public final void handleMessage(Message msg) {
            // Messages without an obj are ignored, because the request UUID travels in obj and
            // every later step needs it.
            if (msg == null || msg.obj == null) {
                SynergyUtils.logError(TAG, "msg is null or msg.obj is null");
                return;
            }
            SynergyCoreService synergyCoreService = serviceRef.get();
            switch (msg.what) {
                case MSG_START_UPDATES_TIMEOUT:
                    SynergyUtils.logDebug(TAG, "handleMessage() obj： " + SynergyUtils.extractSegment(msg.obj.toString()) + " timeout cb");
                    // The client hears TIMEOUT first; then every engine still listed for the
                    // request is recorded as timed out, engines that already started having been
                    // trimmed by EngineStartSuccessCallback.
                    synergyCoreService.requestTimeourCallback(msg);
                    EngineManager statistic = EngineManager.getInstance();
                    UUID requestID = (UUID) msg.obj;
                    synchronized (statistic.lock) {
                        List<String> timedOutEngines = statistic.requestEngineMap.get(requestID);
                        SynergyUtils.reportEngineStatistic("", "0", timedOutEngines, "timeout");
                        // Started engines are dropped from the entry, and the last one removes it.
                        if (timedOutEngines != null) {
                            for (String engineName : timedOutEngines) {
                                if (!TextUtils.isEmpty(engineName)) {
                                    statistic.recordTimeout(engineName);
                                }
                            }
                        }
                        // Removing the entry ends statistics for this request, so an engine that
                        // starts after the timeout finds no list and only logs.
                        statistic.requestEngineMap.remove(requestID);
                    }
                    break;
                default:
                    SynergyUtils.logDebug(TAG, "handleMessage() default: " + msg.what);
            }
        }
    }

    /**
     * Sends TIMEOUT to the client of a live request; a UUID no longer in requestWrappers, or a
     * wrapper with no callback, is only logged.
     */
    private void requestTimeourCallback(Message msg) {
        if (msg.obj == null) {
            SynergyUtils.logError(TAG, "msg is null or msg.obj is null");
            return;
        }
        SynergyUtils.logDebug(TAG, "Request_id: " + SynergyUtils.extractSegment(msg.obj.toString()) + "timeout");
        if (requestWrappers.containsKey(msg.obj)) {
            ISynergyRequestCallback synergyRequestCallback = requestWrappers.get(msg.obj).getISynergyRequestCallback();
            if (synergyRequestCallback != null) {
                try {
                    synergyRequestCallback.onDeviceConnected("TIMEOUT");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                SynergyUtils.logError(TAG, "Could not found synergy request callback, reqeust timeout callabck failed ");
            }
        } else {
            SynergyUtils.logError(TAG, "Could not found synergy request_id, reqeust timeout callabck failed");
        }
    }

    /**
     * Reports one relay launch: a device-specific start count, then a latency bucket chosen by
     * elapsed time since relayStartTime, plus failure reports past 3000 ms. Example: start 10000
     * and end 10700 gives 700, counted as level 2; an elapsed 3500 counts level 3 and both failure
     * reports.
     */
    public final void reportRelayStatistics() {
        long endTime = System.currentTimeMillis();
        SynergyUtils.logDebug(TAG, "RelayStatistic endTime:" + endTime);
        if (SynergyUtils.isTabletDevice()) {
            SynergyUtils.logDebug("RelayStatistic", "dataRelayCount(), pad Relay.");
            SynergyUtils.stateRunning++;
            HashMap<String, String> reportMap = new HashMap<>();
            Integer value = SynergyUtils.stateRunning;
            String reportValue = Integer.toString(value);
            reportMap.put("sync_data_relay_docker_start_count", reportValue);
            SynergyUtils.logDebug("RelayStatistic", "dataRelayCount() ,mPadDataRelayCount:" + value);
            ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_docker_start_count", reportMap);
        } else {
            SynergyUtils.logDebug("RelayStatistic", "dataRelayCount(), phone Relay.");
            SynergyUtils.stateIdle++;
            HashMap<String, String> reportMap = new HashMap<>();
            Integer value = SynergyUtils.stateIdle;
            String reportValue = Integer.toString(value);
            reportMap.put("sync_data_relay_phone_docker_start_count", reportValue);
            SynergyUtils.logDebug("RelayStatistic", "dataRelayCount() ,mPhoneDataRelayCount:" + value);
            ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_phone_docker_start_count", reportMap);
        }

        // Bucket bounds are strict comparisons: under 500 is level 1, strictly between 500 and
        // 1000 is level 2, and over 1000 is level 3.
        if (endTime - relayStartTime < 500) {
            if (SynergyUtils.isTabletDevice()) {
                SynergyUtils.logDebug("RelayStatistic", "dataRelayBestCount() ,pad Relay.");
                SynergyUtils.stateReady++;
                HashMap<String, String> reportMap = new HashMap<>();
                Integer value = SynergyUtils.stateReady;
                String reportValue = Integer.toString(value);
                reportMap.put("sync_data_relay_level_1", reportValue);
                SynergyUtils.logDebug("RelayStatistic", "dataRelayBestCount() ,mDataRelayPadBestCount:" + value);
                ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_level_1", reportMap);
            } else {
                SynergyUtils.logDebug("RelayStatistic", "dataRelayBestCount() ,phone Relay.");
                SynergyUtils.stateTimeout++;
                HashMap<String, String> reportMap = new HashMap<>();
                Integer value = SynergyUtils.stateTimeout;
                String reportValue = Integer.toString(value);
                reportMap.put("sync_data_relay_phone_level_1", reportValue);
                SynergyUtils.logDebug("RelayStatistic", "dataRelayBestCount() ,mDataRelayPhoneBestCount:" + value);
                ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_phone_level_1", reportMap);
            }
        } else if (endTime - relayStartTime > 500 && endTime - relayStartTime < 1000) {
            if (SynergyUtils.isTabletDevice()) {
                SynergyUtils.logDebug("RelayStatistic", "dataRelayNormalCount() , pad Relay.");
                SynergyUtils.stateSuspended++;
                HashMap<String, String> reportMap = new HashMap<>();
                Integer value = SynergyUtils.stateSuspended;
                String reportValue = Integer.toString(value);
                reportMap.put("sync_data_relay_level_2", reportValue);
                SynergyUtils.logDebug("RelayStatistic", "dataRelayNormalCount() ,mPadDataRelayNormalCount:" + value);
                ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_level_2", reportMap);
            } else {
                SynergyUtils.logDebug("RelayStatistic", "dataRelayNormalCount() , phone Relay.");
                SynergyUtils.stateBusy++;
                HashMap<String, String> reportMap = new HashMap<>();
                Integer value = SynergyUtils.stateBusy;
                String reportValue = Integer.toString(value);
                reportMap.put("sync_data_relay_phone_level_2", reportValue);
                SynergyUtils.logDebug("RelayStatistic", "dataRelayNormalCount() ,mPhoneDataRelayNormalCount:" + value);
                ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_phone_level_2", reportMap);
            }
        } else if (endTime - relayStartTime > 1000) {
            if (SynergyUtils.isTabletDevice()) {
                SynergyUtils.logDebug("RelayStatistic", "dataRelayWorstCount() , pad Relay.");
                SynergyUtils.stateReleased++;
                HashMap<String, String> reportMap = new HashMap<>();
                Integer value = SynergyUtils.stateReleased;
                String reportValue = Integer.toString(value);
                reportMap.put("sync_data_relay_level_3", reportValue);
                SynergyUtils.logDebug("RelayStatistic", "dataRelayWorstCount() ,mPadDataRelayWorstCount:" + value);
                ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_level_3", reportMap);
            } else {
                SynergyUtils.logDebug("RelayStatistic", "dataRelayWorstCount() , phone Relay.");
                SynergyUtils.stateResumed++;
                HashMap<String, String> reportMap = new HashMap<>();
                Integer value = SynergyUtils.stateResumed;
                String reportValue = Integer.toString(value);
                reportMap.put("sync_data_relay_phone_level_3", reportValue);
                SynergyUtils.logDebug("RelayStatistic", "dataRelayWorstCount() ,mPhoneDataRelayWorstCount:" + value);
                ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_phone_level_3", reportMap);
            }
        }
        // This check is independent of the buckets above, so any elapsed time over 3000 is counted
        // both as level 3 and as a failure.
        if (endTime - relayStartTime > 3000) {
            if (SynergyUtils.isTabletDevice()) {
                SynergyUtils.logDebug("RelayStatistic", "relayFail() , pad Relay.");
                HashMap<String, String> reportMap = new HashMap<>();
                reportMap.put("sync_data_relay_failed", "data_relay_failed");
                SynergyUtils.logDebug("RelayStatistic", "relayFail() ,DATA_RELAY_FAILED:data_relay_failed");
                ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_failed", reportMap);
            } else {
                SynergyUtils.logDebug("RelayStatistic", "relayFail() , phone Relay.");
                HashMap<String, String> reportMap = new HashMap<>();
                reportMap.put("sync_data_relay_phone_failed", "data_relay_phone_failed");
                SynergyUtils.logDebug("RelayStatistic", "relayFail() ,DATA_RELAY_PHONE_FAILED:data_relay_phone_failed");
                ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_phone_failed", reportMap);
            }
            if (SynergyUtils.isTabletDevice()) {
                SynergyUtils.logDebug("RelayStatistic", "relayFailCount() ,pad Relay.");
                SynergyUtils.stateConnected++;
                HashMap<String, String> reportMap = new HashMap<>();
                Integer value = SynergyUtils.stateConnected;
                String reportValue = Integer.toString(value);
                reportMap.put("sync_data_relay_failed_count", reportValue);
                SynergyUtils.logDebug("RelayStatistic", "relayFailCount() ,mPadRelayFailCount:" + value);
                ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_failed_count", reportMap);
            } else {
                SynergyUtils.logDebug("RelayStatistic", "relayFailCount() ,phone Relay.");
                SynergyUtils.stateDisconnected++;
                HashMap<String, String> reportMap = new HashMap<>();
                Integer value = SynergyUtils.stateDisconnected;
                String reportValue = Integer.toString(value);
                reportMap.put("sync_data_relay_phone_failed_count", reportValue);
                SynergyUtils.logDebug("RelayStatistic", "relayFailCount() ,mPhoneRelayFailCount:" + value);
                ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_data_relay_phone_failed_count", reportMap);
            }
        }
    }

    /**
     * Type 1 opens the app's launcher intent on this device; type 2 starts a foreground service in
     * another package with the package name, icon and app name; any other type only logs.
     */
    public final void handleAppRelay(String pkgName, int relayType) {
        SynergyUtils.logDebug(TAG, "dealAppRelay  relayType: " + relayType);
        if (1 == relayType) {
            // getLaunchIntentForPackage returns null when the package has no launcher activity or
            // is not installed; then nothing is launched or counted.
            Intent thirdPartAppIntent = getPackageManager().getLaunchIntentForPackage(pkgName);
            SynergyUtils.logInfo(TAG, "dealAppRelay  thirdPartAppIntent: " + thirdPartAppIntent);
            if (thirdPartAppIntent != null) {
                startActivity(thirdPartAppIntent);
                reportRelayStatistics();
            } else {
                SynergyUtils.logError(TAG, "dealAppRelay (), thirdPartAppIntent is null!");
            }
        } else if (2 == relayType) {
            // The icon URI and app name come from the sp_icon preferences, falling back to empty
            // strings when unset.
            SharedPreferences sp = context.getSharedPreferences("sp_icon", 0);
            String iconUri = sp.getString("key_icon", "");
            String appName = sp.getString("key_appName", "");
            SynergyUtils.logDebug(TAG, "startCastRelay()  pkgName: " + pkgName + " uriStr:" + iconUri + " appName:" + appName);
            Intent startPadConnectIntent = new Intent();
            ComponentName padConnectServiceName = new ComponentName("com.oplus.padconnect", "com.oplus.padconnect.service.SynergyService");
            startPadConnectIntent.setComponent(padConnectServiceName);
            startPadConnectIntent.putExtra("CastRelayPkgName", pkgName);
            startPadConnectIntent.putExtra("IconUri", iconUri);
            startPadConnectIntent.putExtra("AppName", appName);
            // DataRelayStatus is 0 when the package is not a relay package, 1 when it is one but
            // not installed, and 2 when installed without local ability relay; no status extra is
            // put when relay is fully available.
            if (RelayUtils.isRelayPackage(pkgName)) {
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    packageInfo = null;
                }
                boolean isAPPInstalledValue;
                if (packageInfo == null) {
                    SynergyUtils.logDebug("RelayUtils", "isAppInstalled false");
                    isAPPInstalledValue = false;
                } else {
                    SynergyUtils.logDebug("RelayUtils", "isAppInstalled true");
                    isAPPInstalledValue = true;
                }
                if (!isAPPInstalledValue) {
                    SynergyUtils.logDebug(TAG, "this app is not support Relay , status : 1");
                    startPadConnectIntent.putExtra("DataRelayStatus", 1);
                } else {
                    boolean isAPPRelayUnlock = RelayUtils.isLocalAbilityRelay(pkgName);
                    if (!isAPPRelayUnlock) {
                        SynergyUtils.logDebug(TAG, "this app is not support Relay, status : 2");
                        startPadConnectIntent.putExtra("DataRelayStatus", 2);
                    } else {
                        SynergyUtils.logDebug(TAG, "this app is not support Relay, status : 3");
                    }
                }
            } else {
                SynergyUtils.logDebug(TAG, "this app is not support Relay");
                startPadConnectIntent.putExtra("DataRelayStatus", 0);
            }
            startPadConnectIntent.setAction("com.oplus.padconnect.action.start.relay");
            // Read permission on the icon URI goes with the intent so the receiving service can
            // open it; the MIME type is taken from this app's content resolver.
            startPadConnectIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = Uri.parse(iconUri);
            startPadConnectIntent.setDataAndType(uri, getContentResolver().getType(uri));
            startForegroundService(startPadConnectIntent);
            SynergyUtils.logDebug(TAG, "start padconnect success.");
            SynergyUtils.logDebug("RelayStatistic", "castRelayCount()");
            // Every type 2 launch increments one counter shared by phone and tablet and reports
            // the new total.
            SynergyUtils.stateStopped++;
            HashMap<String, String> reportMap = new HashMap<>();
            Integer value = SynergyUtils.stateStopped;
            String reportValue = Integer.toString(value);
            reportMap.put("sync_mirror_relay_docker_start_count", reportValue);
            SynergyUtils.logDebug("RelayStatistic", "castRelayCount() ,mCastRelayCount:" + value);
            ChattyEventTracker.track(AppContext.getContext(), "3007706", "chr_mirror_relay_docker_start_count", reportMap);
        } else {
            SynergyUtils.logInfo(TAG, "UnSupported relay type?");
        }
    }

    /**
     * Announces the relay with a click-confirm payload, stamps relayStartTime, then either
     * launches locally through handleAppRelay or asks the source app for sync data and waits for
     * receivePayloadCallback.
     */
    public final void relayImmediate(int relayType, String srcPkgName, String srcActivityName) {
        SynergyUtils.logInfo(TAG, "relayImmediate");
        Gson gson = new Gson();
        //Check if support relay, if not only relay by share deep link.
        boolean result1 = RelayUtils.isLocalAbilityRelay(srcPkgName);
        // Without local ability relay, type 1 is downgraded to type 2. Example: type 1 for such a
        // package ends in handleAppRelay with type 2 and the foreground service path.
        if (!result1) {
            if (relayType == 1) {
                relayType = 2;
            }
        }
        // The click-confirm profiles are the base profiles plus one extra key carrying the
        // possibly downgraded relay type.
        ArrayList<AbilityProfile> abilityProfileList = RelayUtils.createBaseProfiles(context, "com.oplus.synergy", 503, 9);
        AbilityProfile abilityProfile = new AbilityProfile();
        abilityProfile.setKey("Relay_Extend_Key_Relay_Type");
        abilityProfile.setValue(Integer.toString(relayType));
        abilityProfileList.add(abilityProfile);
        String clickConfirmJson = gson.toJson(abilityProfileList);
        SynergyUtils.logInfo(TAG, " clickConfirmStr: " + clickConfirmJson + "  checkLocalAbility  isRelay:" + result1);
        RelayEventPayloadManager.getInstance(context.getApplicationContext()).writeJsonData(clickConfirmJson, null);
        // Stamped after the payload write, so reportRelayStatistics measures from this point
        // rather than from the click.
        relayStartTime = System.currentTimeMillis();
        SynergyUtils.logDebug(TAG, "RelayStatistic relayData startTime: " + relayStartTime);
        if (2 == relayType) {
            handleAppRelay(srcPkgName, relayType);
        } else {
            boolean result = true;
            // These three packages always take the sync-data path, even when no activity name was
            // supplied.
            if (srcPkgName.equals("com.heytap.browser") || srcPkgName.equals("cn.wps.moffice_eng") || srcPkgName.equals("com.example.datarelaydemo")) {
                result = false;
            }
            SynergyUtils.logDebug(TAG, "  activityName: " + srcActivityName + " result1: " + result + " result2:" + TextUtils.isEmpty(srcActivityName) + " result: " + (!srcPkgName.equals("com.heytap.browser") && TextUtils.isEmpty(srcActivityName)));
            // Any other package with no activity name is launched directly; a known activity name
            // means the source app is asked for its data instead.
            if (result && TextUtils.isEmpty(srcActivityName)) {
                SynergyUtils.logDebug(TAG, "relayImmediate  *************");
                handleAppRelay(srcPkgName, relayType);
            } else {
                // Ask the source app for its sync info and wait for the payload callback
                ArrayList<AbilityProfile> requestSyncInfoList = RelayUtils.createBaseProfiles(context, srcPkgName, -1, 8);
                String requestSyncJson = gson.toJson(requestSyncInfoList);
                SynergyUtils.logInfo(TAG, " requestSyncStr: " + requestSyncJson);
                RelayEventDataPayloadManager.getInstance(context.getApplicationContext()).writeJsonData(requestSyncJson, null);
                // Registered after the sync request is written; the reply is expected through
                // receivePayloadCallback, which launches the target app.
                LinkManager.getInstance().registerReceiveDataCallback(RelayCallbackType.receiveDataCallback, "com.oplus.synergy", receivePayloadCallback);
            }
        }
    }

    /**
     * Defers relayImmediate until LinkManager reports ONet up; a false status leaves the relay
     * unstarted, and an initialised link runs it at once.
     */
    public final void relayImmediateWrapper(int relayType, String pkgName, String activityName) {
        SynergyUtils.logDebug(TAG, "relayImmediateWrapper");
        if (!LinkManager.getInstance().getONetInitFlag()) {
            LinkManager.getInstance().registerONetClientStatusCb(new ONetClientStatusCallback() {
                @Override
                public void ONetClientStatusChanged(boolean status) {
                    SynergyUtils.logDebug(TAG, "ONetClientStatusChanged status: " + status);
                    if (status) {
                        relayImmediate(relayType, pkgName, activityName);
                    }
                }
            });
        } else {
            relayImmediate(relayType, pkgName, activityName);
        }
    }

    /**
     * Clears any earlier relay-later state, then, if a timer is available, schedules its task 60 s
     * out and stores deepLink, pkgName and receivedStatus for the source click path in
     * onStartCommand to read.
     */
    public final void relayLater(ArrayList<AbilityProfile> abilityProfiles) {
        Timer relayLaterKeepTimer = RelayLaterTimer.getTimer();
        SynergyUtils.logDebug(TAG, "relayLater relayLaterInfo: " + abilityProfiles + " relayLaterKeepTimer:" + relayLaterKeepTimer);
        RelayLaterSpUtil.clearRelayLater();
        // With no timer the state stays cleared and nothing new is stored.
        if (relayLaterKeepTimer == null) {
            return;
        }
        relayLaterKeepTimer.schedule(RelayLaterTimer.task, 60000L);

        // The package name is read before removeBaseProfiles edits the list; the deep link is
        // built only from what remains.
        String pkgName = AbilityProfileUtils.getProfileValue("Relay_Base_Key_Pkg_Name", abilityProfiles);
        RelayUtils.removeBaseProfiles(abilityProfiles);
        String deepLink = RelayUtils.createDeepLink(abilityProfiles);
        //Store DeepLink in SP
        SynergyUtils.logInfo("RelayLaterSPUtil", "putDeepLink  deepLink: " + deepLink);
        // Each value is committed synchronously in its own edit, so the three keys are written one
        // after another in this order.
        RelayLaterSpUtil.getPreferences(AppContext.getContext()).edit().putString("deepLink", deepLink).commit();
        SynergyUtils.logInfo("RelayLaterSPUtil", "putPkgName  pkgName: " + pkgName);
        RelayLaterSpUtil.getPreferences(AppContext.getContext()).edit().putString("pkgName", pkgName).commit();
        SynergyUtils.logInfo("RelayLaterSPUtil", "putReceivedStatus  status: " + Boolean.TRUE);
        RelayLaterSpUtil.getPreferences(AppContext.getContext()).edit().putBoolean("receivedStatus", true).commit();
    }

    /**
     * Builds a VIEW intent for the deep link tagged from=relay; NEW_TASK is needed because every
     * caller starts it from the service context.
     */
    public final Intent createDeepLinkIntent(String deepLinkStr) {
        SynergyUtils.logInfo(TAG, "createDLIntent deepLink: " + deepLinkStr);
        Intent deepLinkIntent = new Intent();
        deepLinkIntent.setAction(Intent.ACTION_VIEW);
        deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        deepLinkIntent.setData(Uri.parse(deepLinkStr));
        deepLinkIntent.putExtra("from", "relay");
        return deepLinkIntent;
    }
}
