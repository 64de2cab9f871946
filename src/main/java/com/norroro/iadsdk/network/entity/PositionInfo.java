package com.norroro.iadsdk.network.entity;

/**
 * One ad place of a PlatformInfo: place id, platform-side type, extend value and the platform's
 * code id.
 */
public class PositionInfo {
    public int placeId;
    public int placeType;
    public int extend;
    public String platformPlaceId;
}
