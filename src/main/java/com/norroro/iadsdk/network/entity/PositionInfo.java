package com.norroro.iadsdk.network.entity;

/**
 * Size, duration and image URL, used as PlatformInfo reward entries.
 */
public class PositionInfo {
    public int width;
    public int height;
    public int duration;
    public String imageUrl;
}
