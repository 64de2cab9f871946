package com.norroro.iadsdk.utils;

/**
 * 类检测工具
 */
public class ClassUtils {
    /**
     * 判断类是否存在，用于检测可选的广告平台 SDK 是否打包
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
