package com.norroro.iadsdk.utils;

/**
 * 服务器时间：保存服务器时间与本机时间的差值，getTime 返回按差值校正后的当前时间（毫秒）。
 * 差值设置前即本机时间。
 */
public class ServerClock {

    public static class Holder {
        public static final ServerClock instance = new ServerClock();
    }

    /**
     * 服务器时间 - 本机时间
     */
    public volatile long offset = 0;

    /**
     * @param serverTs 服务器时间戳（毫秒）
     */
    public void setTime(long serverTs) {
        offset = serverTs - System.currentTimeMillis();
    }

    public long getTime() {
        return System.currentTimeMillis() + offset;
    }
}
