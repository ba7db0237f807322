/*
 * Defines a binder interface to a remote network service, together with the code that carries its
 * calls between processes. A caller gets an IONetService from Stub.asInterface. When the binder is
 * a local Stub it gets that object itself; otherwise it gets a Proxy. The Proxy writes the
 * descriptor token and the call's arguments into a Parcel, sends them under a numeric code, and
 * reads back an exception header and then the result. On the receiving side, Stub.onTransact
 * checks the token, reads the arguments in the same order, and either calls the matching abstract
 * method or answers with fixed values. Default is an implementation whose methods do nothing and
 * return null, zero or false.
 */
package com.oplus.onet;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.oplus.onet.callback.IAbilityCallback;
import com.oplus.onet.callback.ILinkManager;
import com.oplus.onet.callback.INearbyDevicesCallback;
import com.oplus.onet.callback.IONetAdvertiseCallback;
import com.oplus.onet.callback.IONetScanCallback;
import com.oplus.onet.callback.IPermissionCallback;
import com.oplus.onet.callback.IQrCodeMessageCallback;
import com.oplus.onet.callback.ISenselessConnectionCallback;
import com.oplus.onet.dbr.IDbrEventCallback;
import com.oplus.onet.dbr.IFileTransferResultCallback;
import com.oplus.onet.dbr.IResultCallback;
import com.oplus.onet.dbs.DbsMessage;
import com.oplus.onet.dbs.IDbsEventCallback;
import com.oplus.onet.dbs.ONetTopic;
import com.oplus.onet.device.ONetDevice;
import com.oplus.onet.link.ONetConnectOption;
import com.oplus.onet.wrapper.ONetAdvertiseSetting;
import com.oplus.onet.wrapper.ONetScanOption;
import com.oplus.onet.wrapper.QrCodeRequestOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call is declared to throw RemoteException because a Proxy forwards it over binder. The
 * numeric code for each method is fixed separately in the Proxy and in onTransact, so the two must
 * be kept in agreement.
 */
public interface IONetService extends IInterface {
    /**
     * Sent as code 1004 with the package name and then the int. The reply carries one int, which
     * Default reports as 0.
     */
    int getAbilityStatus(String packageName, int appSecret) throws RemoteException;

    /**
     * Sent as code 1008. A null extras is sent as marker 0 and reaches the service as null.
     */
    List<ONetDevice> getConnectedDevices(int ability, Bundle extras) throws RemoteException;

    /**
     * Sent as code 1042. The Proxy writes the bundle without a null check, so callers going
     * through a Proxy must pass a non-null bundle.
     */
    List<ONetDevice> getDiscoveredDevices(Bundle bundle) throws RemoteException;

    /**
     * Sent as code 1038. A null bundle is allowed, and the reply string may be null.
     */
    String getServiceInfo(Bundle bundle) throws RemoteException;

    /**
     * Sent as code 1041 with the three strings followed by the optional bundle. The result is null
     * whenever the service returns null, because a zero marker is written in that case.
     */
    Bundle invokeService(String packageName, String serviceId, String config, Bundle data) throws RemoteException;

    /**
     * Sent as code 1005. The boolean travels as 1 or 0, and any nonzero int reads back as true.
     */
    boolean isAbilitySupported(String packageName, int appId) throws RemoteException;

