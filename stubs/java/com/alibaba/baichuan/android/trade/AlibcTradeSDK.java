// Stand-in for the Alibaba Baichuan trade SDK entry point (com.alibaba.baichuan.android.trade.AlibcTradeSDK).
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    /**
     * Nothing to set up here: reports success at once.
     */
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
