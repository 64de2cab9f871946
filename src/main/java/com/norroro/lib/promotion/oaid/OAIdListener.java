package com.norroro.lib.promotion.oaid;

/**
 * OAID 采集响应接口
 */
public interface OAIdListener {
}
