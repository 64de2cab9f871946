package com.norroro.iadsdk.network.entity;

/**
 * Timestamped reply whose terminal field holds a GameLink.
 */
public class TimedResponse extends TimestampEntity {
    /**
     * 应用
     */
    public GameLink terminal;
}
