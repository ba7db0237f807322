// Stand-in for the ONet service of the app com.oplus.onet, bound in process: it keeps the link
// manager, the nearby and ability callbacks, DataBus topics with their publishers and
// subscribers, records each sent message as gone to the peer device (a send on a topic that is
// not published fails), and answers ability and device queries from state that the start or a
// test sets. The hooks play a peer device, whose messages reach the subscribers of their topic.
package com.oplus.onet.standin;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.oplus.onet.IONetService;
import com.oplus.onet.callback.IAbilityCallback;
import com.oplus.onet.callback.ILinkManager;
import com.oplus.onet.callback.INearbyDevicesCallback;
import com.oplus.onet.dbs.DbsMessage;
import com.oplus.onet.dbs.IDbsEventCallback;
import com.oplus.onet.dbs.ONetTopic;
import com.oplus.onet.device.ONetDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ONetServiceStandIn extends IONetService.Stub {
    private static final String TAG = "ONetServiceStandIn";

    public volatile ILinkManager linkManager;
    public final Set<INearbyDevicesCallback> nearbyCallbacks = Collections.newSetFromMap(new IdentityHashMap<>());
    public final Set<IAbilityCallback> abilityCallbacks = Collections.newSetFromMap(new IdentityHashMap<>());
    public final CopyOnWriteArrayList<ONetDevice> peers = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> abilities = new ConcurrentHashMap<>();
    public final Map<String, Integer> appIds = new ConcurrentHashMap<>();
    public final List<DbsMessage> sent = new CopyOnWriteArrayList<>();
    private final Map<ONetTopic, Set<IDbsEventCallback>> mPublishers = new HashMap<>();
    private final Map<ONetTopic, Set<IDbsEventCallback>> mSubscribers = new HashMap<>();

    public void setAbility(String packageName, int ability) {
        abilities.put(packageName, ability);
    }

    public void setAppId(String packageName, int appId) {
        appIds.put(packageName, appId);
    }

    public synchronized int subscriberCount(ONetTopic topic) {
        Set<IDbsEventCallback> callbacks = mSubscribers.get(topic);
        return callbacks == null ? 0 : callbacks.size();
    }

    // A peer device connects.
    public void connectPeer(ONetDevice device) throws RemoteException {
        peers.addIfAbsent(device);
        linkManager.onDeviceConnected(device);
    }

    // A peer device's link goes; connectState 2 means it is still connected on another link.
    public void dropPeer(ONetDevice device, int connectState) throws RemoteException {
        if (connectState != 2) {
            peers.remove(device);
        }
        device.connectState = connectState;
        linkManager.onDeviceUpdated(device);
    }

    // A nearby device changes state (3: disconnected).
    public void peerState(ONetDevice device, int state) throws RemoteException {
        List<INearbyDevicesCallback> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(nearbyCallbacks);
        }
        for (INearbyDevicesCallback callback : callbacks) {
            callback.onStateChanged(state, device);
        }
    }

    // A peer device sends data on a topic.
    public void injectFromPeer(ONetTopic topic, String data) throws RemoteException {
        deliver(message(topic, data));
    }

    // The broadcast by which the ONet app hands a DataBus message to the app's static subscriber.
    public static Intent dbsIntent(ONetTopic topic, String data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_msg", message(topic, data));
        return new Intent("com.oplus.onet.DBS_STATIC_SUBSCRIBER").putExtra("key_broadcast_event", "state_msg_received")
                .putExtra("key_broadcast_bundle", bundle);
    }

    private static DbsMessage message(ONetTopic topic, String data) {
        DbsMessage.Builder builder = new DbsMessage.Builder();
        builder.type = "msg_normal_topic_data";
        builder.topic = topic;
        builder.data = data;
        return new DbsMessage(builder);
    }

    private void deliver(DbsMessage message) throws RemoteException {
        List<IDbsEventCallback> subscribers;
        synchronized (this) {
            Set<IDbsEventCallback> set = mSubscribers.get(message.topic);
            subscribers = set == null ? new ArrayList<>() : new ArrayList<>(set);
        }
        for (IDbsEventCallback subscriber : subscribers) {
            Bundle extra = new Bundle();
            extra.putParcelable("key_msg", message);
            subscriber.onStateChange("state_msg_received", extra);
        }
    }

    private void addTopics(Map<ONetTopic, Set<IDbsEventCallback>> map, List<ONetTopic> topics, IDbsEventCallback callback, String method) throws RemoteException {
        synchronized (this) {
            for (ONetTopic topic : topics) {
                map.computeIfAbsent(topic, key -> Collections.newSetFromMap(new IdentityHashMap<>())).add(callback);
            }
        }
        Bundle result = new Bundle();
        result.putString("operation_key_result", "success");
        result.putString("operation_key_method", method);
        result.putParcelableArrayList("operation_key_topics_success", new ArrayList<>(topics));
        callback.onStateChange("operation_result_event", result);
    }

    private synchronized void removeTopics(List<ONetTopic> topics, IDbsEventCallback callback) {
        for (ONetTopic topic : topics) {
            for (Map<ONetTopic, Set<IDbsEventCallback>> map : List.of(mPublishers, mSubscribers)) {
                Set<IDbsEventCallback> set = map.get(topic);
                if (set != null) {
                    set.remove(callback);
                }
            }
        }
    }

    @Override
    public void registerLinkManager(ILinkManager manager) throws RemoteException {
        linkManager = manager;
        Log.i(TAG, "link manager registered, ready");
        manager.onLinkManagerReady();
    }

    @Override
    public synchronized void registerNearbyCallback(INearbyDevicesCallback callback) {
        nearbyCallbacks.add(callback);
    }

    @Override
    public void registerAbilityCallback(IAbilityCallback callback) throws RemoteException {
        synchronized (this) {
            abilityCallbacks.add(callback);
        }
        callback.onInitialized();
    }

    @Override
    public boolean isAbilitySupported(String packageName, int ability) {
        Integer supported = abilities.get(packageName);
        return supported != null && (supported & ability) == ability;
    }

    @Override
    public int getAbilityStatus(String packageName, int secret) {
        return appIds.getOrDefault(packageName, -1);
    }

    @Override
    public List<ONetDevice> getDiscoveredDevices(Bundle bundle) {
        return new ArrayList<>(peers);
    }

    @Override
    public List<ONetDevice> getConnectedDevices(int ability, Bundle bundle) {
        return new ArrayList<>(peers);
    }

    @Override
    public List<ONetDevice> searchDevicesByIds(int ability, List<String> ids, Bundle bundle) {
        return new ArrayList<>(peers);
    }

    @Override
    public void publishTopics(List<ONetTopic> topics, Bundle bundle, IDbsEventCallback callback) throws RemoteException {
        Log.i(TAG, "publish " + topics);
        addTopics(mPublishers, topics, callback, "createPublisher");
    }

    @Override
    public void subscribeTopics(List<ONetTopic> topics, Bundle bundle, IDbsEventCallback callback) throws RemoteException {
        Log.i(TAG, "subscribe " + topics);
        addTopics(mSubscribers, topics, callback, "createSubscriber");
    }

    @Override
    public void unregisterTopics(List<ONetTopic> topics, Bundle bundle, IDbsEventCallback callback) {
        removeTopics(topics, callback);
    }

    @Override
    public void registerTopics(List<ONetTopic> topics, Bundle bundle, IDbsEventCallback callback) {
        removeTopics(topics, callback);
    }

    @Override
    public void sendMessage(DbsMessage message, Bundle bundle, IDbsEventCallback callback) throws RemoteException {
        boolean published;
        synchronized (this) {
            Set<IDbsEventCallback> publishers = mPublishers.get(message.topic);
            published = publishers != null && !publishers.isEmpty();
        }
        Log.i(TAG, "message sent on " + message.topic + (published ? "" : ", not published"));
        if (published) {
            sent.add(message);
        }
        Bundle result = new Bundle();
        result.putString("operation_key_result", published ? "success" : "failure");
        callback.onStateChange("operation_result_event", result);
    }

    @Override
    public boolean sendData(byte[] data, String sender, int flags) {
        return false;
    }

    @Override
    public String getServiceInfo(Bundle bundle) {
        return null;
    }

    @Override
    public Bundle invokeService(String packageName, String serviceId, String config, Bundle data) {
        return null;
    }
}
