package com.heytap.accessory.bean;

import u1.b_2;

/**
 * Plain mutable holder: setters store values as given, with no null, format or range checks, and
 * nothing is synchronized. equals and hashCode are not overridden, so two instances holding the
 * same values still compare unequal.
 */
public class QRCodeInfo {

    /**
     * If never set, this reads as 0 rather than null, so a real 0 cannot be told apart from a
     * missing value.
     */
    @b_2("AdvFreqV2")
    private int mAdvFreq;

    /**
     * Deprecated, yet still read and written through its getter and setter like every other field.
     */
    @b_2("AdvChannelV2")
    @Deprecated
    private String mAdvChannel;

    @b_2("BtMacV2")
    private String mBtMac;

    @b_2("DeviceIdV2")
    private String mDeviceId;

    /**
     * Like mAdvFreq, this reads as 0 when never set.
     */
    @b_2("DeviceTypeV2")
    private int mDeviceType;

    @b_2("MacV2")
    private String mMac;

    @b_2("ModelIdV2")
    private String mModelId;

    @b_2("NameV2")
    private String mName;

    @b_2("PassphraseV2")
    private String mPassphrase;

    @b_2("ServerIpV2")
    private String mServerIp;

    /**
     * Held as a String, so it may hold text that is not a port number, and any numeric use needs
     * parsing first.
     */
    @b_2("ServerPortV2")
    @Deprecated
    private String mServerPort;

    @b_2("SsidV2")
    private String mSsid;

    @b_2("TypeV2")
    private String mType;

    @b_2("DeviceKscV2")
    private String mDeviceKsc;

    @b_2("DeviceKscAliasV2")
    private String mDeviceKscAlias;

    public String getAdvChannel() {
        return mAdvChannel;
    }

    public int getAdvFreq() {
        return mAdvFreq;
    }

    public String getBtMac() {
        return mBtMac;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceKsc() {
        return mDeviceKsc;
    }

    public String getDeviceKscAlias() {
        return mDeviceKscAlias;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public String getMac() {
        return mMac;
    }

    public String getModelId() {
        return mModelId;
    }

    public String getName() {
        return mName;
    }

    public String getPassphrase() {
        return mPassphrase;
    }

    public String getServerIp() {
        return mServerIp;
    }

    public String getServerPort() {
        return mServerPort;
    }

    public String getSsid() {
        return mSsid;
    }

    public String getType() {
        return mType;
    }

    public void setAdvChannel(String advChannel) {
        mAdvChannel = advChannel;
    }

    public void setAdvFreq(int advFreq) {
        mAdvFreq = advFreq;
    }

    public void setBtMac(String btMac) {
        mBtMac = btMac;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setDeviceKsc(String deviceKsc) {
        mDeviceKsc = deviceKsc;
    }

    public void setDeviceKscAlias(String deviceKscAlias) {
        mDeviceKscAlias = deviceKscAlias;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    public void setMac(String mac) {
        mMac = mac;
    }

    public void setModelId(String modelId) {
        mModelId = modelId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPassphrase(String passphrase) {
        mPassphrase = passphrase;
    }

    public void setServerIp(String serverIp) {
        mServerIp = serverIp;
    }

    public void setServerPort(String serverPort) {
        mServerPort = serverPort;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public void setType(String type) {
        mType = type;
    }
}
