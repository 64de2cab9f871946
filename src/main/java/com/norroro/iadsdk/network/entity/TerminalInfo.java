package com.norroro.iadsdk.network.entity;

/**
 * 终端信息，由 GlobalConfig 初始化时填写，随请求以 terminalInfo 上报
 */
public class TerminalInfo {
    /**
     * 应用ID
     */
    public String appId;
    /**
     * 渠道
     */
    public String channel;
    /**
     * 系统版本（SDK_INT）
     */
    public int systemType;
    /**
     * 应用版本号（versionCode）
     */
    public int systemVersion;
    /**
     * 品牌
     */
    public String manufacturer;
    /**
     * 机型
     */
    public String model;
    /**
     * SDK 版本
     */
    public int sdkVersion;
    /**
     * 联网方式: 0 无网络, 1 未知, 2 2G, 3 3G, 4 4G, 5 WIFI
     */
    public int connected;
    /**
     * 设备唯一ID
     */
    public String uid;

    public String getUid() {
        return uid;
    }
}
