/*
 * Base holder of a long timestamp, zero until set; other replies extend it.
 */
package com.norroro.iadsdk.network.entity;

public class TimestampEntity {
    /**
     * 时间戳
     */
    public long timestamp;
}
