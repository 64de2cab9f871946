/*
 * Countdown that KuaiShouPlatform starts when a reward video begins playing. If it runs out before
 * being cancelled, it grants the reward for the owner's current ad, marks the owner rewarded and
 * clears the owner's timer field.
 */
package com.norroro.iadsdk.ad.platform;

import android.os.CountDownTimer;
import android.util.Log;

public class RewardCountDownTimer extends CountDownTimer {

    public final KuaiShouPlatform owner;

    public RewardCountDownTimer(KuaiShouPlatform owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        SdkUtils.log(Log.DEBUG, "AdPlatformKuaiShou", "reward ad  count down finish");
        if (this.owner.currentAd != null) {
            this.owner.onRewardVideoReward(this.owner.currentAd.slotId);
            this.owner.rewarded = true;
        }
        this.owner.cancelCountDown();
    }
}
