/*
 * Tracks one client's request to bind an engine service and reacts once the binding succeeds. The
 * Builder collects the client pid, engine name, optional UUID and config Bundle. When connected,
 * EngineServiceConnection records the binder and posts it, along with this object, to the
 * EngineProcessor handler. It then links a ServiceDeathRecipient, registers a status callback,
 * requests a session and applies the Bundle. onSessionCreated stores the returned session wrapper
 * in a field, and the status callback reads that field when status 2 arrives, so the session
 * callback has to run before that status is handled.
 */
package com.oplus.synergy.callback;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import app.log.SynergyUtils;
import com.oplus.synergy.bean.ExtendedEngineServiceSessionWrapper;
import com.oplus.synergy.bean.ManagerSessionWrapper;
import com.oplus.synergy.enginemanager.EngineManagerImpl;
import com.oplus.synergy.enginemanager.EngineProcessor;
import com.oplus.synergysdk.IEngine;
import com.oplus.synergysdk.IEngineStatusCallback;
import com.oplus.synergysdk.IRequestSessionCallback;
import engine.EngineManager;

import java.util.UUID;

/**
 * Instances come from either the Builder or the no-arg constructor plus setters; the connection
 * callbacks below then fill in the binder and death recipient.
 */
public class BindEngineInfo {
    private static final String TAG = "BindEngineInfo";

    private Context mContext;
    private int mClientPid;
    private String mEngineName;
    private UUID mUUID;
    private Bundle mBundle;
    private EngineServiceConnection mServiceConnection;
    private IBinder mIEngineSerivce;
    private QueueCallBack mQueueCallBack;
    private ServiceDeathRecipient mServiceDeathRecipient;

    /**
     * Written only by onSessionCreated and read by the status-2 branch, which forwards it to the
     * client.
     */
    private ManagerSessionWrapper mTempManagerSessionWrapper;

    /**
     * Copies every Builder field as-is, so any setter left uncalled leaves its field null (or pid
     * 0).
     */
    public BindEngineInfo(Builder builder) {
        mContext = builder.context;
        mClientPid = builder.clientPid;
        mEngineName = builder.engineName;
        mUUID = builder.uuid;
        mBundle = builder.bundle;
        mIEngineSerivce = builder.engineBinder;
        mServiceConnection = builder.serviceConnection;
        mServiceDeathRecipient = builder.deathRecipient;
        mQueueCallBack = builder.queueCallBack;
    }

    /**
     * Leaves every field unset (null, pid 0); callers then attach a connection and queue callback
     * through the setters.
     */
    public BindEngineInfo() {
    }

    /**
     * The inner connection captures this instance, so its callbacks read this object's pid, UUID
     * and Bundle and store the binder back here.
     */
    public void setServiceConnection() {
        mServiceConnection = new EngineServiceConnection();
    }

    public void setServiceConnection(EngineServiceConnection serviceConnection) {
        mServiceConnection = serviceConnection;
    }