    /**
     * Sent as code 2005. On the receiving side it shares one handler with 2001, 2003 and 2004,
     * which reads the topics, an optional bundle and the callback, then replies with no result.
     */
    void publishTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) throws RemoteException;

    /**
     * Sent as code 1034. A null callback travels as a null binder, and the Stub converts the
     * received binder through IAbilityCallback.Stub.asInterface before calling the service.
     */
    void registerAbilityCallback(IAbilityCallback iAbilityCallback) throws RemoteException;

    /**
     * Sent as code 1010. Through a Proxy the manager must be non-null, because asBinder is called
     * on it without a check.
     */
    void registerLinkManager(ILinkManager iLinkManager) throws RemoteException;

    /**
     * Sent as code 1022. Null is allowed and is sent as a null binder.
     */
    void registerNearbyCallback(INearbyDevicesCallback iNearbyDevicesCallback) throws RemoteException;

    /**
     * Sent as code 2004. The topics go as a typed list, and the bundle must be non-null when going
     * through a Proxy.
     */
    void registerTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) throws RemoteException;

    /**
     * Sent as code 1006 with the bytes, the sender string and the int field, in that order. The
     * boolean result comes back as an int, where nonzero means true.
     */
    boolean sendData(byte[] content, String sender, int controlBitField) throws RemoteException;

    /**
     * The Proxy rethrows remote failures unchecked, so callers can still receive a
     * RemoteException at run time.
     */
    void sendMessage(DbsMessage dbsMessage, Bundle bundle, IDbsEventCallback iDbsEventCallback) throws RemoteException;

    /**
     * Sent as code 1007. The ids go as a string list, and the bundle must be non-null when going
     * through a Proxy.
     */
    List<ONetDevice> searchDevicesByIds(int i, List<String> list, Bundle bundle) throws RemoteException;

    /**
     * Sent as code 2001, using the same argument layout as registerTopics.
     */
    void subscribeTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) throws RemoteException;

    /**
     * Sent as code 2003, using the same argument layout as registerTopics.
     */
    void unregisterTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) throws RemoteException;

    /**
     * Base class for the service side. It registers itself under DESCRIPTOR so that asInterface,
     * when handed this object's binder, can return it directly. Its onTransact turns incoming
     * codes into calls on the abstract methods a subclass supplies.
     */
    public static abstract class Stub extends Binder implements IONetService {
        /**
         * Every Proxy call writes this token first, and enforceInterface in onTransact checks it.
         * It is also the key that attachInterface and queryLocalInterface match on, so all three
         * uses must stay identical.
         */
        private static final String DESCRIPTOR = "com.oplus.onet.IONetService";
        /**
         * These codes are shared with the Proxy. onTransact matches raw numbers rather than these
         * constants, so changing a value here means changing the matching case label as well.
         */
        private static final int METHOD_GET_ABILITY_STATUS = 1004;
        private static final int METHOD_GET_CONNECTED_DEVICES = 1042;
        private static final int METHOD_GET_SERVICE_INFO = 1038;
        private static final int METHOD_INVOKE_SERVICE = 1041;
        private static final int METHOD_IS_ABILITY_SUPPORTED = 1005;
        private static final int METHOD_REGISTER_ABILITY_CALLBACK = 1034;
        private static final int METHOD_REGISTER_LINK_MANAGER = 1010;
        private static final int METHOD_SEND_DATA = 1006;

        /**
         * attachInterface stores this object with the descriptor, so queryLocalInterface on this
         * binder returns it. That is what lets asInterface skip the Proxy for in-process callers.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and returns the local object when the binder reports an
         * IONetService under DESCRIPTOR. Otherwise it builds a new Proxy, so each call on a
         * non-local binder allocates a fresh Proxy.
         */
        public static IONetService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test covers a local interface registered under the same descriptor
            // but of another type; that case falls back to a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IONetService)) {
                return new Proxy(iBinder);
            }
            return (IONetService) queryLocalInterface;
        }

        /**
         * Dispatches through three nested switches, one for each block of codes: 1001 to 1050,
         * 2001 to 2008 and 3001 to 3010. Every handled case first calls enforceInterface, which
         * rejects a parcel whose token is not DESCRIPTOR. It then reads the arguments in exactly
         * the order the caller wrote them and writes the no-exception header before any result.
         */
        @Override // android.os.Binder
        public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // The interface transaction carries no interface token, so it is answered
            // before the switch. The reply is the bare descriptor with no exception header.
            if (i == IBinder.INTERFACE_TRANSACTION) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            switch (i) {
                // Replies with a freshly constructed ONetDevice preceded by marker 1, so the
                // caller reads it as present. Flag 1 is PARCELABLE_WRITE_RETURN_VALUE.
                case 1001: {
                    parcel.enforceInterface(DESCRIPTOR);
                    ONetDevice device = new ONetDevice();
                    parcel2.writeNoException();
                    parcel2.writeInt(1);
                    device.writeToParcel(parcel2, 1);
                    return true;
                }
                // Reads the byte array argument, then answers like code 1001 with a new
                // ONetDevice.
                case 1002: {
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel.createByteArray();
                    ONetDevice device = new ONetDevice();
                    parcel2.writeNoException();
                    parcel2.writeInt(1);
                    device.writeToParcel(parcel2, 1);
                    return true;
                }
                // Reads one int and replies with an empty typed list. The caller reads this as a
                // list of size zero, not as null.
                case 1003: {
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel.readInt();
                    ArrayList<ONetDevice> discoveredDevices = new ArrayList<>();
                    parcel2.writeNoException();
                    parcel2.writeTypedList(discoveredDevices);
                    return true;
                }
                // Calls getAbilityStatus with the package name and int read in that order, and
                // sends the returned int back unchanged.
                case 1004: {
                    parcel.enforceInterface(DESCRIPTOR);
                    String str = parcel.readString();
                    int readInt = parcel.readInt();
                    int abilityStatus = getAbilityStatus(str, readInt);
                    parcel2.writeNoException();
                    parcel2.writeInt(abilityStatus);
                    return true;
                }
                // Booleans cross binder as ints: true becomes 1 and false becomes 0.
                case 1005: {
                    parcel.enforceInterface(DESCRIPTOR);
                    String str = parcel.readString();
                    int readInt = parcel.readInt();
                    int supported = isAbilitySupported(str, readInt) ? 1 : 0;
                    parcel2.writeNoException();
                    parcel2.writeInt(supported);
                    return true;
                }
                // createByteArray returns null when the caller wrote a null array, so sendData can
                // receive null content.
                case 1006: {
                    parcel.enforceInterface(DESCRIPTOR);
                    byte[] data = parcel.createByteArray();
                    String str = parcel.readString();
                    int readInt = parcel.readInt();
                    int sent = sendData(data, str, readInt) ? 1 : 0;
                    parcel2.writeNoException();
                    parcel2.writeInt(sent);
                    return true;
                }
                // The 0 or 1 marker before the bundle says whether a bundle follows. With 0,
                // searchDevicesByIds sees a null bundle.
                case 1007: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int readInt = parcel.readInt();
                    ArrayList<String> createStringArrayList = parcel.createStringArrayList();
                    Bundle createFromParcel = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
                    List<ONetDevice> devices = searchDevicesByIds(readInt, createStringArrayList, createFromParcel);
                    parcel2.writeNoException();
                    parcel2.writeTypedList(devices);
                    return true;
                }
                // Same layout as the Proxy's getConnectedDevices: an int ability, then a marked
                // optional bundle.
                case 1008: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int readInt = parcel.readInt();
                    Bundle createFromParcel = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
                    List<ONetDevice> connectedDevices = getConnectedDevices(readInt, createFromParcel);
                    parcel2.writeNoException();
                    parcel2.writeTypedList(connectedDevices);
                    return true;
                }
                // The scan option is read only when its marker is nonzero. The reply is always an
                // empty device list.
                case 1009: {
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        ONetScanOption.CREATOR.createFromParcel(parcel);
                    }
                    ArrayList<ONetDevice> devices = new ArrayList<>();
                    parcel2.writeNoException();
                    parcel2.writeTypedList(devices);
                    return true;
                }
                // Reads the manager binder through ILinkManager.Stub.asInterface and replies with
                // only the success header.
                case 1010:
                    parcel.enforceInterface(DESCRIPTOR);
                    ILinkManager.Stub.asInterface(parcel.readStrongBinder());
                    parcel2.writeNoException();
                    return true;
                // Reads an int, a string and an optional ResultReceiver in that order, then
                // replies with only the success header.
                case 1011:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel.readInt();
                    parcel.readString();
                    if (parcel.readInt() != 0) {
                        ResultReceiver.CREATOR.createFromParcel(parcel);
                    }
                    parcel2.writeNoException();
                    return true;
                // Three codes share this handler, so all three must carry the same layout: a
                // marked optional ONetDevice followed by a marked optional ONetConnectOption.
                case 1012:
                case 1013:
                case 1014: {
                    // Echoes the device and connect option back to the caller.
                    parcel.enforceInterface(DESCRIPTOR);
                    ONetDevice device = parcel.readInt() != 0 ? ONetDevice.CREATOR.createFromParcel(parcel) : null;
                    ONetConnectOption option = parcel.readInt() != 0 ? ONetConnectOption.CREATOR.createFromParcel(parcel) : null;
                    parcel2.writeNoException();
                    // Each echoed value keeps its presence marker: 1 followed by the object, or 0
                    // alone when the caller sent none.
                    if (device != null) {
                        parcel2.writeInt(1);
                        device.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    if (option != null) {
                        parcel2.writeInt(1);
                        option.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;
                }
                // Reads an optional device and one int, then echoes back only the device with its
                // marker.
                case 1015: {
                    parcel.enforceInterface(DESCRIPTOR);
                    ONetDevice device = parcel.readInt() != 0 ? ONetDevice.CREATOR.createFromParcel(parcel) : null;
                    parcel.readInt();
                    parcel2.writeNoException();
                    if (device != null) {
                        parcel2.writeInt(1);
                        device.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;
                }
                // Reads a permission callback binder and replies with only the success header.
                case 1016:
                    parcel.enforceInterface(DESCRIPTOR);
                    IPermissionCallback.Stub.asInterface(parcel.readStrongBinder());
                    parcel2.writeNoException();
                    return true;
                // Layout is an optional scan option followed by a scan callback binder. Code 1035
                // reads the same layout.
                case 1017:
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        ONetScanOption.CREATOR.createFromParcel(parcel);
                    }
                    IONetScanCallback.Stub.asInterface(parcel.readStrongBinder());
                    parcel2.writeNoException();
                    return true;
                // Takes no arguments and replies with only the success header.
                case 1018:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel2.writeNoException();
                    return true;
                // Reads an optional advertise setting and an advertise callback, then writes a
                // fixed int 0 after the header.
                case 1019:
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        ONetAdvertiseSetting.CREATOR.createFromParcel(parcel);
                    }
                    IONetAdvertiseCallback.Stub.asInterface(parcel.readStrongBinder());
                    parcel2.writeNoException();
                    parcel2.writeInt(0);
                    return true;
                // No arguments. The reply is the header followed by int 0.
                case 1020:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel2.writeNoException();
                    parcel2.writeInt(0);
                    return true;
                // Reads one string and replies with the header alone.
                case 1021:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel.readString();
                    parcel2.writeNoException();
                    return true;
                // Reads a nearby-devices callback binder. This is the code that the Proxy's
                // registerNearbyCallback sends.
                case 1022:
                    parcel.enforceInterface(DESCRIPTOR);
                    INearbyDevicesCallback.Stub.asInterface(parcel.readStrongBinder());
                    parcel2.writeNoException();
                    return true;
                case 1023:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel2.writeNoException();
                    return true;
                // Reads two ints and replies with the header alone.
                case 1030:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel.readInt();
                    parcel.readInt();
                    parcel2.writeNoException();
                    return true;
                // Reads one int and replies with int 0.
                case 1031:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel.readInt();
                    parcel2.writeNoException();
                    parcel2.writeInt(0);
                    return true;
                // Like code 1001, answers with a new ONetDevice marked as present.
                case 1032: {
                    parcel.enforceInterface(DESCRIPTOR);
                    ONetDevice device = new ONetDevice();
                    parcel2.writeNoException();
                    parcel2.writeInt(1);
                    device.writeToParcel(parcel2, 1);
                    return true;
                }
                // Reads one int, then answers with a new ONetDevice marked as present.
                case 1033: {
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel.readInt();
                    ONetDevice device = new ONetDevice();
                    parcel2.writeNoException();
                    parcel2.writeInt(1);
                    device.writeToParcel(parcel2, 1);
                    return true;
                }
                // The binder is converted through IAbilityCallback.Stub.asInterface and passed to
                // registerAbilityCallback before the success header is written. If that call
                // throws, this case writes no header.
                case 1034:
                    parcel.enforceInterface(DESCRIPTOR);
                    registerAbilityCallback(IAbilityCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                // Same layout as code 1017: an optional scan option, then a scan callback.
                case 1035:
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        ONetScanOption.CREATOR.createFromParcel(parcel);
                    }
                    IONetScanCallback.Stub.asInterface(parcel.readStrongBinder());
                    parcel2.writeNoException();
                    return true;
                case 1036:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel2.writeNoException();
                    return true;
                // Reads an optional device and an int, then replies with int 0.
                case 1037:
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        ONetDevice.CREATOR.createFromParcel(parcel);
                    }
                    parcel.readInt();
                    parcel2.writeNoException();
                    parcel2.writeInt(0);
                    return true;
                // A missing bundle reaches getServiceInfo as null. The returned string, including
                // null, is written as it is.
                case 1038: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle createFromParcel = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
                    String serviceInfo = getServiceInfo(createFromParcel);
                    parcel2.writeNoException();
                    parcel2.writeString(serviceInfo);
                    return true;
                }
                // Reads only a scan callback binder.
                case 1039:
                    parcel.enforceInterface(DESCRIPTOR);
                    IONetScanCallback.Stub.asInterface(parcel.readStrongBinder());
                    parcel2.writeNoException();
                    return true;
                // Reads an advertise callback binder and replies with int 0.
                case 1040:
                    parcel.enforceInterface(DESCRIPTOR);
                    IONetAdvertiseCallback.Stub.asInterface(parcel.readStrongBinder());
                    parcel2.writeNoException();
                    parcel2.writeInt(0);
                    return true;
                // Reads the strings in the Proxy's order (package name, service id, config), then
                // the marked bundle.
                case 1041: {
                    parcel.enforceInterface(DESCRIPTOR);
                    String str = parcel.readString();
                    String str2 = parcel.readString();
                    String str3 = parcel.readString();
                    Bundle createFromParcel = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
                    Bundle result = invokeService(str, str2, str3, createFromParcel);
                    parcel2.writeNoException();
                    // A null result is sent as marker 0, so the Proxy returns null instead of
                    // trying to read a bundle.
                    if (result != null) {
                        parcel2.writeInt(1);
                        result.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;
                }
                // This case calls getDiscoveredDevices. The Proxy reaches it through the constant
                // holding 1042, while getConnectedDevices travels as 1008.
                case 1042: {
                    parcel.enforceInterface(DESCRIPTOR);
                    List<ONetDevice> discoveredDevices = getDiscoveredDevices(parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                    parcel2.writeNoException();
                    // A null list is written with a length of -1, so createTypedArrayList on the
                    // caller side yields null.
                    parcel2.writeTypedList(discoveredDevices);
                    return true;
                }
                // Reads an int array, an int and an optional bundle, then replies with the header
                // alone.
                case 1043:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel.createIntArray();
                    parcel.readInt();
                    if (parcel.readInt() != 0) {
                        Bundle.CREATOR.createFromParcel(parcel);
                    }
                    parcel2.writeNoException();
                    return true;
                // Reads one int and replies with int 0.
                case 1044:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel.readInt();
                    parcel2.writeNoException();
                    parcel2.writeInt(0);
                    return true;
                // Reads an optional QR code request option, then a QR code message callback
                // binder.
                case 1045:
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        QrCodeRequestOption.CREATOR.createFromParcel(parcel);
                    }
                    IQrCodeMessageCallback.Stub.asInterface(parcel.readStrongBinder());
                    parcel2.writeNoException();
                    return true;
                // Reads two strings and replies with the header alone.
                case 1046:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel.readString();
                    parcel.readString();
                    parcel2.writeNoException();
                    return true;
                // Reads an optional device and an int. Unlike code 1037, nothing follows the
                // header.
                case 1047:
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        ONetDevice.CREATOR.createFromParcel(parcel);
                    }
                    parcel.readInt();
                    parcel2.writeNoException();
                    return true;
                // No arguments. Replies with int 0.
                case 1048:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel2.writeNoException();
                    parcel2.writeInt(0);
                    return true;
                // Reads an ISenselessConnectionCallback binder and replies with the header alone.
                case 1049:
                    parcel.enforceInterface(DESCRIPTOR);
                    ISenselessConnectionCallback.Stub.asInterface(parcel.readStrongBinder());
                    parcel2.writeNoException();
                    return true;
                case 1050:
                    parcel.enforceInterface(DESCRIPTOR);
                    parcel2.writeNoException();
                    return true;
                // Codes not matched in the 1001 to 1050 block fall through to the 2001 to 2008
                // switch, then to the 3001 to 3010 switch, before reaching Binder's own handler.
                default:
                    switch (i) {
                        // These four topic codes share one layout: a typed ONetTopic list, a
                        // marked optional bundle, then an IDbsEventCallback binder. The Proxy's
                        // subscribeTopics, unregisterTopics, registerTopics and publishTopics each
                        // write exactly this layout.
                        case 2001:
                        case 2003:
                        case 2004:
                        case 2005:
                            parcel.enforceInterface(DESCRIPTOR);
                            parcel.createTypedArrayList(ONetTopic.CREATOR);
                            if (parcel.readInt() != 0) {
                                Bundle.CREATOR.createFromParcel(parcel);
                            }
                            IDbsEventCallback.Stub.asInterface(parcel.readStrongBinder());
                            parcel2.writeNoException();
                            return true;
                        // This is the layout written by the Proxy's sendMessage: a marked
                        // DbsMessage, a marked bundle, then the callback binder.
                        case 2002:
                            parcel.enforceInterface(DESCRIPTOR);
                            if (parcel.readInt() != 0) {
                                DbsMessage.CREATOR.createFromParcel(parcel);
                            }
                            if (parcel.readInt() != 0) {
                                Bundle.CREATOR.createFromParcel(parcel);
                            }
                            IDbsEventCallback.Stub.asInterface(parcel.readStrongBinder());
                            parcel2.writeNoException();
                            return true;
                        // Both codes read a string followed by a marked optional bundle.
                        case 2006:
                        case 2007:
                            parcel.enforceInterface(DESCRIPTOR);
                            parcel.readString();
                            if (parcel.readInt() != 0) {
                                Bundle.CREATOR.createFromParcel(parcel);
                            }
                            parcel2.writeNoException();
                            return true;
                        // Reads two strings and an optional bundle, then replies with Bundle.EMPTY
                        // marked as present. A caller reading this reply therefore gets an empty
                        // bundle, not null.
                        case 2008: {
                            parcel.enforceInterface(DESCRIPTOR);
                            parcel.readString();
                            parcel.readString();
                            if (parcel.readInt() != 0) {
                                Bundle.CREATOR.createFromParcel(parcel);
                            }
                            Bundle callService = Bundle.EMPTY;
                            parcel2.writeNoException();
                            if (callService != null) {
                                parcel2.writeInt(1);
                                callService.writeToParcel(parcel2, 1);
                            } else {
                                parcel2.writeInt(0);
                            }
                            return true;
                        }
                        default:
                            switch (i) {
                                // Reads an IDbrEventCallback binder and replies with the header
                                // alone.
                                case 3001:
                                    parcel.enforceInterface(DESCRIPTOR);
                                    IDbrEventCallback.Stub.asInterface(parcel.readStrongBinder());
                                    parcel2.writeNoException();
                                    return true;
                                // Layout is a string list, an int, a byte array, then an
                                // IResultCallback binder.
                                case 3002:
                                    parcel.enforceInterface(DESCRIPTOR);
                                    parcel.createStringArrayList();
                                    parcel.readInt();
                                    parcel.createByteArray();
                                    IResultCallback.Stub.asInterface(parcel.readStrongBinder());
                                    parcel2.writeNoException();
                                    return true;
                                // Layout is a byte array, then an IResultCallback binder.
                                case 3003:
                                    parcel.enforceInterface(DESCRIPTOR);
                                    parcel.createByteArray();
                                    IResultCallback.Stub.asInterface(parcel.readStrongBinder());
                                    parcel2.writeNoException();
                                    return true;
                                // writeStringList(null) writes a length of -1, so a caller reading
                                // with createStringArrayList gets null.
                                case 3004:
                                case 3005:
                                    parcel.enforceInterface(DESCRIPTOR);
                                    parcel2.writeNoException();
                                    parcel2.writeStringList(null);
                                    return true;
                                case 3006:
                                    parcel.enforceInterface(DESCRIPTOR);
                                    parcel2.writeNoException();
                                    return true;
                                // Layout is two strings, a marked optional Uri, then an
                                // IFileTransferResultCallback binder.
                                case 3007:
                                    parcel.enforceInterface(DESCRIPTOR);
                                    parcel.readString();
                                    parcel.readString();
                                    if (parcel.readInt() != 0) {
                                        Uri.CREATOR.createFromParcel(parcel);
                                    }
                                    IFileTransferResultCallback.Stub.asInterface(parcel.readStrongBinder());
                                    parcel2.writeNoException();
                                    return true;
                                // Both codes read two strings and reply with the header alone.
                                case 3008:
                                case 3010:
                                    parcel.enforceInterface(DESCRIPTOR);
                                    parcel.readString();
                                    parcel.readString();
                                    parcel2.writeNoException();
                                    return true;
                                // Reads a string and a marked optional Uri.
                                case 3009:
                                    parcel.enforceInterface(DESCRIPTOR);
                                    parcel.readString();
                                    if (parcel.readInt() != 0) {
                                        Uri.CREATOR.createFromParcel(parcel);
                                    }
                                    parcel2.writeNoException();
                                    return true;
                                // Anything still unmatched, including codes 1024 to 1029, goes to
                                // Binder.onTransact. That handles the standard system codes and
                                // returns false for the rest.
                                default:
                                    return super.onTransact(i, parcel, parcel2, i2);
                            }
                    }
            }
        }

        /**
         * Returns the Stub itself, since it is the binder object handed out to callers.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side, used when asInterface gets a binder it cannot resolve locally. Each method
         * follows one pattern: obtain a request and a reply Parcel, write DESCRIPTOR and the
         * arguments, and transact synchronously. readException then rethrows any exception the
         * service reported, the result is read, and finally both parcels are recycled whether or
         * not the call failed.
         */
        public static class Proxy implements IONetService {
            /**
             * Binder of the remote service. The constructor sets it and asBinder returns it.
             */
            public IBinder remote;

            /**
             * The bundle must be non-null here, because marker 1 is written unconditionally and
             * bundle.writeToParcel is then called on it.
             */
            @Override // com.oplus.onet.IONetService
            public final List<ONetDevice> searchDevicesByIds(int i, List<String> list, Bundle bundle) throws RemoteException {
                // Both parcels come from the Parcel pool and are returned in finally. The result
                // list is fully built before that happens, so it does not rely on the recycled
                // reply.
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeInt(i);
                    partialErrorResult.writeStringList(list);
                    partialErrorResult.writeInt(1);
                    bundle.writeToParcel(partialErrorResult, 0);
                    // Flag 0 makes this a two-way call that blocks until the service replies.
                    this.remote.transact(1007, partialErrorResult, partialErrorReply, 0);
                    // readException consumes the header written by writeNoException, or rethrows
                    // the exception the service wrote in its place, before any result is read.
                    partialErrorReply.readException();
                    return partialErrorReply.createTypedArrayList(ONetDevice.CREATOR);
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            /**
             * Unlike searchDevicesByIds, this method accepts a null bundle and sends it as marker
             * 0.
             */
            @Override // com.oplus.onet.IONetService
            public final String getServiceInfo(Bundle bundle) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (bundle != null) {
                        partialErrorResult.writeInt(1);
                        bundle.writeToParcel(partialErrorResult, 0);
                    } else {
                        partialErrorResult.writeInt(0);
                    }
                    this.remote.transact(Stub.METHOD_GET_SERVICE_INFO, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                    return partialErrorReply.readString();
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            // Rethrows any throwable without it having to be declared.
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
                // The cast to T is unchecked and erased, so the original throwable, checked or
                // not, is thrown unchanged. The RuntimeException return type only lets callers
                // write throw rethrowUnchecked(th) to end their control flow.
                throw (T) th;
            }

            /**
             * A null callback is sent as a null binder instead of failing.
             */
            @Override // com.oplus.onet.IONetService
            public final void registerNearbyCallback(INearbyDevicesCallback iNearbyDevicesCallback) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeStrongBinder(iNearbyDevicesCallback != null ? iNearbyDevicesCallback.asBinder() : null);
                    this.remote.transact(1022, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            /**
             * Returns the remote binder. Passing it to asInterface again builds a new Proxy rather
             * than returning this object.
             */
            @Override // com.oplus.onet.IONetService
            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Keeps the binder without checking it. asInterface only calls this constructor with a
             * non-null binder.
             */
            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * The topic list goes through writeTypedList, which sends -1 for a null list. The
             * bundle must be non-null because it is written without a check.
             */
            @Override // com.oplus.onet.IONetService
            public final void registerTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeTypedList(list);
                    partialErrorResult.writeInt(1);
                    bundle.writeToParcel(partialErrorResult, 0);
                    partialErrorResult.writeStrongBinder(iDbsEventCallback != null ? iDbsEventCallback.asBinder() : null);
                    this.remote.transact(2004, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            @Override // com.oplus.onet.IONetService
            public final void unregisterTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeTypedList(list);
                    partialErrorResult.writeInt(1);
                    bundle.writeToParcel(partialErrorResult, 0);
                    partialErrorResult.writeStrongBinder(iDbsEventCallback != null ? iDbsEventCallback.asBinder() : null);
                    this.remote.transact(2003, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            /**
             * Unlike the other callback registrations, iLinkManager must be non-null here, because
             * asBinder is called on it directly.
             */
            @Override // com.oplus.onet.IONetService
            public final void registerLinkManager(ILinkManager iLinkManager) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeStrongBinder(iLinkManager.asBinder());
                    this.remote.transact(Stub.METHOD_REGISTER_LINK_MANAGER, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            /**
             * Reads back the int that case 1004 writes after the header.
             */
            @Override // com.oplus.onet.IONetService
            public final int getAbilityStatus(String str, int i) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeString(str);
                    partialErrorResult.writeInt(i);
                    this.remote.transact(Stub.METHOD_GET_ABILITY_STATUS, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                    return partialErrorReply.readInt();
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            /**
             * Sent as 2001, the first of the four topic codes that onTransact handles in one
             * shared case.
             */
            @Override // com.oplus.onet.IONetService
            public final void subscribeTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeTypedList(list);
                    partialErrorResult.writeInt(1);
                    bundle.writeToParcel(partialErrorResult, 0);
                    partialErrorResult.writeStrongBinder(iDbsEventCallback != null ? iDbsEventCallback.asBinder() : null);
                    this.remote.transact(2001, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            /**
             * createTypedArrayList rebuilds each device with ONetDevice.CREATOR, in the order the
             * service wrote them.
             */
            @Override // com.oplus.onet.IONetService
            public final List<ONetDevice> getConnectedDevices(int i, Bundle bundle) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeInt(i);
                    if (bundle != null) {
                        partialErrorResult.writeInt(1);
                        bundle.writeToParcel(partialErrorResult, 0);
                    } else {
                        partialErrorResult.writeInt(0);
                    }
                    this.remote.transact(1008, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                    return partialErrorReply.createTypedArrayList(ONetDevice.CREATOR);
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            @Override // com.oplus.onet.IONetService
            public final List<ONetDevice> getDiscoveredDevices(Bundle bundle) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeInt(1);
                    bundle.writeToParcel(partialErrorResult, 0);
                    // METHOD_GET_CONNECTED_DEVICES holds 1042, the code whose handler calls
                    // getDiscoveredDevices.
                    this.remote.transact(METHOD_GET_CONNECTED_DEVICES, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                    return partialErrorReply.createTypedArrayList(ONetDevice.CREATOR);
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            @Override // com.oplus.onet.IONetService
            public final void publishTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeTypedList(list);
                    partialErrorResult.writeInt(1);
                    bundle.writeToParcel(partialErrorResult, 0);
                    partialErrorResult.writeStrongBinder(iDbsEventCallback != null ? iDbsEventCallback.asBinder() : null);
                    this.remote.transact(2005, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            /**
             * Both dbsMessage and bundle must be non-null, since each is written after a fixed
             * marker of 1. The callback is cast to IDbsEventCallback.Stub, so only null or a local
             * Stub instance works. Any other implementation fails with ClassCastException before
             * the transaction is sent.
             */
            @Override // com.oplus.onet.IONetService
            public final void sendMessage(DbsMessage dbsMessage, Bundle bundle, IDbsEventCallback iDbsEventCallback) {
                try {
                    Parcel partialErrorResult = Parcel.obtain();
                    Parcel partialErrorReply = Parcel.obtain();
                    try {
                        partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                        partialErrorResult.writeInt(1);
                        dbsMessage.writeToParcel(partialErrorResult, 0);
                        partialErrorResult.writeInt(1);
                        bundle.writeToParcel(partialErrorResult, 0);
                        partialErrorResult.writeStrongBinder((IDbsEventCallback.Stub) iDbsEventCallback);
                        this.remote.transact(2002, partialErrorResult, partialErrorReply, 0);
                        partialErrorReply.readException();
                    } finally {
                        partialErrorReply.recycle();
                        partialErrorResult.recycle();
                    }
                } catch (Throwable th) {
                    throw rethrowUnchecked(th);
                }
            }

            @Override // com.oplus.onet.IONetService
            public final Bundle invokeService(String str, String str2, String str3, Bundle bundle) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeString(str);
                    partialErrorResult.writeString(str2);
                    partialErrorResult.writeString(str3);
                    if (bundle != null) {
                        partialErrorResult.writeInt(1);
                        bundle.writeToParcel(partialErrorResult, 0);
                    } else {
                        partialErrorResult.writeInt(0);
                    }
                    this.remote.transact(Stub.METHOD_INVOKE_SERVICE, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                    // The bundle is unparceled inside the try, so it is complete before the reply
                    // parcel is recycled.
                    return partialErrorReply.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(partialErrorReply) : null;
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            @Override // com.oplus.onet.IONetService
            public final boolean isAbilitySupported(String str, int i) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeString(str);
                    partialErrorResult.writeInt(i);
                    this.remote.transact(Stub.METHOD_IS_ABILITY_SUPPORTED, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                    return partialErrorReply.readInt() != 0;
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            @Override // com.oplus.onet.IONetService
            public final void registerAbilityCallback(IAbilityCallback iAbilityCallback) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeStrongBinder(iAbilityCallback != null ? iAbilityCallback.asBinder() : null);
                    this.remote.transact(Stub.METHOD_REGISTER_ABILITY_CALLBACK, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }

            /**
             * A null byte array is allowed: writeByteArray sends length -1 and the service side
             * receives null.
             */
            @Override // com.oplus.onet.IONetService
            public final boolean sendData(byte[] bArr, String str, int i) throws RemoteException {
                Parcel partialErrorResult = Parcel.obtain();
                Parcel partialErrorReply = Parcel.obtain();
                try {
                    partialErrorResult.writeInterfaceToken(Stub.DESCRIPTOR);
                    partialErrorResult.writeByteArray(bArr);
                    partialErrorResult.writeString(str);
                    partialErrorResult.writeInt(i);
                    this.remote.transact(Stub.METHOD_SEND_DATA, partialErrorResult, partialErrorReply, 0);
                    partialErrorReply.readException();
                    return partialErrorReply.readInt() != 0;
                } finally {
                    partialErrorReply.recycle();
                    partialErrorResult.recycle();
                }
            }
        }
    }

    /**
     * An implementation with no behavior: queries answer null, 0 or false, and every void method
     * returns at once. Its asBinder returns null, so it is not backed by any binder.
     */
    class Default implements IONetService {
        @Override // com.oplus.onet.IONetService
        public final IBinder asBinder() {
            return null;
        }

        @Override // com.oplus.onet.IONetService
        public final int getAbilityStatus(String str, int i) {
            return 0;
        }

        /**
         * Returns null rather than an empty list, so callers must handle null.
         */
        @Override // com.oplus.onet.IONetService
        public final List<ONetDevice> getConnectedDevices(int i, Bundle bundle) {
            return null;
        }

        @Override // com.oplus.onet.IONetService
        public final List<ONetDevice> getDiscoveredDevices(Bundle bundle) {
            return null;
        }

        @Override // com.oplus.onet.IONetService
        public final String getServiceInfo(Bundle bundle) {
            return null;
        }

        @Override // com.oplus.onet.IONetService
        public final Bundle invokeService(String str, String str2, String str3, Bundle bundle) {
            return null;
        }

        @Override // com.oplus.onet.IONetService
        public final boolean isAbilitySupported(String str, int i) {
            return false;
        }

        @Override // com.oplus.onet.IONetService
        public final void publishTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) {
        }

        @Override // com.oplus.onet.IONetService
        public final void registerAbilityCallback(IAbilityCallback iAbilityCallback) {
        }

        @Override // com.oplus.onet.IONetService
        public final void registerLinkManager(ILinkManager iLinkManager) {
        }

        @Override // com.oplus.onet.IONetService
        public final void registerNearbyCallback(INearbyDevicesCallback iNearbyDevicesCallback) {
        }

        @Override // com.oplus.onet.IONetService
        public final void registerTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) {
        }

        @Override // com.oplus.onet.IONetService
        public final boolean sendData(byte[] bArr, String str, int i) {
            return false;
        }

        @Override // com.oplus.onet.IONetService
        public final void sendMessage(DbsMessage dbsMessage, Bundle bundle, IDbsEventCallback iDbsEventCallback) {
        }

        @Override // com.oplus.onet.IONetService
        public final List<ONetDevice> searchDevicesByIds(int i, List<String> list, Bundle bundle) {
            return null;
        }

        @Override // com.oplus.onet.IONetService
        public final void subscribeTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) {
        }

        @Override // com.oplus.onet.IONetService
        public final void unregisterTopics(List<ONetTopic> list, Bundle bundle, IDbsEventCallback iDbsEventCallback) {
        }
    }
}
