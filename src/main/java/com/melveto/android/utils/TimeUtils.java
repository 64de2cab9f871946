/*
 * Static helpers that format epoch-millisecond timestamps and durations, compare dates and set a
 * time of day. Calendar-based work uses the default time zone and locale. Each call creates its
 * own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.melveto.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public final static String PATTERN_DATE_YYYY_MM_DD = "yyyy-MM-dd";

    public final static String PATTERN_DATE_YYYY_MM = "yyyyMM";

    public final static String PATTERN_DATE_HH_MM_SS = "HH:mm:ss";

    public final static String PATTERN_DATE_HH_MM = "HH:mm";

    public final static String PATTERN_DATE_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats in the default time zone with one of the pattern constants or any SimpleDateFormat
     * pattern.
     */
    public static String timestamp2DateString(String pattern, long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = new Date(timestamp);
        return simpleDateFormat.format(date);
    }

    /**
     * Zero or negative input gives "00:00". Otherwise it shows whole minutes and leftover seconds,
     * each padded to two digits: 125,000 gives "02:05". Minutes are not capped, so 3,725,000 gives
     * "62:05".
     */
    public static String millis2MinString(long millis) {
        if (millis <= 0) {
            return "00:00";
        } else {
            int minute = (int) (millis / TimeUnit.MINUTES.toMillis(1));
            int second = (int) (millis / TimeUnit.SECONDS.toMillis(1) - minute * TimeUnit.MINUTES.toSeconds(1));
            String minuteStr = (minute < 10 ? String.format("0%s", minute) : String.valueOf(minute)) ;
            String secondStr = (second < 10 ? String.format("0%s", second) : String.valueOf(second));
            return minuteStr + ":" + secondStr;
        }
    }

    /** Whether the first calendar's year and month come strictly before the second's; days are ignored. */
    public static boolean isMonthBefore(Calendar calendar, Calendar end) {
        return calendar.get(Calendar.YEAR) < end.get(Calendar.YEAR)
                || (calendar.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) < end.get(Calendar.MONTH));
    }

    /**
     * Compares the yyyy-MM-dd strings, so two instants match when they fall on the same local
     * calendar date at any hours.
     */
    public static boolean isSameDay(long time1, long time2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_DATE_YYYY_MM_DD, Locale.getDefault());
        String firstDate = simpleDateFormat.format(new Date(time1));
        String secondDate = simpleDateFormat.format(new Date(time2));
        return firstDate.equals(secondDate);
    }

    /**
     * Truncates to whole hours, minutes and seconds, with hours uncapped. For example, 3,725,500
     * gives 1, 2 and 5, joined with Chinese unit labels.
     */
    public static String countdownChinese(long millis) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millis);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours));
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
        return hours + "小时" + minutes + "分钟" + seconds + "秒";
    }

    /**
     * The same split with two-digit padding: 3,725,000 gives "01:02:05". Hours of 100 or more
     * print every digit.
     */
    public static String countdownColon(long millis) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millis);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours));
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
        String hourStr = (hours < 10 ? String.format("0%s", hours) : String.valueOf(hours));
        String minuteStr = (minutes < 10 ? String.format("0%s", minutes) : String.valueOf(minutes));
        String secondStr = (seconds < 10 ? String.format("0%s", seconds) : String.valueOf(seconds));
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * @param hour      24小时制
     */
    public static long getTimestampInDay(long timestamp, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