    public void setQueueCallBack(QueueCallBack queueCallBack) {
        mQueueCallBack = queueCallBack;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * Returns the engine name given to the Builder, not the ComponentName class reported at
     * connection time.
     */
    public String getClassName() {
        return mEngineName;
    }

    public int getClientPid() {
        return mClientPid;
    }

    public IBinder getIEngineService() {
        return mIEngineSerivce;
    }

    public QueueCallBack getQueueCallBack() {
        return mQueueCallBack;
    }

    public EngineServiceConnection getServiceConnection() {
        return mServiceConnection;
    }

    public ServiceDeathRecipient getServiceDeathRecipient() {
        return mServiceDeathRecipient;
    }

    public UUID getUUID() {
        return mUUID;
    }

    /**
     * Non-static so it can read the outer request fields and write mIEngineSerivce and
     * mServiceDeathRecipient.
     */
    public class EngineServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // If either the name or the binder is null, the call is ignored: nothing is
            // registered, posted or linked.
            if (name != null && service != null) {
                SynergyUtils.logDebug(TAG, "onServiceConnected() " +
                        "SynergyClient Pid: " + mClientPid
                        + " request engine name: " + name.getClassName() + " connected success");

                // Save the engine status to EngineManager.
                if (mUUID != null) {
                    // With a UUID the whole object is registered under the client pid; without
                    // one, EngineManager is only told the engine class name.
                    EngineManagerImpl.getInstance(mContext).addBindEngineInfo(mClientPid, BindEngineInfo.this);
                } else {
                    EngineManager.getInstance().onEngineConnected(name.getClassName());
                }

                // Save the BinderEngineInfo to connect engine.
                mIEngineSerivce = service;

                // Hand the engine binder over to the engine processor.
                EngineProcessor engineProcessor = EngineManagerImpl.getInstance(mContext).engineProcessor;
                String className = name.getClassName();
                // Message code 4 carries the binder in a Bundle keyed by the class name, and the
                // class name again as obj.
                Message message = engineProcessor.handler.obtainMessage(4);
                Bundle bundle = new Bundle();
                bundle.putBinder(className, service);
                message.setData(bundle);
                message.obj = className;
                engineProcessor.handler.sendMessage(message);

                // Register this connection with the engine processor.
                SynergyUtils.logDebug("EngineProcessor", "addEngineConnection(), name: " + className);
                // Message code 5 passes this object as obj so the processor can reach its pid,
                // UUID and callbacks.
                Message connectionMessage = engineProcessor.handler.obtainMessage(5);
                Bundle connectionBundle = new Bundle();
                connectionBundle.putString("engine_name", className);
                connectionMessage.setData(connectionBundle);
                connectionMessage.obj = BindEngineInfo.this;
                engineProcessor.handler.sendMessage(connectionMessage);

                try {
                    // A new recipient is made per connection and given only the engine name, so
                    // its pid stays 0 and only the engine-death broadcast can fire.
                    mServiceDeathRecipient = new ServiceDeathRecipient(service, mContext);
                    mServiceDeathRecipient.setEngineServiceName(name.getClassName());
                    service.linkToDeath(mServiceDeathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                try {
                    SynergyUtils.logDebug(TAG, "onServiceConnected(), mClientPid: " + mClientPid);
                    // The status callback is registered before requestSession, so statuses sent in
                    // reply already have a listener; all three calls share one try, so a
                    // RemoteException in one skips those after it.
                    IEngine.Stub.asInterface(service).registerStatusCallback(mIEngineStatusCallback);
                    IEngine.Stub.asInterface(service).requestSession(mClientPid, iRequestSessionCallback);
                    IEngine.Stub.asInterface(service).applyConfig(mBundle);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; the stored binder, death link and posted messages are left untouched.
            SynergyUtils.logDebug(TAG, "onServiceDisconnected() "
                    + "pkg name: " + name.getPackageName()
                    + " class name: " + name.getClassName());
        }
    }

    @Override
    public String toString() {
        // The UUID and Bundle pass through SynergyUtils.extractSegment and maskString rather than
        // being printed directly; a null value is passed on as null.
        return "BindEngineInfo{" +
                "mContext=" + mContext +
                ", mClientPid=" + mClientPid +
                ", mEngineName='" + mEngineName + '\'' +
                ", mU=" + SynergyUtils.extractSegment(mUUID != null ? mUUID.toString() : null) +
                ", mBundle=" + SynergyUtils.maskString(mBundle != null ? mBundle.toString() : null) +
                ", mIEngineSerivce=" + mIEngineSerivce +
                ", mQueueCallBack=" + mQueueCallBack +
                ", mServiceDeathRecipient=" + mServiceDeathRecipient +
                ", mServiceConnection=" + mServiceConnection +
                ", iRequestSessionCallback=" + iRequestSessionCallback +
                '}';
    }

    /**
     * The engine name comes from the constructor and can be replaced with setEngineName; every
     * other field is optional.
     */
    public static class Builder {
        private int clientPid;
        private String engineName;
        private UUID uuid; // Maybe null;
        private Bundle bundle;
        private IBinder engineBinder;
        private EngineServiceConnection serviceConnection;
        private ServiceDeathRecipient deathRecipient;
        private QueueCallBack queueCallBack;
        private Context context;

        public Builder(String engine) {
            engineName = engine;
        }

        public BindEngineInfo build() {
            return new BindEngineInfo(this);
        }

        public Builder setBundles(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder setClientPid(int clientPid) {
            this.clientPid = clientPid;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setEngineName(String engineName) {
            this.engineName = engineName;
            return this;
        }

        public Builder setIEngineService(IBinder iEngineService) {
            this.engineBinder = iEngineService;
            return this;
        }

        public Builder setQueueCallBack(QueueCallBack queueCallBack) {
            this.queueCallBack = queueCallBack;
            return this;
        }

        public Builder setServiceConnection(EngineServiceConnection serviceConnection) {
            this.serviceConnection = serviceConnection;
            return this;
        }

        public Builder setServiceDeathRecipient(ServiceDeathRecipient serviceDeathRecipient) {
            this.deathRecipient = serviceDeathRecipient;
            return this;
        }

        public Builder setUUID(UUID uuid) {
            this.uuid = uuid;
            return this;
        }
    }

    /**
     * A null wrapper returns false and leaves the stored session unchanged; a non-null one is kept
     * for the status-2 branch.
     */
    private IRequestSessionCallback iRequestSessionCallback = new IRequestSessionCallback.Stub() {

        @Override
        public boolean onSessionCreated(int pid, ManagerSessionWrapper managerSessionWrapper) {
            if (managerSessionWrapper != null) {
                mTempManagerSessionWrapper = managerSessionWrapper;
                SynergyUtils.logDebug(TAG, "onSessionCreated~~ "
                        + " pid: " + pid
                        + " getClientPid:" + getClientPid()
                        + " wrapperName: " + mTempManagerSessionWrapper.getEngineName()
                        + " wrapperIBinder: " + mTempManagerSessionWrapper.getiBinder());
                if (getQueueCallBack() != null) {
                    SynergyUtils.logDebug(TAG, "Will Callback Remove Timeout Msg, EngineName: " + managerSessionWrapper.getEngineName());
                    // The queue callback receives this request's UUID and the engine name from the
                    // wrapper; with no queue callback the session is still stored and true is
                    // returned.
                    getQueueCallBack().EngineStartSuccessCallback(getUUID(), managerSessionWrapper.getEngineName());
                }
                return true;
            } else {
                SynergyUtils.logError(TAG, "onSessionCreated~~ Error");
                return false;
            }
        }
    };


    /**
     * Every status is passed to updateEngineStatus first; then 0 posts code 10, 1 does nothing
     * more, 2 forwards the session, and anything else returns false. For example, status 3 still
     * updates the engine status and then logs an error.
     */
    private IEngineStatusCallback mIEngineStatusCallback = new IEngineStatusCallback.Stub() {

        @Override
        public boolean onEngineStatusChanged(String engineName, int status) {
            SynergyUtils.logDebug(TAG, "onEngineStatusChanged engineName: " + engineName + " status: " + status);
            EngineManagerImpl.getInstance(mContext).updateEngineStatus(engineName, status);
            if (status == 0) {
                // Ask the engine processor to refresh the app manager status.
                SynergyUtils.logDebug("EngineManagerImpl", "updateAppManagerStatus");
                EngineProcessor engineProcessor = EngineManagerImpl.getInstance(mContext).engineProcessor;
                SynergyUtils.logDebug("EngineProcessor", "updateAppManagerStatus");
                Message message = engineProcessor.handler.obtainMessage(10);
                engineProcessor.handler.sendMessage(message);
            } else if (status != 1) {
                if (status != 2) {
                    SynergyUtils.logError(TAG, "onEngineStatusChanged~~ error status: " + status);
                    return false;
                }
                SynergyUtils.logDebug(TAG, "onEngineStatusChanged~~  getClientId: " + getClientPid()
                        + " wrapperName: " + mTempManagerSessionWrapper.getEngineName()
                        + " wrapperIBinder: " + mTempManagerSessionWrapper.getiBinder());
                // Pass the created session on to the requesting client.
                EngineProcessor engineProcessor = EngineManagerImpl.getInstance(mContext).engineProcessor;
                // Message code 2 bundles this request's UUID with the stored session wrapper and
                // puts the client pid in arg1.
                Message message = engineProcessor.handler.obtainMessage(2);
                ExtendedEngineServiceSessionWrapper sessionWrapper = new ExtendedEngineServiceSessionWrapper();
                sessionWrapper.setUUID(getUUID());
                sessionWrapper.setManagerSessionWrapper(mTempManagerSessionWrapper);
                message.obj = sessionWrapper;
                message.arg1 = getClientPid();
                engineProcessor.handler.sendMessage(message);
            }
            return true;
        }
    };
}
