/*
 * Holds the description of the device and app that goes into a promotion network request: channel,
 * app and SDK identity, network state, device identifiers and a nested DeviceInfo with environment
 * details. Every field is public and can also be read or written through a plain getter and
 * setter, with no checks and no copying, so callers may fill it either way. String fields and
 * environmentInfo stay null until set, and the int fields stay 0.
 */
package com.norroro.lib.promotion.network;

/**
 * Promotion SDK声明的网络请求POJO对象
 */
public class TerminalInfo {

    /**
     * 渠道ID
     */
    public String ch;

    /**
     * APP应用ID
     */
    public String appId;

    /**
     * Android Id
     */
    public String androidId;

    /**
     * Device brand; it has no javadoc of its own and is reached through getBrand and setBrand.
     */
    public String brand;

    /**
     * APP移动端用户使用的唯一标识ID
     */
    public String uid;

    /**
     * 应用版本号
     */
    public int appVer;

    /**
     * 用户网络状态
     */
    public int network;

    /**
     * SDK版本号
     */
    public int sdkVer;

    /**
     * 用户代理
     */
    public String ua;

    /**
     * 用户手机系统操作系统版本
     */
    public String osVer;

    /**
     * 用户手机的MAC地址
     */
    public String mac;

    /**
     * 用户手机中的IMEI
     */
    public String imei;

    /**
     * 用户手机中的IMSI
     */
    public String imsi;

    /**
     * 用户手机设备
     */
    public String device;


    /**
     * OAID value for the device; it has no javadoc and is set through setOaId, for example with
     * the string the OAID helpers deliver, which may be empty.
     */
    public String oaId;

    /**
     * 设备环境参数信息
     */
    public DeviceInfo environmentInfo;

    /**
     * The accessor is named for the channel but reads the field ch, so the accessor name and the
     * field name differ.
     */
    public String getChannelId() {
        return ch;
    }

    /**
     * @param ch 渠道ID
     */
    public void setChannelId(String ch) {
        // Stored as given; null or empty values are not rejected.
        this.ch = ch;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * @param appId APP应用ID
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUid() {
        return uid;
    }

    /**
     * @param uid APP移动端用户使用的唯一标识ID
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Reads 0 when no version has been set, because it is a primitive int.
     */
    public int getAppVer() {
        return appVer;
    }

    /**
     * @param appVer 应用版本号
     */
    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    /**
     * The network state is a bare int with no mapping defined here; it is 0 until set.
     */
    public int getNetwork() {
        return network;
    }

    /**
     * @param network 用户网络状态
     */
    public void setNetwork(int network) {
        this.network = network;
    }

    public String getAndroidId() {
        return androidId;
    }

    /**
     * Unlike most setters here, it has no javadoc, but it works the same way: a direct assignment.
     */
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * Reads 0 when unset, so 0 cannot tell an unset SDK version from one that was set to zero.
     */
    public int getSdkVer() {
        return sdkVer;
    }

    /**
     * @param sdkVer SDK版本号
     */
    public void setSdkVer(int sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getUa() {
        return ua;
    }

    /**
     * @param ua 用户代理
     */
    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getOsVer() {
        return osVer;
    }

    /**
     * @param osVer 用户手机系统操作系统版本
     */
    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getMac() {
        return mac;
    }

    /**
     * @param mac 用户手机的MAC地址
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Returns whatever was stored, possibly null.
     */
    public String getImei() {
        return imei;
    }

    /**
     * @param imei 用户手机中的IMEI
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    /**
     * @param imsi 用户手机中的IMSI
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getDevice() {
        return device;
    }

    /**
     * @param device 用户手机设备
     */
    public void setDevice(String device) {
        this.device = device;
    }


    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }


    /**
     * The nested DeviceInfo is shared by reference, so changes made through the returned object
     * show up in this instance.
     */
    public DeviceInfo getEnvironmentInfo() {
        return environmentInfo;
    }

    public void setEnvironmentInfo(DeviceInfo environmentInfo) {
        this.environmentInfo = environmentInfo;
    }


    public String getOaId() {
        return oaId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }


}
