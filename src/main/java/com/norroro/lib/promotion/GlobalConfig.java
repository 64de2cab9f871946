package com.norroro.lib.promotion;

import com.norroro.lib.promotion.network.TerminalInfo;

/**
 * Promotion SDK 全局配置, 其他类直接读取公开字段
 */
public class GlobalConfig {

    public static GlobalConfig instance;

    public static GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }

    /*
     *  接口环境   true：测试环境  false：正式环境
     */
    public boolean isTest = false;
    /*
     * log打印开关   true：打印log  false：不打印log
     */
    public boolean logEnabled = false;

    //终端信息
    public TerminalInfo terminalInfo;
}
