// Stand-in for the Baichuan trade SDK fallback mode (com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType).
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
