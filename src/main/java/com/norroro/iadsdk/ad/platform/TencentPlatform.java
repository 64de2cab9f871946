/*
 * Loads and shows Tencent rewarded video, splash and banner ads through the com.qq.e SDK, turning
 * its listener events into the base AdPlatform callbacks. A reward load picks one of two SDK
 * variants by matching the ad id against the place list in config, queues a holder for it at once
 * and starts loading, and onVideoCached sets adDismissed and reports loaded. A show takes the
 * queue head, refuses it if already shown or within 3 s of expiry, and plays it, after which the
 * show callback removes it. A splash is fetched first and later shown into a sized container
 * before its expiry time, and each banner load replaces the previous view.
 */
package com.norroro.iadsdk.ad.platform;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.norroro.iadsdk.network.entity.PlatformInfo;
import com.norroro.iadsdk.network.entity.PositionInfo;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TencentPlatform extends AdPlatform {

    /**
     * Last express variant created by a load or taken by a show; release nulls it.
     */
    public ExpressRewardVideoAD expressRewardAd;

    public RewardVideoAD rewardVideoAd;

    /**
     * Head entry taken by the last show; reward, close and show callbacks use it, and
     * onShow/onADShow remove it from the queue.
     */
    public QqRewardVideoHolder currentAd;

    public SplashAD splashAd = null;

    public UnifiedBannerView bannerView = null;

    /**
     * Set by onVideoCached, cleared by the next load call and by onDestroy. While true, a load
     * call reports loaded without a request, and a listener error counts as a show failure rather
     * than a load failure.
     */
    public boolean adDismissed = false;

    /**
     * Both false from each loadBanner until the first receive or exposure event of that banner.
     */
    public boolean bannerReceived;
    public boolean bannerExposed;

    /**
     * Reward variant from the last load: 1 is ExpressRewardVideoAD, 2 is RewardVideoAD, 0 is no
     * match.
     */
    public int adType;

    /**
     * Loads append without clearing, so several holders can wait; shows always take index 0.
     */
    public List<QqRewardVideoHolder> adQueue = new ArrayList<>();

    public TencentPlatform(int positionId, int gameAppId, PlatformInfo config) {
        super(positionId, gameAppId, config);
    }

    @Override
    public String getPlatformName() {
        return "Tencent";
    }

    @Override
    public int getPlatformType() {
        return 1;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // The head stays queued until onShow/onADShow removes it.
        if (adQueue.isEmpty()) {
            SdkUtils.log(Log.ERROR, "AdPlatformTencent", "no reward ad");
            showRewardVideoFail(String.valueOf(101));
            return;
        }
        // The entry is read, not removed; a refused or throwing show leaves it at the head, so the
        // next show meets the same entry.
        currentAd = adQueue.get(0);
        // The show uses the variant held by the head entry. An entry with neither fails.
        if (currentAd.expressRewardVideoAd != null) {
            expressRewardAd = currentAd.expressRewardVideoAd;
            if (expressRewardAd == null) {
                SdkUtils.log(Log.ERROR, "AdPlatformTencent", "no reward ad1");
                showRewardVideoFail(String.valueOf(101));
                return;
            }
            // An ad that has been shown fails with 201, an expiring one with 202.
            if (expressRewardAd.hasShown()) {
                SdkUtils.log(Log.ERROR, "AdPlatformTencent", "reward ad1 has shown, please load next one");
                showRewardVideoFail(String.valueOf(201));
                return;
            }
            // Shows are refused from 3 s before the SDK's expire timestamp. Example: timestamp
            // 100000 and elapsedRealtime 97000 gives 97000 >= 97000, so 202; at 96999 the show
            // goes ahead.
            long invalidDuration = TimeUnit.SECONDS.toMillis(3);
            if (SystemClock.elapsedRealtime() >= expressRewardAd.getExpireTimestamp() - invalidDuration) {
                SdkUtils.log(Log.ERROR, "AdPlatformTencent", "reward ad1 has been expired");
                showRewardVideoFail(String.valueOf(202));
                return;
            }
            // The express variant's showAD takes the activity; any exception reports 999.
            try {
                expressRewardAd.showAD(activity);
            } catch (Exception e) {
                SdkUtils.logError("AdPlatformTencent", null, e);
                showRewardVideoFail(String.valueOf(999));
            }
        } else if (currentAd.rewardVideoAd != null) {
            rewardVideoAd = currentAd.rewardVideoAd;
            if (rewardVideoAd == null) {
                SdkUtils.log(Log.ERROR, "AdPlatformTencent", "no reward ad2");
                showRewardVideoFail(String.valueOf(101));
                return;
            }
            if (rewardVideoAd.hasShown()) {
                SdkUtils.log(Log.ERROR, "AdPlatformTencent", "reward ad2 has shown, please load next one");
                showRewardVideoFail(String.valueOf(201));
                return;
            }
            // Same 3 s margin as the express branch.
            long invalidDuration = TimeUnit.SECONDS.toMillis(3);
            if (SystemClock.elapsedRealtime() >= rewardVideoAd.getExpireTimestamp() - invalidDuration) {
                SdkUtils.log(Log.ERROR, "AdPlatformTencent", "reward ad2 has been expired");
                showRewardVideoFail(String.valueOf(202));
                return;
            }
            try {
                // This variant's showAD takes no activity.
                rewardVideoAd.showAD();
            } catch (Exception e) {
                SdkUtils.logError("AdPlatformTencent", null, e);
                showRewardVideoFail(String.valueOf(999));
            }
        } else {
            // 205 marks an entry that holds neither variant, the same code a load uses when no
            // variant matches.
            showRewardVideoFail(String.valueOf(205));
        }
    }

    @Override
    public void onDestroy() {
        // Only flags and counters are reset; queued holders and views stay until release.
        adDismissed = false;
        status = 0;
        errorCount = 0;
    }

    @Override
    public void loadPlatformRewardVideo(Context context, String adId, String extraData) {
        // Offline loads fail at once with an empty code, retry true and 1.
        if (!SdkUtils.isNetworkAvailable()) {
            loadRewardVideoFail("", true, 1);
            return;
        }
        if (!adDismissed) {

            // Reset on each load so an empty adId, an empty place list or no matching entry all
            // end in the 205 failure below.
            adType = 0;
            if (!SdkUtils.isNullOrEmpty(adId)) {
                if (config.places != null
                        && !config.places.isEmpty()) {
                    // The first entry whose trimmed platformPlaceId equals the trimmed adId and
                    // whose extend is neither -1 nor 0 sets the variant. A null platformPlaceId on
                    // an otherwise eligible entry throws NullPointerException.
                    for (PositionInfo position : config.places) {
                        // Example: adId " 123 " matches an entry with platformPlaceId "123" and
                        // extend 2, giving adType 2; an entry with extend 3 would also match and
                        // fall through to the 205 failure.
                        if (position != null
                                && position.extend != -1
                                && position.extend != 0
                                && adId.trim().equals(position.platformPlaceId.trim())) {
                            adType = position.extend;
                            break;
                        }
                    }
                } else {
                    SdkUtils.log(Log.ERROR, "AdPlatform", getPlatformName() + " place list is null or empty");
                }
            }
            // A one-element array lets the listener, built before the holder exists, reach that
            // holder later, since an anonymous class can capture only effectively final locals.
            final QqRewardVideoHolder[] loading = new QqRewardVideoHolder[1];
            if (adType == 1) {
                // The listener drives the rest of the flow: onVideoCached reports loaded, onShow
                // removes the shown holder, and onReward and onClose report with currentAd's
                // slotId.
                expressRewardAd = new ExpressRewardVideoAD(context, adId, new ExpressRewardVideoAdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onClick() {
                        onRewardVideoClicked();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onClose() {
                        if (currentAd != null) {
                            onRewardVideoClosed(currentAd.slotId);
                        }
                    }

                    @Override
                    public void onExpose() {
                    }

                    @Override
                    public void onError(AdError adError) {
                        if (!adDismissed) {
                            // On a load error the holder this load queued is removed; after
                            // caching, the error is passed on as a show failure and nothing is
                            // removed.
                            adQueue.remove(loading[0]);
                            // Unknown error codes may be retried
                            boolean retry = SdkUtils.isNullOrEmpty(ErrorMessages.errorMessages.get(adError.getErrorCode()));
                            // Example: an error code with no message in
                            // ErrorMessages.errorMessages gives retry true and 3; a code with one
                            // gives false and 0.
                            loadRewardVideoFail(buildErrorCode(adError), retry, retry ? 3 : 0);
                        } else {
                            showRewardVideoFail(buildErrorCode(adError));
                        }
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        if (currentAd != null) {
                            onRewardVideoReward(currentAd.slotId);
                        }
                    }

                    @Override
                    public void onShow() {
                        // Removes currentAd, the holder the last show took from the head.
                        adQueue.remove(currentAd);
                        onRewardVideoShown();
                    }

                    @Override
                    public void onVideoCached() {
                        // Cached means ready: the flag makes the next load call report loaded
                        // without a request.
                        adDismissed = true;
                        onRewardVideoLoaded();
                    }
                });
                // extraData is sent as server-side verification custom data and is also stored in
                // the holder.
                if (!SdkUtils.isNullOrEmpty(extraData)) {
                    expressRewardAd.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                            .setCustomData(extraData)
                            .build());
                }
                // Queued as soon as loading starts, not when cached. A load failure, a show or
                // release removes entries.
                loading[0] = new QqRewardVideoHolder(extraData, expressRewardAd);
                adQueue.add(loading[0]);
                expressRewardAd.loadAD();
                adDismissed = false;
            } else if (adType == 2) {
                // Same flow as the express branch, with onADShow and onADClose as the show and
                // close events.
                rewardVideoAd = new RewardVideoAD(context, adId, new RewardVideoADListener() {
                    @Override
                    public void onADClick() {
                        onRewardVideoClicked();
                    }

                    @Override
                    public void onADClose() {
                        if (currentAd != null) {
                            onRewardVideoClosed(currentAd.slotId);
                        }
                    }

                    @Override
                    public void onADExpose() {
                    }

                    @Override
                    public void onADLoad() {
                    }

                    @Override
                    public void onADShow() {
                        adQueue.remove(currentAd);
                        onRewardVideoShown();
                    }

                    @Override
                    public void onError(AdError adError) {
                        if (!adDismissed) {
                            adQueue.remove(loading[0]);
                            // Unknown error codes may be retried
                            boolean retry = SdkUtils.isNullOrEmpty(ErrorMessages.errorMessages.get(adError.getErrorCode()));
                            loadRewardVideoFail(buildErrorCode(adError), retry, retry ? 3 : 0);
                        } else {
                            showRewardVideoFail(buildErrorCode(adError));
                        }
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        if (currentAd != null) {
                            onRewardVideoReward(currentAd.slotId);
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        adDismissed = true;
                        onRewardVideoLoaded();
                    }

                    @Override
                    public void onVideoComplete() {
                    }
                });
                if (!SdkUtils.isNullOrEmpty(extraData)) {
                    rewardVideoAd.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                            .setCustomData(extraData)
                            .build());
                }
                loading[0] = new QqRewardVideoHolder(extraData, rewardVideoAd);
                adQueue.add(loading[0]);
                rewardVideoAd.loadAD();
                adDismissed = false;
            } else {
                // No variant chosen: fails with 205 and no retry, and nothing is queued.
                loadRewardVideoFail(String.valueOf(205), false, 0);
            }
        } else {
            // A cached ad answers this load at once; clearing the flag means the call after this
            // one starts a real request.
            onRewardVideoLoaded();
            adDismissed = false;
        }
    }

    /**
     * Set from onADLoaded; the initial 0 makes getSplashView fail before any load, since
     * elapsedRealtime is never below 0.
     */
    public long splashExpireTime = 0;
    /**
     * Container size saved by loadSplash for getSplashView.
     */
    public int splashWidth = 0;
    public int splashHeight = 0;

    @Override
    public View getSplashView(Activity activity) {
        // Example: expiry 50000 with elapsedRealtime 50000 fails with 202; any earlier time builds
        // the container.
        if (SystemClock.elapsedRealtime() >= splashExpireTime) {
            showSplashFail(String.valueOf(202));
            return null;
        } else {
            // The ad is shown into a new LinearLayout sized from loadSplash; the container is
            // returned even when showAd throws and 999 is reported.
            LinearLayout lp = new LinearLayout(activity);
            LinearLayout.LayoutParams tempLp = new LinearLayout.LayoutParams(splashWidth, splashHeight);
            lp.setLayoutParams(tempLp);

            try {
                splashAd.showAd(lp);
            } catch (Exception e) {
                SdkUtils.logError("AdPlatformTencent", null, e);
                showSplashFail(String.valueOf(999));
            }
            return lp;
        }
    }

    @Override
    public void release() {
        // Base release runs first; the banner view is destroyed before being dropped, while the
        // splash and reward ads are only dereferenced.
        super.release();
        if (!adQueue.isEmpty()) {
            adQueue.clear();
        }
        expressRewardAd = null;
        rewardVideoAd = null;
        currentAd = null;

        if (splashAd != null) {
            splashAd = null;
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void loadSplash(Context context, String scene, int width, int height) {
        splashWidth = width;
        splashHeight = height;
        // fetchAdOnly loads without displaying, so display waits for getSplashView; onADLoaded
        // supplies the expiry time that getSplashView checks.
        splashAd = new SplashAD(context, scene, new SplashADListener() {
            @Override
            public void onADClicked() {
                onSplashClicked();
            }

            @Override
            public void onADDismissed() {
                onSplashTimeOver();
            }

            @Override
            public void onADExposure() {
                onSplashShown();
            }

            @Override
            public void onADLoaded(long l) {
                splashExpireTime = l;
                onSplashLoaded();
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onNoAD(AdError error) {
                loadSplashFail(buildErrorCode(error));
            }
        });
        splashAd.fetchAdOnly();
    }

    @Override
    public void loadBanner(Activity activity, String position, int width, int height) {
        // The previous banner is destroyed before the field is replaced, so only one view is held.
        if (bannerView != null) {
            bannerView.destroy();
        }
        bannerReceived = false;
        bannerExposed = false;
        bannerView = new UnifiedBannerView(activity, position, new UnifiedBannerADListener() {
            @Override
            public void onADClicked() {
                onBannerClicked();
            }

            @Override
            public void onADCloseOverlay() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADExposure() {
                // Shown and loaded are reported once per load. Each loadBanner call resets
                // these flags.
                if(!bannerExposed) {
                    onBannerShown();
                    bannerExposed = true;
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADReceive() {
                if(!bannerReceived) {
                    onBannerLoaded();
                    bannerReceived = true;
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                loadBannerFail(buildErrorCode(adError));
            }
        });
        bannerView.loadAD();
    }

    @Override
    public View getBannerView(Activity activity) {
        if (bannerView == null) {
            SdkUtils.log(Log.ERROR, "AdPlatformTencent", "no banner ad");
            // The listener is optional; event 35 with code 101 is logged either way.
            if (bannerListener != null) {
                bannerListener.onShowFailed();
            }
            logEvent(35, String.valueOf(101));
            return null;
        }
        return bannerView;
    }

    public String buildErrorCode(AdError error) {
        SdkUtils.log(Log.ERROR, "AdPlatformTencent", "ad load error  " + error.getErrorCode() + " , " + error.getErrorMsg());
        // Example: error code 42 gives "p42"; the message is only logged.
        return "p" + error.getErrorCode();
    }
}
