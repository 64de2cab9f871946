/*
 * Three int counters plus an abstract key. pv and click have getters and setters, uv has only a
 * setter, and each counter starts at 0.
 */
package com.melveto.android.track.model;

/**
 * @Description 统计基类：pv、点击、uv 计数，相同 key 的记录上传前合并
 */
public abstract class BaseStatistics {

    private int pv;
    private int click;
    private int uv;

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    public abstract String getKey();
}
