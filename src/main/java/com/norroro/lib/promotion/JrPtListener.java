package com.norroro.lib.promotion;

import org.json.JSONObject;

/**
 * Promotion SDK 结果回调
 */
public interface JrPtListener {

    /**
     * @param data 结果数据
     */
    void onListener(JSONObject data);
}
