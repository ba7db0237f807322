/*
 * Keeps one process-wide link to the ONet data bus and routes relay traffic over it. initONet
 * registers the SDK callbacks; onOpen then builds five topics, publishes and subscribes to them
 * with one shared event callback, sets the init flag, initialises the relay managers and starts
 * the ability client. Bus messages arrive in TopicEventCallback, which picks a relay manager by
 * topic name or index and hands it the payload plus the registered receive callbacks.
 * sendRelayInfo goes the other way, Base64-encoding bytes onto the topic chosen by task type. A
 * connected device starts the link if the flag is not set, and peer loss calls deInitONet, which
 * unregisters the topics, drops the client-status callback and clears the flag.
 */
package com.oplus.synergy.linkmanager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.oplus.onet.IONetService;
import com.oplus.onet.callback.IAbilityCallback;
import com.oplus.onet.callback.INearbyDevicesCallback;
import com.oplus.onet.dbs.DbsMessage;
import com.oplus.onet.dbs.IDbsEventCallback;
import com.oplus.onet.dbs.ONetTopic;
import com.oplus.onet.device.ONetDevice;
import com.oplus.onet.AbilityClient;
import com.oplus.onet.DataBusClient;
import com.oplus.onet.ONetSdkLoader;
import com.oplus.synergy.bean.RelayCallbackType;
import com.oplus.synergy.callback.ClientAbilityInitStatusCallback;
import com.oplus.synergy.callback.ONetClientStatusCallback;
import com.oplus.synergy.engine.IInitializeStatusCallback;
import com.oplus.synergy.engine.IReceivePayloadCallback;
import com.oplus.synergy.engine.ISendDataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import constants.Constants;
import app.log.SynergyUtils;
import app.relay.RelayDataPayloadManager;
import app.relay.RelayEventDataPayloadManager;
import app.relay.RelayEventPayloadManager;
import app.relay.RelayManager;
import app.relay.RelayPCEventManager;
import settings.SettingsContentObserver;
import app.relay2.RelayUtils;

