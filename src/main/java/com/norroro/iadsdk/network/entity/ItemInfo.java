package com.norroro.iadsdk.network.entity;

/**
 * One resource item: type, name, resource URL and script.
 */
public class ItemInfo {
    //类型
    public int type;
    //名称
    public String name;
    //资源地址
    public String url;
    //脚本
    public String value;
}
