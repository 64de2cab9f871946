/*
 * Keeps one task record per user per day in the TASK store of MMKV. Each record method loads the
 * user's record through checkValidOrCreate, appends one entry, and writes the whole record back
 * under the prefix plus user id. A stored record whose last update is not on the same day as the
 * current server time is deleted and replaced with an empty one, so only today's activity
 * survives.
 */
package com.melveto.android.task;

import com.melveto.android.task.model.TaskRecord;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.TimeUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

/**
 * 任务记录辅助类
 */

public class TaskHelper {

    /**
     * With the holder idiom, the instance is created on the first getInstance call. So is the MMKV
     * provider lookup in the field initializer, which means MMKVHelper is reached at that moment,
     * not when TaskHelper is loaded.
     */
    private static class SingletonHolder {
        private static final TaskHelper INSTANCE = new TaskHelper();
    }

    public static TaskHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MMKVHelper.MMKVProvider mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.TASK);

    private TaskHelper() {
    }

    public void recordStay(long userId, long updateTime, int pageId) {
        TaskRecord taskRecord = checkValidOrCreate(userId);
        taskRecord.addPageId(updateTime, pageId);
        mMMKV.put(TaskConstants.MMKV_KEY_TASK_RECORD + userId, taskRecord);
    }

    public void recordCommission(long userId, long updateTime, int pageId, int containerType, int containerId, long materialId) {
        TaskRecord taskRecord = checkValidOrCreate(userId);
        taskRecord.addCommissions(updateTime, pageId, containerType, containerId, materialId);
        mMMKV.put(TaskConstants.MMKV_KEY_TASK_RECORD + userId, taskRecord);
    }

    public void recordRewardVideo(long userId, long updateTime, int placeId, String sign) {
        TaskRecord taskRecord = checkValidOrCreate(userId);
        taskRecord.addRewardVideo(updateTime, placeId, sign);
        mMMKV.put(TaskConstants.MMKV_KEY_TASK_RECORD + userId, taskRecord);
    }

    /**
     * Reading a record also goes through the day check, so it can delete a stale stored record as
     * a side effect.
     */
    public TaskRecord getRecord(long userId) {
        return checkValidOrCreate(userId);
    }

    private TaskRecord checkValidOrCreate(long userId) {
        TaskRecord taskRecord = mMMKV.get(TaskConstants.MMKV_KEY_TASK_RECORD + userId, TaskRecord.class, new TaskRecord(userId));
        // The day check uses server time, while lastUpdateTime is whatever time the caller passed
        // to the record methods. A fresh default record has lastUpdateTime 0, so it normally fails
        // this check and is replaced by an equally empty record.
        if (!TimeUtils.isSameDay(ServerTimer.getInstance().getServerTime(), taskRecord.getLastUpdateTime())) {
            //上次缓存的任务记录并不是今天的记录
            mMMKV.remove(TaskConstants.MMKV_KEY_TASK_RECORD + userId);
            taskRecord = new TaskRecord(userId);
        }
        return taskRecord;
    }
}
