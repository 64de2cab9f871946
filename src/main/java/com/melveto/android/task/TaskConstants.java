/*
 * Holds the MMKV key prefix for task records; each key is this prefix followed by the user id.
 */
package com.melveto.android.task;

/**
 * 任务参数配置
 */

public class TaskConstants {

    public static final String MMKV_KEY_TASK_RECORD = "TASK_RECORD_";

}
