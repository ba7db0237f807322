/*
 * Declares the extended ONet service as abstract binder methods that a subclass must implement.
 * They cover nearby-device and ability callbacks, cached-device queries by ability, and lookups of
 * the local device, app and service profile. They also cover ability checks, DBS topic publishing
 * and subscribing, DBS messaging and the link manager hook. The class implements IInterface
 * without defining asBinder, so a concrete subclass must supply it. Every method declares
 * RemoteException, so callers must handle a failing service.
 */
package com.oplus.onet.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.oplus.onet.dbs.DbsMessage;
import com.oplus.onet.dbs.IDbsEventCallback;
import com.oplus.onet.dbs.ONetTopic;
import com.oplus.onet.device.ONetDevice;

import java.util.List;

/**
 * The extended ONet service calls that older ONet services answer through their base calls.
 */
public abstract class IONetServiceExtend extends Binder implements IInterface {
    public abstract void registerNearbyDevicesCallback(INearbyDevicesCallback cb) throws RemoteException;

    public abstract List<ONetDevice> getNearbyDevices(Bundle extras) throws RemoteException;

    public abstract void registerAbilityCallback(IAbilityCallback callback) throws RemoteException;

    /**
     * Takes only the ability and extras, unlike the overload below, which also takes a list of
     * service ids.
     */
    public abstract List<ONetDevice> getCachedDevicesByAbilityEx(int ability, Bundle extras) throws RemoteException;

    public abstract List<ONetDevice> getCachedDevicesByAbility(int ability, List<String> serviceIds, Bundle extras) throws RemoteException;

    public abstract String getLocalDeviceInfo(Bundle extras) throws RemoteException;

    public abstract int getLocalAppId(String packageName, int appSecret) throws RemoteException;

    public abstract boolean checkLocalAbility(String packageName, int appId) throws RemoteException;

    public abstract Bundle getLocalServiceProfile(String packageName, String serviceId, String config, Bundle data) throws RemoteException;

    public abstract boolean checkRemoteAbility(byte[] content, String sender, int controlBitField) throws RemoteException;

    /**
     * The four topic methods share one shape: a topic list, a Bundle of options and an
     * IDbsEventCallback.
     */
    public abstract void publishTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback cb) throws RemoteException;

    public abstract void subscribeTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback cb) throws RemoteException;

    public abstract void unsubscribeTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback cb) throws RemoteException;

    public abstract void unpublishTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback cb) throws RemoteException;

    public abstract void sendDbsMessage(DbsMessage dbsMessage, Bundle bundle, IDbsEventCallback cb) throws RemoteException;

    public abstract void setLinkManager(ILinkManager linkManager) throws RemoteException;
}
