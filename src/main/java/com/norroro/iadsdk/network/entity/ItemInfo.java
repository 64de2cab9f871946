package com.norroro.iadsdk.network.entity;

/**
 * One resource item: resources version, name, resource URL and the item's full JSON text.
 */
public class ItemInfo {
    //资源版本
    public int resourcesVersion;
    //名称
    public String name;
    //资源地址
    public String url;
    //完整配置 JSON
    public String configJson;
}
