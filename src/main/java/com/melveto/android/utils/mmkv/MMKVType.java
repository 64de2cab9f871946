/*
 * Lists the storage categories, each holding the store ID that MMKVHelper passes to
 * MMKV.mmkvWithID to open that store.
 */
package com.melveto.android.utils.mmkv;

/**
 * MMKV类型
 *
 */

public enum MMKVType {
    /**
     * 通用
     */
    COMMON("super_card"),
    /**
     * 广告
     */
    AD("super_card_ad"),
    /**
     * 打点
     */
    TRACER("super_card_tracer"),
    /**
     * 任务
     */
    TASK("super_card_task");
    private String name;

    MMKVType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


}
