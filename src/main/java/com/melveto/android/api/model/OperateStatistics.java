/*
 * Holds one operation event code, its data string and a timestamp, set once through the
 * constructor.
 */
package com.melveto.android.api.model;

public class OperateStatistics {
    private int event;
    private String data;
    private long timestamp;

    public OperateStatistics(int event, String data, long timestamp) {
        this.event = event;
        this.data = data;
        this.timestamp = timestamp;
    }
}
