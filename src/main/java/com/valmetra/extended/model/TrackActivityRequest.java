/*
 * Plain Gson request bean. Each setter fills one JSON key, named by its @SerializedName. Fields
 * left unset stay null, and Gson leaves null fields out of its output by default. No value is
 * checked or formatted here; callers supply the finished strings.
 */
package com.valmetra.extended.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of Service.trackUserActivity: the app and device a user is on, sent when the app returns
 * to the foreground.
 */
public class TrackActivityRequest {

    /**
     * Every value is a string, including versions, so numbers are sent exactly as the caller
     * formats them.
     */
    @SerializedName("appOS")
    private String appOS;
    @SerializedName("appName")
    private String appName;
    /**
     * The app's own version, distinct from deviceOSVersion below, which describes the device's
     * operating system.
     */
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("deviceOSVersion")
    private String deviceOSVersion;
    @SerializedName("deviceManufacturer")
    private String deviceManufacturer;
    @SerializedName("deviceModel")
    private String deviceModel;
    /**
     * Sent exactly as set; this class enforces no time-zone format, so the caller decides between
     * an ID or an offset.
     */
    @SerializedName("userTimeZone")
    private String userTimeZone;
    /**
     * The only field that names the user; if it is left null, the key is left out of the JSON by
     * default.
     */
    @SerializedName("userName")
    private String userName;

    public String getAppOS() {
        return appOS;
    }

    public void setAppOS(String appOS) {
        this.appOS = appOS;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getUserTimeZone() {
        return userTimeZone;
    }

    public void setUserTimeZone(String userTimeZone) {
        this.userTimeZone = userTimeZone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
