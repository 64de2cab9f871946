/*
 * Gathers device and app identity values into one object. Every value comes from the constructor
 * except customerId, which starts at 0 and changes only through setCustomerId. No getters are
 * declared.
 */
package com.melveto.android.api.model;

/**
 * 终端信息实体
 */
public class TerminalInfo {

    /** 平台类型 */
    private String platform = "1";
    /** 用户id */
    private long customerId = 0;
    /** 渠道编码 */
    private String ch;
    /** uid */
    private String uid;
    /** OAID 设备标识 */
    private String oaid;
    /** Android_id */
    private String androidId;
    /** mac地址 */
    private String mac;
    /** 国际移动设备身份码 */
    private String imei;
    /** 国际移动用户识别码 */
    private String imsi;
    /** 应用id */
    private String appId;
    /** app版本 */
    private String appVer;
    /** 手机品牌 */
    private String brand;
    /** 设备型号 */
    private String device;
    /** 手机系统 */
    private String osVer;
    /** 手机网络情况 */
    private String network;
    /** sdk版本 */
    private String sdkVer;
    /** ua */
    private String ua;

    /**
     * Takes fifteen String parameters in an order different from the fields, beginning with appId
     * and then ch. Swapping two arguments still compiles and silently stores values in the wrong
     * fields.
     */
    public TerminalInfo(String appId, String ch, String uid, String oaid,
                        String androidId, String mac, String imei, String imsi,
                        String appVer, String brand, String device,
                        String osVer, String network, String sdkVer, String ua) {
        this.appId = appId;
        this.ch = ch;
        this.uid = uid;
        this.oaid = oaid;
        this.androidId = androidId;
        this.mac = mac;
        this.imei = imei;
        this.imsi = imsi;
        this.appVer = appVer;
        this.brand = brand;
        this.device = device;
        this.osVer = osVer;
        this.network = network;
        this.sdkVer = sdkVer;
        this.ua = ua;
        // platform is also set to "1" where it is declared, so every instance carries "1", and no
        // method gives it another value.
        this.platform = "1";
    }

    /**
     * Until this is called, customerId keeps its initial value of 0.
     */
    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

}
