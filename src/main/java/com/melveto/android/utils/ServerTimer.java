/*
 * A process-wide singleton that holds the offset between a server-reported time and the local
 * clock. getServerTime then returns local time corrected by that offset. Both accessors are
 * synchronized on the instance.
 */
package com.melveto.android.utils;

import java.util.Calendar;

public class ServerTimer {

    /**
     * Zero until a setServerTime call is accepted, so getServerTime returns the shifted local
     * value until then.
     */
    private long mDeltaTime = 0;

    private static final long MIN_SERVER_TIME = 1577808000000L;

    private static class SingletonHolder {
        private static final ServerTimer INSTANCE = new ServerTimer();
    }

    private ServerTimer() {
    }

    public static ServerTimer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void setServerTime(long serverTime) {
        // Values below the fixed floor are ignored and the previous offset is kept.
        if (serverTime < MIN_SERVER_TIME) {
            return;
        }
        // Example: server 1,000,000 with local 990,000 gives delta 10,000; 5 s later getServerTime
        // returns 995,000 + 10,000 = 1,005,000.
        mDeltaTime = serverTime - getLocalUTCTimestamp();
    }

    public synchronized long getServerTime() {
        return (getLocalUTCTimestamp() + mDeltaTime);
    }

    /**
     * Both accessors apply the same zone-and-DST shift, so it cancels out of the result while the
     * offsets stay unchanged.
     */
    private long getLocalUTCTimestamp() {
        Calendar calendar = Calendar.getInstance();
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        calendar.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        return calendar.getTimeInMillis();
    }
}
