package com.norroro.iadsdk.network.entity;

/**
 * Timestamped reply whose terminal field holds an AppKey.
 */
public class TimedResponse extends TimestampEntity {
    /**
     * 应用
     */
    public AppKey terminal;
}
