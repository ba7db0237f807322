/*
 * Adapts the IONetServiceExtend binder interface onto an IONetService given to the constructor,
 * mapping each forwarded call, often to a differently named service method: device queries become
 * getConnectedDevices or searchDevicesByIds, local app and ability checks become getAbilityStatus
 * and isAbilitySupported, and profile and remote-ability calls become invokeService and sendData.
 * Ability callbacks are wrapped in IAbilityCallbackExtendImpl on the way in. Forwarded calls let
 * the service's RemoteException pass straight to the caller, and most log a debug line under the
 * IONetServiceExtendImpl tag first.
 */
package com.oplus.onet;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import app.log.SynergyUtils;

import com.oplus.onet.callback.IAbilityCallback;
import com.oplus.onet.callback.IAbilityCallbackExtendImpl;
import com.oplus.onet.callback.ILinkManager;
import com.oplus.onet.callback.INearbyDevicesCallback;
import com.oplus.onet.callback.IONetServiceExtend;
import com.oplus.onet.dbs.DbsMessage;
import com.oplus.onet.dbs.IDbsEventCallback;
import com.oplus.onet.dbs.ONetTopic;
import com.oplus.onet.device.ONetDevice;

import java.util.ArrayList;
import java.util.List;

/** Forwards the extended service calls to the wrapped {@link IONetService}. */
public class IONetServiceExtendImpl extends IONetServiceExtend {
    /**
     * Wrapped service that the forwarding methods call; public and non-final, so it can be
     * replaced after construction.
     */
    public IONetService service;

    public IONetServiceExtendImpl(IONetService service) {
        this.service = service;
    }

    @Override
    public final void registerNearbyDevicesCallback(INearbyDevicesCallback cb) {
    }

    @Override
    public final List<ONetDevice> getNearbyDevices(Bundle extras) {
        return null;
    }

    /**
     * A null callback is registered as null rather than wrapped; any other callback reaches the
     * service only through its IAbilityCallbackExtendImpl wrapper.
     */
    @Override
    public final void registerAbilityCallback(IAbilityCallback callback) throws RemoteException {
        SynergyUtils.debugOnet("IONetServiceExtendImpl", "getCachedDevicesByAbilityEx：2 parameters");
        SynergyUtils.debugOnet("SdkONetCompatibleEvent", "getIAbilityCallbackExtend :abilityCallback=" + callback);
        IAbilityCallbackExtendImpl iAbilityCallbackExtendImpl = callback == null ? null : new IAbilityCallbackExtendImpl(callback);
        this.service.registerAbilityCallback(iAbilityCallbackExtendImpl);
    }

    /**
     * Forwards ability and extras unchanged to getConnectedDevices and returns its list as is, so
     * a null from the service stays null here.
     */
    @Override
    public final List<ONetDevice> getCachedDevicesByAbilityEx(int ability, Bundle extras) throws RemoteException {
        SynergyUtils.debugOnet("IONetServiceExtendImpl", "getCachedDevicesByAbilityEx：2 parameters");
        return this.service.getConnectedDevices(ability, extras);
    }

    /**
     * The caller's extras are not passed on: searchDevicesByIds always gets a new empty Bundle.
     */
    @Override
    public final List<ONetDevice> getCachedDevicesByAbility(int ability, List<String> serviceIds, Bundle extras) throws RemoteException {
        SynergyUtils.debugOnet("IONetServiceExtendImpl", "getCachedDevicesByAbility：3 parameters");
        List<ONetDevice> deviceList = this.service.searchDevicesByIds(ability, serviceIds, new Bundle());
        SynergyUtils.debugOnet("IONetServiceExtendImpl", "getCachedDevicesByAbility：ability=" + ability + ", deviceList=" + deviceList);
        // A null result becomes a new empty list, so this method never returns null, unlike
        // getCachedDevicesByAbilityEx.
        if (deviceList == null) {
            return new ArrayList<>();
        }
        return deviceList;
    }

    @Override
    public final String getLocalDeviceInfo(Bundle extras) throws RemoteException {
        return this.service.getServiceInfo(extras);
    }

    /**
     * Returns the int from getAbilityStatus, with appSecret passed as its second argument.
     */
    @Override
    public final int getLocalAppId(String packageName, int appSecret) throws RemoteException {
        SynergyUtils.debugOnet("IONetServiceExtendImpl", "getLocalAppId");
        return this.service.getAbilityStatus(packageName, appSecret);
    }

    @Override
    public final boolean checkLocalAbility(String packageName, int appId) throws RemoteException {
        SynergyUtils.debugOnet("IONetServiceExtendImpl", "checkLocalAbility");
        return this.service.isAbilitySupported(packageName, appId);
    }

    @Override
    public final Bundle getLocalServiceProfile(String packageName, String serviceId, String config, Bundle data) throws RemoteException {
        SynergyUtils.debugOnet("IONetServiceExtendImpl", "getLocalServiceProfile");
        return this.service.invokeService(packageName, serviceId, config, data);
    }

    /**
     * Forwards content, sender and controlBitField in the same order to sendData and returns its
     * boolean.
     */
    @Override
    public final boolean checkRemoteAbility(byte[] content, String sender, int controlBitField) throws RemoteException {
        SynergyUtils.debugOnet("IONetServiceExtendImpl", "checkRemoteAbility");
        return this.service.sendData(content, sender, controlBitField);
    }

    /**
     * Returning this as the IBinder requires the class to be a binder itself, which it is through
     * IONetServiceExtend.
     */
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void publishTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback cb) {
    }

    @Override
    public final void subscribeTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback cb) {
    }

    @Override
    public final void sendDbsMessage(DbsMessage dbsMessage, Bundle bundle, IDbsEventCallback cb) {
    }

    @Override
    public final void unsubscribeTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback cb) {
    }

    @Override
    public final void unpublishTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback cb) {
    }

    @Override
    public final void setLinkManager(ILinkManager linkManager) {
    }
}
