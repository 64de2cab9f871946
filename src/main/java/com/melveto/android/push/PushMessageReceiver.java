/*
 * JPush receiver that turns an opened notification into a launch of MainActivity. It copies every
 * key of the notification's JSON extras into a Bundle. The login flag and link type are stored as
 * ints and every other key as a string. It then starts the activity carrying that Bundle.
 */
package com.melveto.android.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.melveto.android.log.Logger;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.utils.LinkDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * @desc 极光推送消息接收者
 */

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    /**
     * Called when the user opens a push notification. Its extras go to MainActivity, whose
     * onCreate (a push's link only) or onNewIntent hands them to LinkDispatcher.dispatchPush.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Logger.d(TAG, message.toString());
        Bundle extras = new Bundle();
        try {
            // If the extras string is not valid JSON, the exception is logged and the activity
            // still starts, with an empty Bundle.
            JSONObject json = new JSONObject(message.notificationExtras);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optInt yields 0 when the value is missing or not numeric, so a malformed flag or
                // link type becomes 0 instead of throwing.
                if (LinkDispatcher.NEED_LOGIN.equals(key) || LinkDispatcher.LINK_TYPE.equals(key)) {
                    extras.putInt(key, json.optInt(key));
                } else {
                    extras.putString(key, json.optString(key));
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because a receiver's context is not an activity. SINGLE_TOP reuses a
        // MainActivity already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(extras);
        context.startActivity(intent);
    }
}
