/*
 * Static string helpers: a null-or-empty test used by other classes, and money formatting from
 * cents with grouping and two decimals. Others format coupons, quantities in units of ten thousand
 * marked "W", byte sizes, price differences and distances in km. Two more strip non-digits and
 * join strings with nulls treated as empty.
 */
package com.melveto.android.utils;

import com.melveto.android.log.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final String TAG = "StringUtils";

    public static boolean isNullOrEmpty(String str) {
        return null == str || str.length() == 0;
    }

    /**
     * 分 -> 元
     */
    public static String formatPrice(long i) {
        // Scale 2 moves the decimal point: 123456 cents becomes 1234.56, printed as "1,234.56"; -5
        // gives "-0.05".
        BigDecimal bigDecimal = BigDecimal.valueOf(i, 2);
        return new DecimalFormat("#,##0.00").format(bigDecimal);
    }

    public static String formatCoupon(long i) {
        // Up to two decimals with trailing zeros dropped: 1250 gives "12.5" and 1200 gives "12".
        // DecimalFormat rounds HALF_EVEN by default.
        DecimalFormat df = new DecimalFormat("###.##");
        return df.format(i / 100.0);
    }

    private static String format2Separate(float f) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(f);
    }

    /**
     * 保留两位小数
     */
    public static String formatQuantity(int i) {
        // Values below 10000, negatives included, print as is; 123456 becomes 12.3456, printed as
        // "12.35W".
        if (i < 10000) {
            return String.valueOf(i);
        } else {
            DecimalFormat df = new DecimalFormat("#,###.##");
            return df.format(i / 10000.0) + "W";
        }
    }

    /**
     * Divides by 1024 per unit and stops at the first unit below 1. For example, 1536 gives 1.5
     * KB, printed "1.50KB" with HALF_UP at two places. Below 1024 the raw double prints, so 512
     * gives "512.0B".
     */
    public static String formatSize(double fileSize) {
        double kiloByte = fileSize/1024;
        if(kiloByte < 1) {
            return fileSize + "B";
        }

        double megaByte = kiloByte/1024;
        if(megaByte < 1) {
            BigDecimal result1 = BigDecimal.valueOf(kiloByte);
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte/1024;
        if(gigaByte < 1) {
            BigDecimal result2  = BigDecimal.valueOf(megaByte);
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte/1024;
        if(teraBytes < 1) {
            BigDecimal result3 = BigDecimal.valueOf(gigaByte);
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = BigDecimal.valueOf(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    /**
     * Sale minus cost as floats, formatted like prices, so "99.9" and "59.9" give "40.00". A null
     * or unparsable input makes parseFloat throw, which is logged and returns null.
     */
    public static String getDiscount(String sale_price_yuan, String cost_price_yuan){
        try {
            float dis = Float.parseFloat(sale_price_yuan) - Float.parseFloat(cost_price_yuan);
            return format2Separate(dis);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    /**
     * 获取字符串中的数字
     */
    public static String getNumeric(String str) {
        // Removes every character that is not a digit, signs and decimal points included: "a1-2b3"
        // gives "123". A null str throws.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

    public static String formatDistance(float i) {
        // Metres to km. Going through Double.toString hands BigDecimal the printed decimal, so
        // 1234 rounds HALF_UP to "1.23km".
        String distanceStr = Double.toString(i/1000f);
        BigDecimal bigDecimal = new BigDecimal(distanceStr);
        String result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "km";
        return result;
    }

    /**
     * 字符串拼接（解决拼接字符串含null变null的字符）
     *
     * @param strArr 可变长度参数数组
     */
    public static String splice(String... strArr) {
        // A null array or no arguments gives "". Null elements add nothing, so splice("a", null,
        // "b") gives "ab".
        if (strArr == null || strArr.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : strArr) {
            stringBuilder.append(ifNullThenEmpty(str));
        }
        return stringBuilder.toString();
    }

    public static String ifNullThenEmpty(String str) {
        return str == null ? "" : str;
    }
}
