/*
 * Pairs a TTRewardVideoAd with the slot id it was requested for, holding both as public mutable
 * fields.
 */
package com.norroro.iadsdk.ad.platform;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TtRewardVideoHolder {
    public String slotId;
    public TTRewardVideoAd rewardVideoAd;

    public TtRewardVideoHolder(String slotId, TTRewardVideoAd ad) {
        this.slotId = slotId;
        this.rewardVideoAd = ad;
    }
}
