package com.norroro.iadsdk.network.entity;

/**
 * 游戏链接应答：appId 保存游戏链接（link），extend 为链接扩展字段
 */
public class GameLink extends AppKey {
    /**
     * 游戏链接扩展字段
     */
    public String extend;
}
