/*
 * Holds a set of device and network values that Gson maps to and from JSON, each field under the
 * key in its SerializedName annotation. Gson fills the private fields directly, so the getters and
 * setters here are plain accessors that neither check nor convert anything.
 */
package com.heytap.accessory.bean;

import com.google.gson.annotations.SerializedName;

public class QRCodeInfo {

    /**
     * Every key ends in V2 and Gson matches keys case-sensitively, so JSON using other names
     * leaves fields unset.
     */
    @SerializedName("AdvFreqV2")
    private int mAdvFreq;

    /**
     * The Deprecated mark does not change Gson mapping, so this key is still read and written.
     */
    @SerializedName("AdvChannelV2")
    @Deprecated
    private String mAdvChannel;

    @SerializedName("BtMacV2")
    private String mBtMac;

    @SerializedName("DeviceIdV2")
    private String mDeviceId;

    /**
     * Gson must see a number here; a non-numeric JSON string makes parsing fail.
     */
    @SerializedName("DeviceTypeV2")
    private int mDeviceType;

    @SerializedName("MacV2")
    private String mMac;

    @SerializedName("ModelIdV2")
    private String mModelId;

    @SerializedName("NameV2")
    private String mName;

    @SerializedName("PassphraseV2")
    private String mPassphrase;

    @SerializedName("ServerIpV2")
    private String mServerIp;

    /**
     * Kept as text, so a port sent as a JSON number is read as its digits, and callers must parse
     * it themselves.
     */
    @SerializedName("ServerPortV2")
    @Deprecated
    private String mServerPort;

    @SerializedName("SsidV2")
    private String mSsid;

    @SerializedName("TypeV2")
    private String mType;

    @SerializedName("DeviceKscV2")
    private String mDeviceKsc;

    @SerializedName("DeviceKscAliasV2")
    private String mDeviceKscAlias;

    /**
     * Every String getter returns null when its key was absent from the parsed JSON.
     */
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

    /**
     * Setters accept null; with default Gson settings, null fields are left out when serialized.
     */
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
