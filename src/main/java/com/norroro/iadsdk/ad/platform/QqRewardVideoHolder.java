/*
 * Pairs a slot id with either a RewardVideoAD or an ExpressRewardVideoAD. Each constructor sets
 * only one of the two ad fields and leaves the other null, so callers must check which one is set.
 */
package com.norroro.iadsdk.ad.platform;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;

public class QqRewardVideoHolder {
    public String slotId;
    public RewardVideoAD rewardVideoAd = null;
    public ExpressRewardVideoAD expressRewardVideoAd;

    public QqRewardVideoHolder(String slotId, RewardVideoAD ad) {
        this.slotId = slotId;
        this.rewardVideoAd = ad;
    }

    public QqRewardVideoHolder(String slotId, ExpressRewardVideoAD ad) {
        this.slotId = slotId;
        this.expressRewardVideoAd = ad;
    }
}
