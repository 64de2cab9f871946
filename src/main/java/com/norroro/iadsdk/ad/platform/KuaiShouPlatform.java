/*
 * Loads and shows Kuaishou rewarded video and splash ads through KsAdSDK, turning SDK listener
 * events into the base AdPlatform callbacks. A reward load builds a KsScene from the numeric scene
 * id, keeps the first returned ad as the single queued holder and sets adReady. A show takes that
 * holder, attaches an interaction listener and plays it. The reward is granted once, either by the
 * SDK's reward verification or by a 13-second RewardCountDownTimer started on playback, and the
 * two share the rewarded flag and countDownTimer. A splash load stores the ad so getSplashView can
 * build its view, and banner calls produce nothing.
 */
package com.norroro.iadsdk.ad.platform;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.norroro.iadsdk.network.entity.PlatformInfo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class KuaiShouPlatform extends AdPlatform {

    /**
     * 13 s as milliseconds (13000), counted from onVideoPlayStart; dismiss, play end, play error
     * and SDK reward verification all cancel it before it can reward.
     */
    public static final long countdownMillis = TimeUnit.SECONDS.toMillis(13);

    /**
     * Tick interval of 1000 ms; RewardCountDownTimer does nothing on ticks.
     */
    public static final long tickMillis = TimeUnit.SECONDS.toMillis(1);

    public KsRewardVideoAd rewardVideoAd;

    /**
     * Holder taken by the last show; its slotId is what the reward and close callbacks report, and
     * RewardCountDownTimer reads it too.
     */
    public KsRewardVideoHolder currentAd;

    /**
     * Non-null only while a reward countdown runs; cancelCountDown cancels and nulls it.
     */
    public CountDownTimer countDownTimer;

    public KsSplashScreenAd splashAd = null;

    /**
     * True after a successful reward load; the next load call uses it up by reporting loaded
     * without a new request, and a show that reaches the SDK clears it.
     */
    public boolean adReady = false;
    /**
     * Set by RewardCountDownTimer.onFinish or onRewardVerify. Each show resets it, so onRewardVerify can still
     * reward when the countdown has not.
     */
    public boolean rewarded = false;

    /**
     * Holds at most one ad: each successful load clears it before adding, and playback start
     * removes the shown holder.
     */
    public List<KsRewardVideoHolder> adQueue = new ArrayList<>();

    public KuaiShouPlatform(int positionId, int gameAppId, PlatformInfo config) {
        super(positionId, gameAppId, config);
    }

    @Override
    public String getPlatformName() {
        return "KuaiShou";
    }

    @Override
    public int getPlatformType() {
        return 8;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // With nothing loaded the show fails with code 101 and no listener is attached.
        if (adQueue.isEmpty()) {
            SdkUtils.log(Log.ERROR, "AdPlatformKuaiShou", "reward ad is not available");
            showRewardVideoFail(String.valueOf(101));
            return;
        }
        currentAd = adQueue.get(0);
        rewardVideoAd = currentAd.rewardVideoAd;
        // Cleared before playback so this show can be rewarded once more.
        rewarded = false;
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                onRewardVideoClicked();
            }

            @Override
            public void onPageDismiss() {
                // Closing before 13 s stops the timer, so only SDK verification can still reward;
                // closed is reported only while a current holder exists.
                cancelCountDown();
                if (currentAd != null) {
                    onRewardVideoClosed(currentAd.slotId);
                }
            }

            @Override
            public void onRewardVerify() {
                SdkUtils.log(Log.DEBUG, "AdPlatformKuaiShou", "reward ad  on reward");
                // The flag lets the reward fire once: if the countdown already rewarded,
                // verification is ignored; otherwise cancelling the timer keeps onFinish from
                // rewarding a second time.
                if (!rewarded) {
                    rewarded = true;
                    cancelCountDown();
                    if (currentAd != null) {
                        onRewardVideoReward(currentAd.slotId);
                    }
                }
            }

            @Override
            public void onVideoPlayEnd() {
                SdkUtils.log(Log.DEBUG, "AdPlatformKuaiShou", "reward ad  on play end");
                // A video that ends before the countdown stops the timer here, leaving only
                // onRewardVerify able to reward.
                cancelCountDown();
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                cancelCountDown();
                showRewardVideoFail(String.valueOf(204));
            }

            @Override
            public void onVideoPlayStart() {
                // A new timer per playback, stored so cancelCountDown and onFinish can stop it.
                // The holder leaves the queue only now, so a show that never starts leaves it
                // queued.
                countDownTimer = new RewardCountDownTimer(KuaiShouPlatform.this, countdownMillis, tickMillis);
                countDownTimer.start();
                adQueue.remove(currentAd);
                onRewardVideoShown();
            }
        });
        try {
            // An ad the SDK no longer reports as enabled fails with 204 and stays queued; adReady
            // is cleared only after showRewardVideoAd returns without throwing, and any exception
            // reports 999.
            if (rewardVideoAd.isAdEnable()) {
                rewardVideoAd.showRewardVideoAd(activity, null);
                adReady = false;
            } else {
                showRewardVideoFail(String.valueOf(204));
            }
        } catch (Exception e) {
            SdkUtils.logError("AdPlatformKuaiShou", null, e);
            showRewardVideoFail(String.valueOf(999));
        }
    }

    @Override
    public void onDestroy() {
        adReady = false;
        status = 0;
        errorCount = 0;
    }

    @Override
    public void loadPlatformRewardVideo(Context context, String scene, String extraData) {
        // Offline loads fail at once with an empty code, retry true and 1, and no request is made.
        if (!SdkUtils.isNetworkAvailable()) {
            loadRewardVideoFail("", true, 1);
            return;
        }
        // When an ad is already loaded, the else branch reports success again without a request
        // and clears adReady, so the call after that requests anew.
        if (!adReady) {
            // A non-numeric scene throws NumberFormatException here. Orientation maps landscape
            // (2) to 2 and every other value to 1.
            long sceneId = Long.parseLong(scene);
            KsScene.Builder builder = new KsScene.Builder(sceneId)
                    .screenOrientation(context.getResources().getConfiguration().orientation == 2 ? 2 : 1);
            // extraData goes to the SDK under the key "extraData" as reward callback data, and is
            // also kept in the holder.
            if (!SdkUtils.isNullOrEmpty(extraData)) {
                Map<String, String> extraDataMap = new HashMap<>();
                extraDataMap.put("extraData", extraData);
                builder.rewardCallbackExtraData(extraDataMap);
            }
            KsScene loadConfig = builder.build();

            KsAdSDK.getLoadManager().loadRewardVideoAd(loadConfig, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String errorMsg) {
                    // Unknown error codes may be retried
                    boolean retry = SdkUtils.isNullOrEmpty(ErrorMessages.serviceErrorMessages.get(code));
                    // Example: a code with no message in serviceErrorMessages gives retry true and
                    // 3; a listed code gives false and 0. The reported code is buildErrorCode's
                    // "p" plus the code.
                    loadRewardVideoFail(buildErrorCode(code, errorMsg), retry, retry ? 3 : 0);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // Only the first ad is kept and it replaces any queued one. A null or empty
                    // list reports neither loaded nor failed.
                    if (null != list && list.size() > 0) {
                        KsRewardVideoAd ksRewardVideoAd = list.get(0);
                        adQueue.clear();
                        adQueue.add(new KsRewardVideoHolder(extraData, ksRewardVideoAd));
                        adReady = true;
                        onRewardVideoLoaded();
                    }
                }

                @Override
                public void onRequestResult(int code) {
                }
            });
        } else {
            onRewardVideoLoaded();
            adReady = false;
        }
    }

    @Override
    public View getBannerView(Activity activity) {
        return null;
    }

    @Override
    public void loadBanner(Activity activity, String scene, int width, int height) {
    }

    @Override
    public View getSplashView(Activity activity) {
        // Before a splash load succeeds (loadSplash clears the field first) the call reports
        // failure 200 and returns null.
        if (splashAd == null) {
            SdkUtils.log(Log.ERROR, "AdPlatformKuaiShou", "splash ad is not available");
            showSplashFail(String.valueOf(200));
            return null;
        }
        return splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                onSplashClicked();
            }

            @Override
            public void onAdShowEnd() {
                onSplashTimeOver();
            }

            @Override
            public void onAdShowError(int i, String s) {
            }

            @Override
            public void onAdShowStart() {
                onSplashShown();
            }

            @Override
            public void onSkippedAd() {
                onSplashSkipped();
            }
        });
    }

    /**
     * A second call finds the field null and does nothing; nulling also lets the next playback
     * start a fresh timer.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void loadSplash(Context context, String scene, int width, int height) {
        // Cleared first so an earlier splash is not shown while this load is pending or after it
        // fails.
        splashAd = null;
        long sceneId = Long.parseLong(scene);
        KsScene loadConfig = new KsScene.Builder(sceneId)
                .build();
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadSplashScreenAd(loadConfig, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String s) {
                    loadSplashFail(buildErrorCode(i, s));
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    splashAd = ksSplashScreenAd;
                    onSplashLoaded();
                }

                @Override
                public void onRequestResult(int i) {
                }
            });
        }
    }

    @Override
    public void release() {
        // Base release runs before the local state is dropped; the timer is cancelled so it cannot
        // reward after release.
        super.release();
        if (!adQueue.isEmpty()) {
            adQueue.clear();
        }
        rewardVideoAd = null;
        currentAd = null;

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (splashAd != null) {
            splashAd = null;
        }
    }

    public String buildErrorCode(int code, String message) {
        SdkUtils.log(Log.ERROR, "AdPlatformKuaiShou", "ad load error  " + code + " , " + message);
        // Example: code 42 gives "p42"; the message is only logged.
        return "p" + code;
    }
}
