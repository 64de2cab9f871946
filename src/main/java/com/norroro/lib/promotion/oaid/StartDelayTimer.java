/*
 * CountDownTimer that, when time runs out, reports an empty OAID through the helper's listener
 * (cast to OAIdResultHandler) and then cancels and clears helper.timer.
 */
package com.norroro.lib.promotion.oaid;

import android.os.CountDownTimer;
import android.util.Log;

import com.norroro.lib.promotion.OAIdResultHandler;

/**
 * 超时后回调空的 OAID
 */
public class StartDelayTimer extends CountDownTimer {

    public final OAIdHelper helper;

    public StartDelayTimer(OAIdHelper helper, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.helper = helper;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        Log.w("OAIdHelper", "startDelay is finish ");
        ((OAIdResultHandler) helper.listener).onSuccess("");
        // It clears the helper's reference so that a later OnSupport finds no timer to cancel.
        if (helper.timer != null) {
            helper.timer.cancel();
            helper.timer = null;
        }
    }
}
