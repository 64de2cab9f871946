/*
 * Pairs a KsRewardVideoAd with the slot id it was requested for, holding both as public mutable
 * fields.
 */
package com.norroro.iadsdk.ad.platform;

import com.kwad.sdk.api.KsRewardVideoAd;

public class KsRewardVideoHolder {
    public String slotId;
    public KsRewardVideoAd rewardVideoAd;

    public KsRewardVideoHolder(String slotId, KsRewardVideoAd ad) {
        this.slotId = slotId;
        this.rewardVideoAd = ad;
    }
}
