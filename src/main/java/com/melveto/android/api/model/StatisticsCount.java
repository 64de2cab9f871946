/*
 * Holds one log statistics entry (a type, a data string and a timestamp), set once by the
 * constructor; the class declares no getters or setters.
 */
package com.melveto.android.api.model;

/**
 * 日志统计信息
 */
public class StatisticsCount {

    /** 统计类型 */
    private int type;
    /** 统计信息 */
    private String data;
    /** 统计时间 */
    private long timestamp;

    public StatisticsCount(int type, String data, long timestamp) {
        this.type = type;
        this.data = data;
        this.timestamp = timestamp;
    }
}
