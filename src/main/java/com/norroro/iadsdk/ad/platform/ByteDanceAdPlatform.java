/*
 * Bridges the TTAdSdk ad library to the AdPlatform base for three formats: banner, splash and
 * reward video. Each load method builds an AdSlot and asks a TTAdNative for an ad. It keeps the
 * result in a field and turns library callbacks into the base class's loaded, failed, shown,
 * clicked and closed reports. Library error codes become strings like "p40004" through
 * formatError. The view and show methods then read those fields, so each needs its matching load
 * to have succeeded first. Reward videos also pass through rewardAds and rewardCached, and release
 * drops every held ad.
 */
package com.norroro.iadsdk.ad.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norroro.iadsdk.network.entity.PlatformInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and are written from library callbacks as well as from the load, show and
 * release calls.
 */
public final class ByteDanceAdPlatform extends AdPlatform {
    public TTSplashAd splashAd;
    public TTNativeExpressAd bannerAd;

    /**
     * The reward holder picked by the latest show. The close and reward callbacks report its
     * slotId, and they report nothing once release has set it to null.
     */
    public TtRewardVideoHolder currentAd;
    /**
     * Set once the SDK reports the video cached. The next loadPlatformRewardVideo call then
     * reports loaded without a new request and clears it.
     */
    public boolean rewardCached;
    /**
     * Holds at most one loaded reward video: each load success clears the list before adding, and
     * showing removes the entry, so a second show without a new load fails.
     */
    public List<TtRewardVideoHolder> rewardAds;
    /**
     * The ad taken from currentAd for the running show.
     */
    public TTRewardVideoAd rewardVideoAd;

    // banner ad impression and render event status, used for reporting only once
    public boolean impressionReported;
    public boolean renderReported;

    /**
     * Starts with no splash or banner, no cached reward video and an empty reward list; the two
     * report flags start false by default.
     */
    public ByteDanceAdPlatform(int positionId, int gameAppId, PlatformInfo info) {
        super(positionId, gameAppId, info);

        splashAd = null;
        bannerAd = null;

        rewardCached = false;
        rewardAds = new ArrayList<>();
    }

    @Override
    public int getPlatformType() {
        return 2;
    }

    @Override
    public String getPlatformName() {
        return "ByteDance";
    }