public final class LinkManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to threads that skip the synchronized block.
     */
    public static volatile LinkManager instance;
    public SettingsContentObserver mSettingsObserver;
    /**
     * Told onConnected at the end of a successful onOpen and onDisconnected in onClose; it may be
     * null, and every use checks first.
     */
    public ONetConnectionListener mConnectionListener;
    /**
     * Receives true or false from the ability client's init result started in onOpen. deInitONet
     * sets it to null under mLock, so a result that arrives after teardown is not forwarded.
     */
    public ONetClientStatusCallback mONetClientStatusCallback;
    /**
     * Application context stored by initONet; onOpen and the message handlers pass it to the relay
     * managers, so initONet must run before any of them.
     */
    public Context mContext;
    /**
     * Becomes true only at the end of onOpen; onClose and deInitONet reset it. A null bus service
     * is only logged, so the flag can still become true in that case.
     */
    public volatile boolean mInitONetFlag = false;
    /**
     * Holds the ONetTopic objects used for publish, subscribe and unregister; onOpen clears and
     * refills it, and deInitONet unregisters whatever it holds at that moment.
     */
    public CopyOnWriteArrayList mTopics = new CopyOnWriteArrayList();
    /**
     * These three topics share one name and differ only in index 0, 1 and 2; TopicEventCallback
     * uses that index to choose the event, data or event-data manager.
     */
    public ONetTopic mEventTopic = new ONetTopic("Oplus_HeySynergy_ApplicationRelay_00", 0, null);
    public ONetTopic mDataTopic = new ONetTopic("Oplus_HeySynergy_ApplicationRelay_00", 1, null);
    public ONetTopic mEventDataTopic = new ONetTopic("Oplus_HeySynergy_ApplicationRelay_00", 2, null);
    /**
     * Declared before the two topics that read it: field initialisers run in textual order, so
     * moving it lower would give them a null options map. The anonymous subclass fills the map in
     * an instance initializer.
     */
    public HashMap<String, String> mTopicOptions = new HashMap<String, String>() {
        {
            put("single_device_single_pub", "false");
            put("single_device_single_sub", "false");
        }
    };
    public ONetTopic mCastMaterialTopic = new ONetTopic("Oplus_HeySynergy_PadConnect_CastMaterial", 0, this.mTopicOptions);
    public ONetTopic mPcRelayTopic = new ONetTopic("Oplus_HeySynergy_PCConnect_Relay", 0, this.mTopicOptions);
    /**
     * Guards the replace-on-register steps of the callback maps, the ready-status update, the read
     * in getONetInitFlag and the clearing of the client-status callback in deInitONet.
     */
    public final Object mLock = new Object();
    /**
     * Keyed by the app id worked out in registerReceiveDataCallback; the whole map goes to the
     * data, event-data and cast-material handlers, which choose the receiver.
     */
    public ConcurrentHashMap<Integer, IReceivePayloadCallback> mReceivePayloadCallbacks = new ConcurrentHashMap<>();
    /**
     * Keyed by calling package; each entry is handed the update bundle when onDeviceUpdated tears
     * the link down.
     */
    public ConcurrentHashMap<String, IInitializeStatusCallback> mInitializeStatusCallbacks = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, String> mClientInitRelayStatus = new ConcurrentHashMap<>();
    /**
     * Looked up by client name in updateClientInitStatus and told "ready" when that client is
     * marked ready.
     */
    public ConcurrentHashMap<String, ClientAbilityInitStatusCallback> mClientAbilityInitStatusCallbacks = new ConcurrentHashMap<>();
    /**
     * Set when a device connects; only state changes for the device whose id matches this one are
     * acted on.
     */
    public ONetDevice mCachedONetDevice = null;
    /**
     * The same instance is passed to publish, subscribe and unregister, so both incoming messages
     * and operation results for every topic come back to TopicEventCallback.
     */
    public IDbsEventCallback mIDbsEventCallback = new TopicEventCallback();

    /**
     * Passed to the SDK loader in initONet; its onOpen and onClose drive the link's whole
     * lifecycle.
     */
    public LinkManagerImpl mSdkCallback = new LinkManagerImpl() {
        // Called when the ONet connection closes.
        @Override
        public final void onClose() {
            SynergyUtils.logDebug("LinkManager_Synergy", "onClose");
            // Cleared before the observer and listener run, so anything they trigger already sees
            // the link as down.
            LinkManager.this.mInitONetFlag = false;
            if (LinkManager.this.mSettingsObserver != null) {
                SynergyUtils.logDebug("LinkManager_Synergy", "unregisterContentObserver");
                SettingsContentObserver observer = LinkManager.this.mSettingsObserver;
                Objects.requireNonNull(observer);
                SynergyUtils.logDebug("SettingsContentObserver", "unregister");
                // Undoes the registration made in onOpen on the same observer object, through the
                // context the observer holds.
                observer.context.getContentResolver().unregisterContentObserver(observer);
            }
            ONetConnectionListener connectionListener = LinkManager.this.mConnectionListener;
            if (connectionListener != null) {
                connectionListener.onDisconnected();
            }
        }

        // Called when the ONet connection opens: creates publishers and subscribers for all topics.
        @Override
        public final void onOpen() {
            SynergyUtils.logDebug("LinkManager_Synergy", "onOpen");
            // Nearby-device changes reach mNearbyDevicesCallback, which tears the link down when
            // the cached peer changes to state 3.
            ONetSdkLoader.getInstance().registerNearbyDevicesChanged(LinkManager.this.mNearbyDevicesCallback);
            // A reopened connection starts from an empty list, so each topic is listed once.
            LinkManager.this.mTopics.clear();
            LinkManager.this.mTopics.add(LinkManager.this.mEventTopic);
            LinkManager.this.mTopics.add(LinkManager.this.mDataTopic);
            LinkManager.this.mTopics.add(LinkManager.this.mEventDataTopic);
            LinkManager.this.mTopics.add(LinkManager.this.mCastMaterialTopic);
            LinkManager.this.mTopics.add(LinkManager.this.mPcRelayTopic);
            // A fresh observer on each open, using a main-looper handler so settings changes are
            // delivered on the main thread; registration also covers descendant URIs because the
            // flag passed is true.
            LinkManager.this.mSettingsObserver = new SettingsContentObserver(new Handler(Looper.getMainLooper()), LinkManager.this.mContext);
            SettingsContentObserver observer = LinkManager.this.mSettingsObserver;
            Objects.requireNonNull(observer);
            SynergyUtils.logDebug("SettingsContentObserver", "register");
            observer.context.getContentResolver().registerContentObserver(Uri.withAppendedPath(Constants.Settings.CONTENT_URI, "smart_connection_app_transfer"), true, observer);
            Bundle bundle = new Bundle();
            DataBusClient dataBusClient = ONetSdkLoader.getInstance().getDatabusClient();
            // This early return leaves the flag false and skips the relay managers, the listener
            // and the ability client, while the nearby callback and settings observer registered
            // above stay in place.
            if (dataBusClient == null) {
                SynergyUtils.logError("LinkManager_Synergy", "onOpen DataBus not ready.");
                return;
            }
            CopyOnWriteArrayList topics = LinkManager.this.mTopics;
            IDbsEventCallback eventCallback = LinkManager.this.mIDbsEventCallback;
            SynergyUtils.debugOnet("DataBusClient", "createPublisher, topics: " + topics + ", options: " + bundle + ", callback: " + eventCallback);
            IONetService publisherService = dataBusClient.service;
            // A null service is logged and setup carries on to subscribe, unlike a
            // RemoteException, which returns.
            if (publisherService == null) {
                SynergyUtils.errorOnet("DataBusClient", "createPublisher mONetService is null");
            } else {
                try {
                    // A RemoteException returns with the flag still false, like a missing data bus.
                    publisherService.publishTopics(topics, bundle, eventCallback);
                } catch (RemoteException e) {
                    SynergyUtils.errorOnet("DataBusClient", "createPublisher() RemoteException=" + e);
                    e.printStackTrace();
                    return;
                }
            }
            SynergyUtils.debugOnet("DataBusClient", "createSubscriber, topics: " + topics + ", options: " + bundle + ", callback: " + eventCallback);
            IONetService subscriberService = dataBusClient.service;
            if (subscriberService == null) {
                SynergyUtils.errorOnet("DataBusClient", "createSubscriber mONetService is null");
            } else {
                try {
                    // Same topic list, options and callback as the publish call, so one callback
                    // sees both sides.
                    subscriberService.subscribeTopics(topics, bundle, eventCallback);
                } catch (RemoteException e) {
                    SynergyUtils.errorOnet("DataBusClient", "createSubscriber() RemoteException=" + e);
                    e.printStackTrace();
                    return;
                }
            }
            // Set before the relay managers are initialised and the listener is told, so code they
            // run finds the link already marked up.
            LinkManager.this.mInitONetFlag = true;
            SynergyUtils.logDebug("LinkManager_Synergy", "onOpen mInitONetFlag: " + LinkManager.this.mInitONetFlag);
            RelayEventPayloadManager.getInstance(LinkManager.this.mContext).init();
            RelayManager.getInstance(LinkManager.this.mContext).init();
            RelayEventDataPayloadManager.getInstance(LinkManager.this.mContext).init();
            RelayPCEventManager.getInstance(LinkManager.this.mContext).init();
            ONetConnectionListener connectionListener = LinkManager.this.mConnectionListener;
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
            // Initialisation is asynchronous; its outcome reaches whatever status callback is
            // registered when it reports. With no ability client nothing is reported.
            AbilityClient abilityClient = ONetSdkLoader.getInstance().getAbilityClient();
            if (abilityClient != null) {
                abilityClient.init(new IAbilityCallback.Stub() {
                    // Ability client reported an error.
                    @Override
                    public final void onError(int code, Bundle bundle) {
                        SynergyUtils.logDebug("LinkManager_Synergy", "onOpen  mAbilityClient onError mONetClientStatusCallback: " + LinkManager.this.mONetClientStatusCallback);
                        ONetClientStatusCallback statusCallback = LinkManager.this.mONetClientStatusCallback;
                        if (statusCallback != null) {
                            statusCallback.ONetClientStatusChanged(false);
                        }
                    }

                    // Ability client finished initializing.
                    @Override
                    public final void onInitialized() {
                        SynergyUtils.logDebug("LinkManager_Synergy", "onOpen mAbilityClient onInitialized mONetClientStatusCallback: " + LinkManager.this.mONetClientStatusCallback);
                        ONetClientStatusCallback statusCallback = LinkManager.this.mONetClientStatusCallback;
                        if (statusCallback != null) {
                            statusCallback.ONetClientStatusChanged(true);
                        }
                    }
                });
            }
        }
    };

    public INearbyDevicesCallback mNearbyDevicesCallback = new INearbyDevicesCallback.Stub() {
        @Override
        public final void onStateChanged(int state, ONetDevice oNetDevice) {
            SynergyUtils.logDebug("LinkManager_Synergy", "onStateChanged() " + oNetDevice.getDeviceId() + "newState :" + state);
            // Until onDeviceConnected has cached a device, every nearby-state change is ignored.
            if (LinkManager.this.mCachedONetDevice == null) {
                SynergyUtils.logDebug("LinkManager_Synergy", "mCachedONetDevice is null");
                return;
            }
            if (oNetDevice.getDeviceId().equals(LinkManager.this.mCachedONetDevice.getDeviceId())) {
                SynergyUtils.logDebug("LinkManager_Synergy", "onStateChanged(), dvd is peer");
                // Only state 3, which the log names disconnect, for the cached peer leads to
                // teardown and a peer-disconnect notice; other states and other devices are only
                // logged.
                if (state == 3) {
                    SynergyUtils.logDebug("LinkManager_Synergy", "onStateChanged(), state is disconnect.");
                    LinkManager.this.deInitONet();
                    RelayUtils.onPeerDisconnected();
                }
            }
        }

        @Override
        public final void onStatusChanged() {
            SynergyUtils.logDebug("LinkManager_Synergy", "onStatusChanged() ");
        }
    };

    public LinkManagerCallback mLinkCallback = new LinkManagerCallback() {
        // A device connected.
        @Override
        public final void onDeviceConnected(ONetDevice oNetDevice) {
            SynergyUtils.logDebug("LinkManager_Synergy", "mLinkCallback onDeviceConnected  deviceDvd :" + oNetDevice.getDeviceId());
            // Cached before initONet so the nearby-state filter matches this device; each new
            // connect replaces the previous device.
            LinkManager.this.mCachedONetDevice = oNetDevice;
            // Skips re-registering with the SDK once onOpen has completed and set the flag.
            if (!LinkManager.this.mInitONetFlag) {
                LinkManager.this.initONet(LinkManager.this.mContext);
            }
        }

        // A device disconnected.
        @Override
        public final void onDeviceUpdated(ONetDevice oNetDevice, Bundle bundle) {
            int connectType = oNetDevice.connectType;
            int connectState = oNetDevice.connectState;
            SynergyUtils.logDebug("LinkManager_Synergy", "device disconnected, connectType = " + connectType + ", connectState = " + connectState);
            // connectState 2, logged as still connected, keeps the link; any other value tears it
            // down and notifies below.
            if (connectState == 2) {
                SynergyUtils.logDebug("LinkManager_Synergy", "device disconnected, but also has connected, not deInit ONet");
                return;
            }
            LinkManager.this.deInitONet();
            // Each init-status callback gets the update bundle; a RemoteException from one is
            // printed and the loop moves on to the rest.
            for (String str : LinkManager.this.mInitializeStatusCallbacks.keySet()) {
                try {
                    IInitializeStatusCallback iInitializeStatusCallback = LinkManager.this.mInitializeStatusCallbacks.get(str);
                    Objects.requireNonNull(iInitializeStatusCallback);
                    iInitializeStatusCallback.onStatusChanged(bundle);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Asks the SDK for cached devices, with connection type 2 in the options, to decide
            // whether relay hears of the peer loss.
            Bundle options = new Bundle();
            options.putInt("cached_dev_bundle_key_connection_type", 2);
            List cachedDevices = ONetSdkLoader.getInstance().getCachedDevices(options);
            SynergyUtils.logDebug("LinkManager_Synergy", "onDeviceDisconnected() ,cachedDevicesWithBundle size:" + cachedDevices);
            // Example: types [6, 4] log once for index 0 then call onPeerDisconnected at index 1;
            // [6, 6] never call it; a null or empty list calls it once.
            if (cachedDevices != null && !cachedDevices.isEmpty()) {
                // onPeerDisconnected runs once, for the first cached device whose type is not 6, or
                // not at all if every device has type 6.
                for (int index = 0; index < cachedDevices.size(); index++) {
                    if (((ONetDevice) cachedDevices.get(index)).deviceType == 6) {
                        SynergyUtils.logDebug("LinkManager_Synergy", "PC p2p connected");
                    } else {
                        RelayUtils.onPeerDisconnected();
                        break;
                    }
                }
            } else {
                RelayUtils.onPeerDisconnected();
            }
        }
    };

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static LinkManager getInstance() {
        SynergyUtils.logDebug("LinkManager_Synergy", "getInstance");
        if (instance == null) {
            synchronized (LinkManager.class) {
                if (instance == null) {
                    instance = new LinkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Handles two state strings: received messages and operation results; every other state passes
     * both checks with no effect.
     */
    public class TopicEventCallback extends IDbsEventCallback.Stub {
        public TopicEventCallback() {
        }

        @Override
        public final void onStateChange(String state, Bundle bundle) {
            SynergyUtils.logDebug("LinkManager_Synergy", "mIDbsEventCallback s(state):" + state + " bundle: " + bundle);
            // A null bundle or empty state is dropped before any unpacking.
            if (bundle == null || TextUtils.isEmpty(state)) {
                SynergyUtils.logDebug("LinkManager_Synergy", "mIDbsEventCallback operation result extra data or state is null");
                return;
            }
            if (TextUtils.equals(state, "state_msg_received")) {
                SynergyUtils.logDebug("LinkManager_Synergy", "mIDbsEventCallback~~");
                // The class loader must be set before getParcelable, or the bundle cannot rebuild
                // the DbsMessage class.
                bundle.setClassLoader(DbsMessage.class.getClassLoader());
                DbsMessage dbsMessage = (DbsMessage) bundle.getParcelable("key_msg");
                if (dbsMessage == null) {
                    SynergyUtils.logError("LinkManager_Synergy", "mIDbsEventCallback msg is empty.");
                    return;
                }
                ONetTopic oNetTopic = dbsMessage.topic;
                String data = (String) dbsMessage.data;
                SynergyUtils.logDebug("LinkManager_Synergy", "onReceive data length: " + data.length() + " mIDbsEventCallback  onStateChange topic: " + oNetTopic);
                // Names are checked before the index: cast material goes to the JSON reader as raw
                // text, PC relay is Base64-decoded, and any other name is decoded and routed by
                // index, e.g. index 1 goes to the data manager with the callback map.
                if (oNetTopic.name.equals("Oplus_HeySynergy_PadConnect_CastMaterial")) {
                    RelayManager.getInstance(LinkManager.this.mContext).readJsonData(data, LinkManager.this.mReceivePayloadCallbacks, bundle.toString());
                } else if (oNetTopic.name.equals("Oplus_HeySynergy_PCConnect_Relay")) {
                    // Like index 0, the PC relay path gets no callback map.
                    RelayPCEventManager.getInstance(LinkManager.this.mContext).onReceive(Base64.decode(data, Base64.DEFAULT), null);
                } else {
                    // Decoding with Base64.DEFAULT matches the encoding in sendRelayInfo;
                    // malformed Base64 makes Base64.decode throw IllegalArgumentException.
                    byte[] decode = Base64.decode(data, Base64.DEFAULT);
                    int topicIndex = oNetTopic.index;
                    if (topicIndex == 0) {
                        RelayEventPayloadManager.getInstance(LinkManager.this.mContext).onReceive(decode, null);
                    } else if (topicIndex == 1) {
                        RelayDataPayloadManager.getInstance(LinkManager.this.mContext).onReceive(decode, LinkManager.this.mReceivePayloadCallbacks);
                    } else if (topicIndex == 2) {
                        RelayEventDataPayloadManager.getInstance(LinkManager.this.mContext).onReceive(decode, LinkManager.this.mReceivePayloadCallbacks);
                    } else {
                        SynergyUtils.logError("LinkManager_Synergy", "UnKnow topic received");
                    }
                }
            }
            // Results of publisher or subscriber creation are only logged here; they do not change
            // mInitONetFlag, which onOpen sets on its own.
            if (TextUtils.equals(state, "operation_result_event")) {
                bundle.setClassLoader(ONetTopic.class.getClassLoader());
                String string = bundle.getString("operation_key_result");
                String string2 = bundle.getString("operation_key_method");
                bundle.getParcelableArrayList("operation_key_topics_success");
                SynergyUtils.logDebug("LinkManager_Synergy", "mIDbsEventCallback    result: " + string + " methodName: " + string2);
                if (!TextUtils.isEmpty(string2) && (string2.equals("createPublisher") || string2.equals("createSubscriber"))) {
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }
                    string.startsWith("success");
                }
            }
        }
    }

    /**
     * Tears the link down: unregisters the current topics from the bus, drops the SDK
     * registration, clears the status callback and the flag. Called on peer loss from both device
     * callbacks.
     */
    public final void deInitONet() {
        SynergyUtils.logDebug("LinkManager_Synergy", "deInitONet and remove publisher and subscriber");
        Bundle bundle = new Bundle();
        // With no data bus client the topic removal is skipped but the SDK unregister and state
        // reset below still run.
        if (ONetSdkLoader.getInstance().getDatabusClient() != null) {
            DataBusClient publisherClient = ONetSdkLoader.getInstance().getDatabusClient();
            SynergyUtils.debugOnet("DataBusClient", "removePublisher, topics: " + this.mTopics + ", options: " + bundle + ", callback: " + this.mIDbsEventCallback);
            IONetService publisherService = publisherClient.service;
            if (publisherService == null) {
                SynergyUtils.errorOnet("DataBusClient", "removePublisher mONetService is null");
            } else {
                try {
                    // Uses the same list and callback instance given at publish time.
                    publisherService.unregisterTopics(this.mTopics, bundle, this.mIDbsEventCallback);
                } catch (RemoteException e) {
                    SynergyUtils.errorOnet("DataBusClient", "removePublisher() RemoteException=" + e);
                    e.printStackTrace();
                }
            }
            DataBusClient subscriberClient = ONetSdkLoader.getInstance().getDatabusClient();
            SynergyUtils.debugOnet("DataBusClient", "removeSubscriber, topics: " + this.mTopics + ", options: " + bundle + ", callback: " + this.mIDbsEventCallback);
            IONetService subscriberService = subscriberClient.service;
            if (subscriberService == null) {
                SynergyUtils.errorOnet("DataBusClient", "removeSubscriber mONetService is null");
            } else {
                try {
                    subscriberService.registerTopics(this.mTopics, bundle, this.mIDbsEventCallback);
                } catch (RemoteException e) {
                    SynergyUtils.errorOnet("DataBusClient", "removeSubscriber() RemoteException=" + e);
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not a data bus client existed.
        ONetSdkLoader.getInstance().unregister();
        synchronized (this.mLock) {
            // Cleared under mLock so a late ability-client result finds no callback; callers must
            // register again after teardown.
            this.mONetClientStatusCallback = null;
        }
        // Cleared last, after every unregister step has been attempted.
        this.mInitONetFlag = false;
    }

    public final boolean getONetInitFlag() {
        SynergyUtils.logDebug("LinkManager_Synergy", "getONetInitFlag mInitONetFlag: " + this.mInitONetFlag);
        // Read under mLock; the log line above reads the field outside the lock.
        synchronized (this.mLock) {
            return this.mInitONetFlag;
        }
    }

    /**
     * Keeps the application context rather than the caller's, so the process-wide singleton does
     * not hold a shorter-lived context. Registration is what later delivers onOpen, onClose and
     * device events; a null context throws NullPointerException.
     */
    public final void initONet(Context context) {
        SynergyUtils.logDebug("LinkManager_Synergy", "initONet");
        this.mContext = context.getApplicationContext();
        ONetSdkLoader.getInstance().register(this.mContext, this.mSdkCallback, this.mLinkCallback);
    }

    /**
     * Accepts two callback types; a null type is ignored and any other type is only logged. The
     * callback is cast to the interface matching its type, so a mismatched object throws
     * ClassCastException.
     */
    public final void registerReceiveDataCallback(final RelayCallbackType callbackType, final String callingPkgName, IInterface callback) {
        SynergyUtils.logDebug("LinkManager_Synergy", "registerReceiveDataCallback callbackType: " + callbackType + " callingPkg: " + callingPkgName + " callback: " + callback);
        if (callbackType == null) {
            return;
        }
        if (callbackType.equals(RelayCallbackType.receiveDataCallback)) {
            AbilityClient abilityClient = ONetSdkLoader.getInstance().getAbilityClient();
            // The id starts at -1 and takes the SDK's local app id when an ability client exists;
            // three package names then get fixed ids whatever the SDK said, e.g. the second demo
            // package always gets 201. Callers registering without an ability client all share key
            // -1, so the last one wins.
            int i = -1;
            if (abilityClient != null) {
                int localAppId = abilityClient.getLocalAppId(callingPkgName);
                i = localAppId;
                SynergyUtils.logDebug("LinkManager_Synergy", " appIdOfCallingApp: " + localAppId);
            }
            if (callingPkgName.equals("com.oplus.synergy")) {
                i = 503;
            }
            if (callingPkgName.equals("com.example.datarelaydemo")) {
                i = 200;
            }
            if (callingPkgName.equals("com.example.datarelaydemo01")) {
                i = 201;
            }
            SynergyUtils.logDebug("LinkManager_Synergy", "registerReceiveDataCallback callingPkgName: " + callingPkgName + "appIdOfCallingApp: " + i + " callback: " + callback);
            Integer num = new Integer(i);
            // Under the lock the remove-then-put leaves exactly the newest callback for that app
            // id.
            synchronized (this.mLock) {
                if (this.mReceivePayloadCallbacks.containsKey(num)) {
                    this.mReceivePayloadCallbacks.remove(num);
                }
                this.mReceivePayloadCallbacks.put(num, (IReceivePayloadCallback) callback);
            }
            return;
        }
        if (callbackType.equals(RelayCallbackType.initializeStatusCallback)) {
            // Same newest-wins rule, keyed by package name instead of app id.
            synchronized (this.mLock) {
                if (this.mInitializeStatusCallbacks.containsKey(callingPkgName)) {
                    this.mInitializeStatusCallbacks.remove(callingPkgName);
                }
                this.mInitializeStatusCallbacks.put(callingPkgName, (IInitializeStatusCallback) callback);
            }
            return;
        }
        SynergyUtils.logError("LinkManager_Synergy", "registerReceiveDataCallback not supported callback type");
    }

    /**
     * A plain assignment without mLock that replaces any earlier callback; the next ability-client
     * result goes here until deInitONet clears it.
     */
    public final void registerONetClientStatusCb(ONetClientStatusCallback oNetClientStatusCallback) {
        this.mONetClientStatusCallback = oNetClientStatusCallback;
        SynergyUtils.logDebug("LinkManager_Synergy", "registerONetClientStatusCb cb: " + oNetClientStatusCallback + " mONetClientStatusCallback: " + this.mONetClientStatusCallback);
    }

    /**
     * Publishes the bytes asynchronously; success or failure is reported later through
     * sendDataCallback when the bus answers. An empty array is logged and dropped.
     */
    public final void sendRelayInfo(byte[] data, ISendDataCallback sendDataCallback, int taskType) {
        SynergyUtils.logDebug("LinkManager_Synergy", " sendRelayInfo data length: " + data.length + " taskType: " + androidx.activity.result.StringHelpers.taskTypeName(taskType));
        if (data.length < 1) {
            SynergyUtils.logError("LinkManager_Synergy", "sendRelayInfo invalided Relay info.");
            return;
        }
        SynergyUtils.logDebug("LinkManager_Synergy", "getTargetTopic taskType: " + androidx.activity.result.StringHelpers.taskTypeName(taskType));
        ONetTopic targetTopic = null;
        // A task type of 0 stands for a null task type.
        if (taskType == 0) {
            throw new NullPointerException();
        }
        // Task types start at 1, so the map is read at taskType - 1. Map values 1 to 4 pick the PC
        // relay, event, event-data and data topics; any other value leaves targetTopic null. An
        // index past the map's length throws ArrayIndexOutOfBoundsException.
        switch (TaskTypeMap.SWITCH_MAP[taskType - 1]) {
            case 1:
                targetTopic = this.mPcRelayTopic;
                break;
            case 2:
                targetTopic = this.mEventTopic;
                break;
            case 3:
                targetTopic = this.mEventDataTopic;
                break;
            case 4:
                targetTopic = this.mDataTopic;
                break;
            default:
                break;
        }
        // Base64.DEFAULT wraps lines; the receiver decodes with the same flag.
        // Length grows by about 4/3, e.g. 3 bytes become 4 characters.
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
        SynergyUtils.logDebug("LinkManager_Synergy", "sendRelayInfo  data(base64 Str) length: " + base64.length());
        // The type string marks this as ordinary topic data; topic and Base64 text are set
        // straight on the builder.
        DbsMessage.Builder messageBuilder = new DbsMessage.Builder();
        messageBuilder.topic = targetTopic;
        messageBuilder.type = "msg_normal_topic_data";
        messageBuilder.data = base64;
        DbsMessage dbsMessage = new DbsMessage(messageBuilder);
        Bundle bundle = new Bundle();
        DataBusClient dataBusClient = ONetSdkLoader.getInstance().getDatabusClient();
        if (dataBusClient != null) {
            SynergyUtils.logDebug("LinkManager_Synergy", "createIDbsEventCallback  sendDataCallback: " + sendDataCallback);
            // A new callback per send captures this call's sendDataCallback, so each send reports
            // its own result. Only an exact "success" counts as success; any other non-empty
            // result is a failure, and an empty result or null callback reports nothing.
            IDbsEventCallback.Stub stub = new IDbsEventCallback.Stub() {
                @Override
                public final void onStateChange(String state, Bundle extra) throws RemoteException {
                    SynergyUtils.logDebug("LinkManager_Synergy", "createIDbsEventCallback onStateChange state: " + state + " bundle: " + extra);
                    if (TextUtils.equals(state, "operation_result_event")) {
                        extra.setClassLoader(ONetTopic.class.getClassLoader());
                        String result = extra.getString("operation_key_result");
                        SynergyUtils.logDebug("LinkManager_Synergy", "createIDbsEventCallback  onStateChange operation result: " + result);
                        if (sendDataCallback == null || TextUtils.isEmpty(result)) {
                            SynergyUtils.logError("LinkManager_Synergy", "createIDbsEventCallback onStateChange  callback or result is empty");
                            return;
                        }
                        if (result.equals("success")) {
                            sendDataCallback.onSendSucceeded();
                        } else {
                            sendDataCallback.onSendFailed();
                        }
                    }
                }
            };
            SynergyUtils.debugOnet("DataBusClient", "publish, dbsMessage[" + dbsMessage.data.toString().length() + "]: " + dbsMessage + ", options: " + bundle + ", callback: " + stub);
            IONetService iONetService = dataBusClient.service;
            // Returning here, on a RemoteException or with no data bus client, never calls
            // sendDataCallback, so the caller hears neither success nor failure.
            if (iONetService == null) {
                SynergyUtils.errorOnet("DataBusClient", "publish mONetService is null");
                return;
            }
            try {
                iONetService.sendMessage(dbsMessage, bundle, stub);
                return;
            } catch (RemoteException e) {
                SynergyUtils.errorOnet("DataBusClient", "publish() RemoteException=" + e);
                e.printStackTrace();
                return;
            }
        }
        SynergyUtils.logError("LinkManager_Synergy", "sendRelayInfo data bus Client is empty.");
    }

    /**
     * Marks the named client "ready" under mLock, then tells its ability-init callback, if one is
     * stored; that callback runs while mLock is still held.
     */
    public final void updateClientInitStatus(String str) {
        synchronized (this.mLock) {
            SynergyUtils.logDebug("LinkManager_Synergy", "updateClientInitStatus clientName: " + str + " status: ready mClientInitRelayStatus: " + this.mClientInitRelayStatus.toString());
            if (this.mClientInitRelayStatus.containsKey(str)) {
                this.mClientInitRelayStatus.remove(str);
            }
            this.mClientInitRelayStatus.put(str, "ready");
            SynergyUtils.logDebug("LinkManager_Synergy", "updateClientInitStatus mClientInitRelayStatus: " + this.mClientInitRelayStatus.toString());
            if (this.mClientAbilityInitStatusCallbacks.containsKey(str)) {
                SynergyUtils.logDebug("LinkManager_Synergy", " call the later cb");
                this.mClientAbilityInitStatusCallbacks.get(str).ClientInitStatusChanged("ready");
            }
        }
    }

    /**
     * Only logs; no recovery is attempted.
     */
    public final void handleLinkError() {
        SynergyUtils.logDebug("LinkManager_Synergy", "handleLinkError");
    }
}
