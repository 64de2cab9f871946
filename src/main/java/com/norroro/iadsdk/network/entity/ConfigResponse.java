/*
 * Reply that adds a payload string and an app id string.
 */
package com.norroro.iadsdk.network.entity;

public class ConfigResponse extends BaseEntity {
    /**
     * 广告平台配置信息
     */
    public String payload;
    /**
     * 应用ID
     */
    public String appId;
}