    /**
     * Requests one express banner sized width by height and then renders it. Success is reported
     * only when rendering succeeds, not when the ad arrives, and a render failure is reported as a
     * load failure.
     */
    @Override
    public void loadBanner(final Activity activity, String adId, int width, int height) {
        // Released and cleared first so a failed request does not leave the previous banner in
        // place.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAd = null;
        // Reset on every load so each new banner gets its own single shown report and single
        // rendered report.
        impressionReported = false;
        renderReported = false;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();

        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative adNative = adManager.createAdNative(activity);
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                final String errMsg = formatError(ByteDanceAdPlatform.this, code, message);
                loadBannerFail(errMsg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is a load failure with code string "200", the same string
                // used below for a null first element.
                if (list == null || list.isEmpty()) {
                    loadBannerFail(String.valueOf(200));
                    return;
                }
                bannerAd = list.get(0);
                // A null first element is handled as a show failure rather than a load failure: it
                // logs, calls the banner listener's onShowFailed if one is set, and logs event 35
                // with the same code.
                if (bannerAd == null) {
                    SdkUtils.log(Log.ERROR, "AdPlatformByteDance", "banner ad is not available");
                    String errCode = String.valueOf(200);
                    SdkUtils.log(Log.DEBUG, "AdPlatform", getPlatformName() + " show banner fail: " + errCode);
                    if (bannerListener != null) {
                        bannerListener.onShowFailed();
                    }
                    logEvent(35, errCode);
                } else {
                    bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                        @Override
                        public void onAdClicked(View view, int type) {
                            onBannerClicked();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            // The flag keeps repeated onAdShow calls for the same banner from
                            // reporting again.
                            if (!impressionReported) {
                                onBannerShown();
                                impressionReported = true;
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // A render failure after a successful load still goes through
                            // loadBannerFail, so listeners see it as a failed load.
                            final String errMsg = formatError(ByteDanceAdPlatform.this, code, msg);
                            loadBannerFail(errMsg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            if (!renderReported) {
                                onBannerLoaded();
                                renderReported = true;
                            }
                        }
                    });
                    // Rendering starts here; onRenderSuccess or onRenderFail above then decides
                    // the outcome.
                    bannerAd.render();
                }
            }
        });
    }

    /**
     * Returns the rendered express view of the current banner. bannerAd is null before a banner
     * arrives and after release, so call this only after the banner has been reported loaded.
     */
    @Override
    public View getBannerView(Activity activity) {
        // return the banner view
        return bannerAd.getExpressAdView();
    }

    /**
     * Requests a splash ad with the given image size. The field is cleared first so a failed or
     * timed-out request leaves getSplashView with no ad rather than an older one. Timeouts fail
     * with code string "203" and library errors with the formatted "p" code.
     */
    @Override
    public void loadSplash(Context context, String id, int width, int height) {
        splashAd = null;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setImageAcceptedSize(width, height)
                .build();

        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative adNative = adManager.createAdNative(context);

        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                splashAd = ad;
                onSplashLoaded();
            }

            @Override
            public void onTimeout() {
                loadSplashFail(String.valueOf(203));
            }

            @Override
            public void onError(int code, String message) {
                final String errMsg = formatError(ByteDanceAdPlatform.this, code, message);
                loadSplashFail(errMsg);
            }
        });
    }

    /**
     * Attaches the interaction listener and returns the splash view, replacing the listener on
     * each call. With no loaded splash it reports a show failure with "200" and returns null, so
     * callers must handle a null view.
     */
    @Override
    public View getSplashView(Activity activity) {
        if (splashAd == null) {
            SdkUtils.log(Log.ERROR, "AdPlatformByteDance", "splash ad is not available");
            showSplashFail(String.valueOf(200));
            return null;
        }
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                onSplashClicked();
            }

            @Override
            public void onAdShow(View view, int i) {
                onSplashShown();
            }

            @Override
            public void onAdSkip() {
                onSplashSkipped();
            }

            @Override
            public void onAdTimeOver() {
                onSplashTimeOver();
            }
        });

        return splashAd.getSplashView();

    }

    /**
     * Reports loaded only once the library says the video is cached, not when the ad object
     * arrives. With no network it fails at once with an empty message, retry allowed and count 1.
     */
    @Override
    public void loadPlatformRewardVideo(final Context context, String id, final String extra) {
        if (!SdkUtils.isNetworkAvailable()) {
            loadRewardVideoFail("", true, 1);
            return;
        }

        if (!rewardCached) {
            TTAdManager adManager = TTAdSdk.getAdManager();
            TTAdNative rewardAdNative = adManager.createAdNative(context);
            // Android reports ORIENTATION_LANDSCAPE as 2. A landscape device therefore sends 1 to
            // the slot, and any other value, portrait 1 or undefined 0, sends 2.
            int screenOrientation = context.getResources().getConfiguration().orientation;
	        int orientation = 1;
	        if (screenOrientation != 2) {
		        orientation = 2;
	        }
            AdSlot rewardVideoAdSlot = new AdSlot.Builder()
                    .setCodeId(id)
                    .setMediaExtra(extra)
                    .setOrientation(orientation)
                    .build();

            // The ad is stored when it arrives but is reported loaded only on the cached callback.
            rewardAdNative.loadRewardVideoAd(rewardVideoAdSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    final boolean canRetry = false;
                    final int errCount = 0;

                    // errMsg is "p" plus the code. A code with a non-empty entry in
                    // adErrorMessages, such as 40004, fails with canRetry false and count 0. A
                    // code with none there, such as 5004, fails with true and 3.
                    final String errMsg = formatError(ByteDanceAdPlatform.this, code, message);
                    // codes without a known ad error message may be retried
                    if (SdkUtils.isNullOrEmpty(ErrorMessages.adErrorMessages.get(code))) {
                        loadRewardVideoFail(errMsg, true, 3);
                    } else {
                        loadRewardVideoFail(errMsg, canRetry, errCount);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                    // Clearing first keeps at most one holder, so a newer load replaces an unshown
                    // ad, and the holder pairs the ad with this call's extra.
                    rewardAds.clear();
                    TtRewardVideoHolder holder = new TtRewardVideoHolder(extra, rewardVideoAd);
                    rewardAds.add(holder);
                }

                @Override
                public void onRewardVideoCached() {
                    rewardCached = true;
                    onRewardVideoLoaded();
                }
            });
        } else {
            // Cached path: no request is made, and the flag is cleared after reporting, so only
            // one repeat load is answered from the cache.
            onRewardVideoLoaded();
            rewardCached = false;
        }
    }

    /**
     * Shows the first stored reward video after installing the listener that maps its callbacks to
     * base reports. With nothing stored it fails with code string "101".
     */
    @Override
    public void showRewardVideoAd(Activity activity) {
        if (rewardAds.isEmpty()) {
            SdkUtils.log(Log.ERROR, "AdPlatformByteDance", "reward ad is not available");
            showRewardVideoFail(String.valueOf(101));
            return;
        }

        currentAd = rewardAds.get(0);
        rewardVideoAd = currentAd.rewardVideoAd;
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The holder is removed on display rather than on close, so the same ad cannot be
                // shown twice even if the show never closes.
                rewardAds.remove(currentAd);
                onRewardVideoShown();
            }

            @Override
            public void onAdVideoBarClick() {
                onRewardVideoClicked();
            }

            @Override
            public void onAdClose() {
                // currentAd is null after release, in which case close and reward go unreported.
                if (currentAd != null) {
                    onRewardVideoClosed(currentAd.slotId);
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                // Playback errors after the show has started are reported as show failures with
                // "204".
                showRewardVideoFail(String.valueOf(204));
            }

            @Override
            public void onRewardVerify(boolean verify, int rewardAmount, String rewardName, int code, String msg) {
                SdkUtils.log(Log.DEBUG, "AdPlatformByteDance", getPlatformName() + " ad reward " + verify);
                // The reward is granted only when the library reports verify as true.
                if (verify && currentAd != null) {
                    onRewardVideoReward(currentAd.slotId);
                }
            }

            @Override
            public void onSkippedVideo() {
                // Skips go straight to rewardVideoListener, if one is set, with no base class
                // report method.
                SdkUtils.log(Log.DEBUG, "AdPlatform", getPlatformName() + " on skipped");
                if (rewardVideoListener != null) {
                    rewardVideoListener.onSkipped();
                }
            }
        });
        // If showing throws, the failure is reported as "999" and rewardCached keeps its value,
        // since it is cleared only when the call returns.
        try {
            rewardVideoAd.showRewardVideoAd(activity);
            rewardCached = false;
        } catch (Exception e) {
            SdkUtils.logError("AdPlatformByteDance", null, e);
            showRewardVideoFail(String.valueOf(999));
        }
    }

    /**
     * Clears the reward list and references, drops the splash reference and destroys the banner.
     * rewardCached, status and errorCount are reset by onDestroy instead.
     */
    @Override
    public void release() {
        super.release();

        if (!rewardAds.isEmpty()) {
            rewardAds.clear();
        }

        rewardVideoAd = null;
        currentAd = null;

        if (splashAd != null) {
            splashAd = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Resets the load state kept here and in the base without touching any held ad object.
     */
    @Override
    public void onDestroy() {
        rewardCached = false;
        status = 0;
        errorCount = 0;
    }

    /**
     * Logs the library code and message, then returns "p" followed by the code; for example, -8
     * gives "p-8". The message is only logged, never returned.
     */
    public static String formatError(ByteDanceAdPlatform platform, int code, String message) {
        SdkUtils.log(Log.ERROR, "AdPlatformByteDance", "ad load error  " + code + " , " + message);
        return "p" + code;
    }


}
