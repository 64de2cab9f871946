// Stand-in for the JPush UPS switch (cn.jpush.android.ups.JPushUPSManager).
// Turning push on or off always succeeds (return code 0); no token is issued.
package cn.jpush.android.ups;

import android.content.Context;

public class JPushUPSManager {
    private static final int ACTION_TURN_ON = 0;
    private static final int ACTION_TURN_OFF = 1;

    public static void turnOnPush(Context context, UPSTurnCallBack callBack) {
        if (callBack != null) {
            callBack.onResult(new TokenResult(null, ACTION_TURN_ON, 0));
        }
    }

    public static void turnOffPush(Context context, UPSTurnCallBack callBack) {
        if (callBack != null) {
            callBack.onResult(new TokenResult(null, ACTION_TURN_OFF, 0));
        }
    }
}
