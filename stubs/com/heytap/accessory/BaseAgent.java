// Stand-in for the accessory framework SDK's (host app com.heytap.accessory) agent service: an
// agent registers with the in-process AccessoryFramework while it is created, accepts connection
// requests by default and receives its sockets and messages from it.
package com.heytap.accessory;

import android.app.Service;
import android.util.Log;

import com.heytap.accessory.bean.PeerAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseAgent extends Service {
    final String mName;
    final Class<? extends BaseSocket> mSocketClass;
    final List<BaseMessage> mMessages = new CopyOnWriteArrayList<>();

    public BaseAgent(String name) {
        this(name, null);
    }

    public BaseAgent(String name, Class<? extends BaseSocket> socketClass) {
        mName = name;
        mSocketClass = socketClass;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AccessoryFramework.register(this);
    }

    @Override
    public void onDestroy() {
        AccessoryFramework.unregister(this);
        super.onDestroy();
    }

    public void onError(PeerAgent peerAgent, String message, int errorCode) {
        Log.w("BaseAgent", mName + " error " + errorCode + ": " + message);
    }

    public void onFindPeerAgentsResponse(PeerAgent[] peerAgents, int result) {
        Log.i("BaseAgent", mName + " found peers, result " + result);
    }

    public void onPeerAgentsUpdated(PeerAgent[] peerAgents, int result) {
        Log.i("BaseAgent", mName + " peers updated, result " + result);
    }

    // Accepts the request: the framework connects both agents.
    public void onServiceConnectionRequested(PeerAgent peerAgent) {
        AccessoryFramework.accept(this, peerAgent);
    }

    public abstract void onServiceConnectionResponse(PeerAgent peerAgent, BaseSocket socket, int result);

    public void rejectServiceConnectionRequest(PeerAgent peerAgent) {
        AccessoryFramework.reject(this, peerAgent);
    }

    public int getServiceChannelSize() {
        return AccessoryFramework.channels(getClass()).length;
    }

    public int getServiceChannelId(int index) {
        return AccessoryFramework.channels(getClass())[index];
    }
}
