/*
 * Holds one game's id, name, status, integer tags, icon, launch URL and version string; every
 * field is an object reference, so each may stay null.
 */
package com.norroro.iadsdk.network.entity;

import java.util.List;

public class GameConfig {
    /**
     * 游戏ID
     */
    public String gameId;
    /**
     * 名称
     */
    public String gameName;
    /**
     * 状态
     */
    public Integer status;
    /**
     * 标签
     */
    public List<Integer> tags;
    /**
     * 图标
     */
    public String icon;
    /**
     * 游戏启动地址
     */
    public String url;
    /**
     * 游戏版本号
     */
    public String version;
}
