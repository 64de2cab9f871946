package com.norroro.iadsdk.network.entity;

/**
 * 拉起游戏请求参数，sign 由其余参数与 signKey 计算
 */
public class LaunchRequest {
    /**
     * 终端信息
     */
    public TerminalInfo terminal;
    /**
     * 展示位ID
     */
    public int positionId;
    /**
     * 应用ID
     */
    public String appId;
    /**
     * 用户ID
     */
    public String appUserId;
    /**
     * 用户昵称
     */
    public String appUserName;
    /**
     * 手机号
     */
    public String phone;
    /**
     * 头像地址
     */
    public String iconUrl;
    /**
     * 时间戳（毫秒）
     */
    public String timeStamp;
    /**
     * 签名
     */
    public String sign;
}
