package com.norroro.lib.promotion;

import com.norroro.lib.promotion.oaid.OAIdListener;

/**
 * OAID 采集结果回调, OAIdHelper 与 StartDelayTimer 把 listener 转成此类型回调
 */
public interface OAIdResultHandler extends OAIdListener {

    /**
     * @param oaid 采集到的 OAID, 不支持或超时时为 ""
     */
    void onSuccess(String oaid);
}
