/*
 * Decides whether a statistic key is a first visit for the current day, keeping one UVRecord per
 * category in the tracer MMKV store. The three public checks differ only in the storage key they
 * pass to isUv, so marketing block, material and privilege keys are tracked apart. A true result
 * also records the key, so asking again the same day returns false.
 */
package com.melveto.android.track.utils;

import com.melveto.android.track.model.UVRecord;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.TimeUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

/**
 * @Description 数据统计工具类
 */

public class TraceUtils {

    private static final String KEY_RECORD_MARKETING_BLOCK = "RECORD_MARKETING_BLOCK";
    private static final String KEY_RECORD_MATERIAL = "RECORD_MATERIAL";
    private static final String KEY_RECORD_PRIVILEGE = "RECORD_PRIVILEGE";
    private static final MMKVHelper.MMKVProvider MMKV = MMKVHelper.getInstance().getMMKV(MMKVType.TRACER);

    public static boolean isMarketingBlockUv(String key) {
        return isUv(KEY_RECORD_MARKETING_BLOCK, key);
    }

    public static boolean isMaterialUv(String key) {
        return isUv(KEY_RECORD_MATERIAL, key);
    }

    public static boolean isPrivilegeUv(String key) {
        return isUv(KEY_RECORD_PRIVILEGE, key);
    }

    private static boolean isUv(String mmkvKey, String statisticsKey) {
        boolean isUv = true;
        long updateTime = ServerTimer.getInstance().getServerTime();

        UVRecord uvRecord = MMKV.get(mmkvKey, UVRecord.class, new UVRecord());
        if (TimeUtils.isSameDay(updateTime, uvRecord.getLastUpdateTime())) {
            // 今天已有记录
            if (uvRecord.isRecordExist(statisticsKey)) {
                // uv已经存在,return
                isUv = false;
            }
        } else {
            // A record from another day is replaced with an empty one, so keys seen on an earlier
            // day count as new today.
            uvRecord = new UVRecord();
        }

        if (isUv) {
            // 新写入uv
            uvRecord.addRecord(updateTime, statisticsKey);
            MMKV.put(mmkvKey, uvRecord);
        }
        return isUv;
    }
}
