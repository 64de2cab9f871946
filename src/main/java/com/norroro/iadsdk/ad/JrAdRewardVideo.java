/*
 * Manages a rewarded-video placement over several ad platforms and can retry a failed platform.
 * The constructor narrows platformList once with availableFilter. load reports success at once
 * when isPreparedShow is set, ignores the call while a load is running, and otherwise runs
 * realLoad, which resets, sorts and filters the platforms and starts them in parallel (mode 1) or
 * one after another (mode 2). A platform whose load fails with retry allowed is tried again, up to
 * maxCanRetryCount times: in mode 2 it goes to the back of the queue, and in mode 1 it joins a
 * second parallel round run by retryParallelLoad. show moves the cached prepared platforms into
 * preparedPlatformList and shows one of them on the UI thread.
 */
package com.norroro.iadsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norroro.iadsdk.ad.listener.RewardVideoListener;
import com.norroro.iadsdk.ad.platform.AdPlatform;
import com.norroro.iadsdk.ad.platform.SdkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JrAdRewardVideo extends AbstractJrAd {
    public static final String TAG = "JrAdRewardVideo";

    /**
     * prepared 平台列表的备份Cache
     */
    public List<AdPlatform> preparedPlatformCache = new ArrayList<>();
    /**
     * 需要重试的列表，只是给平行加载用
     */
    public List<AdPlatform> loadingRetryPlatformListOnlyForParallelCache = new ArrayList<>();
    /**
     * 需要重试的平台List
     */
    public List<AdPlatform> loadingRetryPlatformListOnlyForParallel = new ArrayList<>();
    /**
     * 可用的平台List
     */
    public List<AdPlatform> availablePlatformList;
    /**
     * 专用于 selectBySorted 的平台列表
     */
    public List<AdPlatform> availablePlatformListForSelectBySorted;

    /**
     * Set true when realLoad or retryParallelLoad starts, and set false when the loading list
     * empties; while it is true, load calls return without doing anything.
     */
    public boolean isLoading;
    /**
     * 表示当前有 prepare 好的 RV
     */
    public boolean isPreparedShow;
    /**
     * 展示激励视频广告所用的Activity
     */
    public WeakReference<Activity> activityRef;

    /**
     * 平台回调监听：AdPlatform 通过这些字段找到所属的激励视频与加载参数
     */
    public abstract static class RewardListenerImpl implements RewardVideoListener {
        public final JrAdRewardVideo rewardVideo;
        /**
         * The placement id, passed on with skip events.
         */
        public final int adType;// 广告位 placeId
        public final Context context;
        /**
         * Forwarded to prepareRewardVideo on every load and retry.
         */
        public final String adUid;

        public RewardListenerImpl(JrAdRewardVideo rewardVideo, int adType, Context context, String adUid) {
            this.rewardVideo = rewardVideo;
            this.adType = adType;
            this.context = context;
            this.adUid = adUid;
        }

        /**
         * Platform code reports load failures here, together with whether a retry is allowed and
         * how many retries are permitted.
         */
        public void onLoadFail(AdPlatform platform, boolean canRetry, int maxCanRetryCount) {
            onLoadFailed(platform, canRetry, maxCanRetryCount);
        }

        @Override
        public void onSkipped() {
            rewardVideo.onRewardVideoSkipped(adType);
        }
    }

    public JrAdRewardVideo(List<AdPlatform> platformList,
                           int positionId, int gameAppId,
                           int placeId, int loadingMode,
                           int selectMode) {

        // availablePlatformList is worked out once after this call, and later loads sort and
        // filter only that subset, although realLoad's empty check looks at platformList.
        super(platformList, positionId, gameAppId,
                placeId, loadingMode, selectMode);

        // 进入平台筛选的容器
        availablePlatformList = availableFilter(5, platformList);
    }

    public void load(Context context) {
        // Loads with an empty adUid.
        load(context, "");
    }

    @Override
    public void onDestroy() {
        // Releases every platform, empties the lists and drops the activity reference, so the
        // object cannot be used after this.
        for (AdPlatform platform : platformList) {
            platform.release();
        }

        loadingPlatformList.clear();
        preparedPlatformList.clear();
        availablePlatformList.clear();
        platformList.clear();

        if (activityRef != null) {
            activityRef.clear();
        }
    }

    /**
     * 展示缓存的激励视频
     */
    public void show(Activity activity) {
        // The cache is moved into preparedPlatformList and then cleared, so a second show without
        // a new prepare fails with 104.
        preparedPlatformList.clear();
        preparedPlatformList.addAll(preparedPlatformCache);
        preparedPlatformCache.clear();

        // Logged before the checks, so failed show attempts are counted too.
        logEvent(53);
        if (preparedPlatformList.isEmpty()) {
            super.onShowFailed(placeId, 104);
            return;
        }

        SdkUtils.log(Log.DEBUG, TAG, "show  prepared " + preparedPlatformList.size());

        // A weak reference, so holding it does not keep the activity alive.
        activityRef = new WeakReference<>(activity);

        if (activity.isFinishing() || activity.isDestroyed()) {
            super.onShowFailed(placeId, 105);
            return;
        }

        // Chooses among the prepared platforms, using availablePlatformListForSelectBySorted as
        // the reference order.
        AdPlatform platform = selectBySorted(preparedPlatformList, availablePlatformListForSelectBySorted);

        // The ad is shown on the UI thread, and isPreparedShow is cleared right away so the next
        // load does a real load.
        activity.runOnUiThread(() -> platform.showRewardAd(activity));
        isPreparedShow = false;
    }

    public void load(Context context, String adUid) {
        SdkUtils.log(Log.DEBUG, TAG, "load  adertUid " + adUid);

        // A prepared video is reported as loaded without asking the platforms again.
        if (isPreparedShow) {
            super.onLoadSuccess(placeId);
        } else {
            // While a load is running the call is dropped, and the caller gets the result from
            // that load's callbacks.
            if(isLoading) {
                //等待
            } else {
               realLoad(context, adUid);
            }
        }
    }

    private void realLoad(Context context, String adUid) {
        // The load event is logged before the empty check, so every attempt is recorded.
        logEvent(50);
        if (platformList.isEmpty()) {
            SdkUtils.log(Log.ERROR, TAG, "no platform available.");
            return;
        }

        // Set before any platform starts, so a load call made while platforms are loading is
        // ignored.
        isLoading = true;
        isPreparedShow = false;

        // Orders the platforms by selectMode, which decides the head that mode 2 tries first.
        sortPlatform(selectMode, availablePlatformList);

        //将平台复位
        restorePlatformList();

        // Filtering runs on every load, so the usable set can change between loads.
        filteredPlatformList.clear();
        filteredPlatformList.addAll(filterPlatform(context, availablePlatformList));

        loadingPlatformList.clear();
        loadingPlatformList.addAll(filteredPlatformList);

        // When filtering leaves nothing, the flag is reset and failure 102 is reported at once, so
        // the caller is not left waiting.
        if (loadingPlatformList.isEmpty()) {
            isLoading = false;
            super.onLoadFailed(placeId, 102);
            return;
        }

        switch (loadingMode) {
            case 1:
                // Mode 1 starts every filtered platform in parallel.
                for (AdPlatform platform : filteredPlatformList) {
                    load(platform, context, placeId, adUid);
                }
                break;
            case 2:
                if (!loadingPlatformList.isEmpty()) {
                    // Mode 2 starts only the head, and each failure starts the next one from the
                    // listener.
                    load(loadingPlatformList.get(0), context, placeId, adUid);
                }
                break;
            default:
                SdkUtils.log(Log.ERROR, TAG, "unknown loading mode: " + loadingMode);
                break;
        }
    }

    /**
     * 将所有的AdPlatform字段复位
     */
    private void restorePlatformList() {
        // Only platforms in availablePlatformList are reset, and these are the only ones realLoad
        // sorts and filters.
        for (AdPlatform platform : availablePlatformList) {
            platform.onDestroy();
        }
    }


    /**
     * 平行加载时如果判断是重试 使用此方法
     */
    public final void retryParallelLoad(Context context, int placeId, String adUid) {
        // Nothing is waiting for a retry, so there is nothing to do.
        if (loadingRetryPlatformListOnlyForParallelCache.isEmpty()) {
            return;
        }

        // The round starts only when no load is running; otherwise the cache keeps its entries.
        if (isLoading == false) {
            isLoading = true;

            // The cache is moved into the working list and cleared, so failures in this round can
            // be collected again for another round.
            loadingRetryPlatformListOnlyForParallel.clear();
            loadingRetryPlatformListOnlyForParallel.addAll(loadingRetryPlatformListOnlyForParallelCache);
            loadingRetryPlatformListOnlyForParallelCache.clear();
            // Adding them to the loading list makes the failure handler wait for this whole round
            // before reporting.
            loadingPlatformList.addAll(loadingRetryPlatformListOnlyForParallel);

            for (AdPlatform platform : loadingRetryPlatformListOnlyForParallel) {
                load(platform, context, placeId, adUid);
            }
        }
    }

    /**
     * 激励视频加载具体实现
     */
    public final void load(AdPlatform platform, Context context, int placeId, String adUid) {
        // Replaces any earlier listener, so callbacks use this call's context, placement and
        // adUid.
        platform.rewardVideoListener = new RewardListenerImpl(JrAdRewardVideo.this, placeId, context, adUid) {
            @Override
            public void onLoadFailed(AdPlatform platform, boolean canRetry, int maxCanRetryCount) {
                loadingPlatformList.remove(platform);

                // status counts retries: with maxCanRetryCount 2, the first failure sets status to
                // 1 and retries, the second sets it to 2 and retries, and the third is not retried
                // because 2 < 2 is false.
                if (canRetry) {
                    if (loadingMode == 2 &&
                            platform.status < maxCanRetryCount) {
                        platform.status++;
                        // Setting errorCount to the maximum makes status at most errorCount, so
                        // the retry branch of load accepts the platform.
                        platform.errorCount = maxCanRetryCount;
                        // In mode 2 the platform goes to the back of the queue, e.g. [A, B] with A
                        // failing becomes [B, A], so B is tried first.
                        loadingPlatformList.add(platform);
                    } else if (loadingMode == 1 &&
                            platform.status < maxCanRetryCount) {
                        platform.status++;
                        platform.errorCount = maxCanRetryCount;
                        // In mode 1 the platform is held for the next parallel round instead of
                        // being loaded again at once.
                        loadingRetryPlatformListOnlyForParallelCache.add(platform);
                    }
                }

                // Once nothing is loading, mode 1 starts a retry round if any platform is waiting;
                // otherwise failure 102 is reported, but only when nothing is prepared.
                if (loadingPlatformList.isEmpty()) {
                    isLoading = false;
                    //重试平行加载
                    if (loadingMode == 1 && !loadingRetryPlatformListOnlyForParallelCache.isEmpty()) {
                        retryParallelLoad(context, placeId, adUid);
                    } else if (preparedPlatformList.isEmpty()) {
                        JrAdRewardVideo.super.onLoadFailed(placeId, 102);
                    }
                } else if (loadingMode == 2) {
                    // Mode 2 moves on to whichever platform is now at the head, which may be a
                    // requeued one.
                    load(loadingPlatformList.get(0), context, placeId, adUid);
                }
            }
        };

        int status = platform.status;
        int errorCount = platform.errorCount;

        // status 0 means the platform has not been retried in this cycle, so it loads without
        // delay.
        if (status == 0) {
            //第一次加载一定可以调用
            platform.prepareRewardVideo(context, placeId, adUid);
        } else if (status <= errorCount) {
            //重试加载
            try {
                // Waits one second on the calling thread before retrying, which delays any code
                // that runs after this call on that thread.
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
            platform.prepareRewardVideo(context, placeId, adUid);
        }
    }
}
