/*
 * Holds six plain fields that describe a relay: a package name, an activity name, an intent
 * status, relay and remind types as strings, and an integer device type. They sit behind getters
 * and setters that do no checks. No constructor sets any field, so every string starts as null and
 * deviceType starts as 0 until its setter runs.
 */
package com.oplus.synergy.bean;

public class RelayInfo {

    private String pkgName;

    private String activityName;

    private String appIntentStatus;

    private String relayType;

    private int deviceType;

    private String remindType;

    @Override
    public String toString() {
        return "RelayInfo{" + "pkgName='" + pkgName + '\'' + ", activityName='" + activityName + '\'' + ", appIntentStatus='"
                + appIntentStatus + '\'' + ", relayType='" + relayType + '\'' + ", deviceType=" + deviceType + ", remindType='"
                + remindType + '\'' + '}';
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAppIntentStatus() {
        return appIntentStatus;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getRelayType() {
        return relayType;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAppIntentStatus(String appIntentStatus) {
        this.appIntentStatus = appIntentStatus;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRelayType(String relayType) {
        this.relayType = relayType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }
}
