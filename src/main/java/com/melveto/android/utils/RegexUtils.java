package com.melveto.android.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 持卡人姓名允许的字符：汉字、英文字母和间隔号“·”（空串也算允许，删除时输入为空）
     */
    private static final Pattern ALLOWED_CHAR = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·]*$");

    public static boolean isPhone(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isAllowedChar(String str) {
        return str != null && ALLOWED_CHAR.matcher(str).matches();
    }
}
