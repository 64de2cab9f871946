package com.melveto.android.push;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.melveto.android.log.Logger;

/**
 * @desc 极光推送消息接收者
 */

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    /**
     * Called when the user opens a push notification. The message is only logged.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Logger.d(TAG, message.toString());
    }
}
