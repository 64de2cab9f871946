/*
 * Plain holder pairing an app id string with its secret string.
 */
package com.norroro.iadsdk.network.entity;

public class AppKey {
    /**
     * 应用ID
     */
    public String appId;
    /**
     * 应用秘钥
     */
    public String secret;
}
