/*
 * Wraps one ad network platform for one position: its config, the place and code id it is working
 * with, and one optional listener each for reward video, splash and banner. Subclasses do the
 * network-specific loading and showing and report back through the callbacks here. Each callback
 * casts its listener to the owner's adapter (RewardListenerImpl, SplashListenerAdapter or
 * BannerListenerAdapter), so a listener must be that class. The callback then moves this platform
 * between the owner's loading and prepared lists, forwards to the owner, and logs an event with
 * this platform's ids.
 */
package com.norroro.iadsdk.ad.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.norroro.iadsdk.EventLogger;
import com.norroro.iadsdk.ad.JrAdBanner;
import com.norroro.iadsdk.ad.JrAdBanner.BannerListenerAdapter;
import com.norroro.iadsdk.ad.JrAdRewardVideo;
import com.norroro.iadsdk.ad.JrAdRewardVideo.RewardListenerImpl;
import com.norroro.iadsdk.ad.JrAdSplash.SplashListenerAdapter;
import com.norroro.iadsdk.ad.listener.BannerListener;
import com.norroro.iadsdk.ad.listener.RewardVideoListener;
import com.norroro.iadsdk.ad.listener.SplashListener;
import com.norroro.iadsdk.network.entity.EventReport;
import com.norroro.iadsdk.network.entity.PlatformInfo;
import com.norroro.iadsdk.network.entity.PositionInfo;
import com.norroro.iadsdk.utils.ServerClock;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告平台包装类
 *
 */
public abstract class AdPlatform {
  private static final String TAG = "AdPlatform";
  public int positionId;// 展示位广告id（用于日志record）
  public int gameAppId;// 应用id（用于日志record）
  public int placeId = 0;// 平台广告位置id（用于日志record）
  public String placePlatformId;// 平台广告代码位id（传给平台sdk,也用于日志record）
  public final PlatformInfo config;// 广告平台配置
  /**
   * Posts to the main thread; release sets it to null, so it must not be used after release.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());

  public int status = 0;

  /**
   * Set by the owning ad; when it is null, the callbacks only log.
   */
  public RewardVideoListener rewardVideoListener;

  public SplashListener splashListener;

  public BannerListener bannerListener;

  public int errorCount = 0;

  public AdPlatform(int positionId, int gameAppId, PlatformInfo config) {
    this.positionId = positionId;
    this.gameAppId = gameAppId;
    this.config = config;
  }

  /**
   * 加载广告 对应load rewardVideo ad
   */
  public void prepareRewardVideo(Context context, int placeId, String adUid) {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " start load reward video" + "  adertUid " + adUid);
    // placeId is stored before the lookup so that the failure log and later events carry it.
    this.placeId = placeId;
    this.placePlatformId = getPlacePlatformId(placeId, 5);// 5 为激励视频类型，这个可能返回null
    // Without a code id, the owner is told of a load failure with the flag false, and the method
    // returns before loading, so event 30 is not logged.
    if (SdkUtils.isNullOrEmpty(placePlatformId)) {
      SdkUtils.log(Log.ERROR, TAG, getPlatformName() + " no placePlatformId for placeId: " + placeId);
      if (rewardVideoListener != null) {
        ((RewardListenerImpl) rewardVideoListener).onLoadFail(this, false, 0);
      }
      return;
    }
    loadPlatformRewardVideo(context, placePlatformId, adUid);
    // Logged after the load call so that the report includes the resolved placePlatformId.
    logEvent(30, null);
  }

  public abstract void loadPlatformRewardVideo(Context context, String codeId, String adUid);

  /**
   * 防止广告平台持有外部持有的context，activity等，避免内存泄露等情况
   */
  public void release() {
    // Passing null drops every pending callback and message on this handler.
    mainHandler.removeCallbacksAndMessages(null);
    mainHandler = null;
  }

  /**
   * 显示广告 对应show rewardVideo ad
   */
  public void showRewardAd(Activity activity) {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " start show reward video");
    showRewardVideoAd(activity);
    // Logged once the show call is issued, not when the ad appears.
    logEvent(33, null);
  }

  public abstract void showRewardVideoAd(Activity activity);

  public abstract void loadBanner(Activity activity, String customInfo, int imageWidth, int imageHeight);

  /**
   * 预加载闪屏广告
   */
  public abstract void loadSplash(Context context, String customInfo, int imageWidth, int imageHeight);

  /**
   * <rewardVideo拥有的回调方法列表>
   * + 加载成功
   */
  public void onRewardVideoLoaded() {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " load reward video success");
    if (rewardVideoListener != null) {
      RewardListenerImpl listener = (RewardListenerImpl) rewardVideoListener;
      JrAdRewardVideo video = listener.rewardVideo;
      // Moves this platform from loading to the video's prepared cache. A size of 1 means it is
      // the first success since the cache was last emptied, so onLoadSuccess fires once per batch.
      // Example: with three platforms loading, the second to succeed finds size 2 and raises
      // nothing.
      video.loadingPlatformList.remove(this);
      video.preparedPlatformCache.add(this);
      // 第一个加载成功的平台回调加载成功
      if (video.preparedPlatformCache.size() == 1) {
        video.onLoadSuccess(listener.adType);
        video.isPreparedShow = true;
      }
      if (!video.loadingPlatformList.isEmpty()) {
        // loadingMode 2: 接着加载下一个平台
        if (video.loadingMode == 2) {
          // This platform has already been removed, so index 0 is the next platform still waiting
          // to load.
          video.load(video.loadingPlatformList.get(0), listener.context, listener.adType, listener.adUid);
        }
      }
      // Once nothing is loading, the loading flag is cleared and the select-by-sorted list is
      // reset to the full available list.
      if (video.loadingPlatformList.isEmpty()) {
        video.isLoading = false;
        video.availablePlatformListForSelectBySorted = video.availablePlatformList;
      }
      // In mode 1, every success calls retryParallelLoad, even while other platforms are still
      // loading.
      if (video.loadingMode == 1) {
        video.retryParallelLoad(listener.context, listener.adType, listener.adUid);
      }
    }
    // Logged whether or not a listener is set.
    logEvent(31, null);
  }

  /**
   * <bannerView拥有的回调方法列表>
   * + 加载成功
   */
  public void onBannerLoaded() {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " load banner success");
    if (bannerListener != null) {
      BannerListenerAdapter listener = (BannerListenerAdapter) bannerListener;
      JrAdBanner banner = listener.banner;
      // Follows the same flow as reward video, but with the banner's preparedPlatformList and no
      // loading flag or retry.
      banner.loadingPlatformList.remove(this);
      banner.preparedPlatformList.add(this);
      if (banner.preparedPlatformList.size() == 1) {
        banner.onLoadSuccess(listener.adType);
      }
      if (!banner.loadingPlatformList.isEmpty()) {
        // loadingMode 2: 接着加载下一个平台
        if (banner.loadingMode == 2) {
          banner.load(banner.loadingPlatformList.get(0), listener.context, listener.adType, listener.imageWidth, listener.imageHeight);
        }
      }
    }
    logEvent(31, null);
  }

  /**
   * <rewardVideo拥有的回调方法列表>
   * + 加载失败/无广告
   */
  public void loadRewardVideoFail(String desc, boolean canFallback, int adType) {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " load reward video fail: " + desc);
    if (rewardVideoListener != null) {
      ((RewardListenerImpl) rewardVideoListener).onLoadFail(this, canFallback, adType);
    }
    logEvent(32, desc);
  }

  /**
   * <splashVideo拥有的回调方法列表>
   * + 加载失败/无广告
   */
  public void loadSplashFail(String desc) {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " load splash fail: " + desc);
    if (splashListener != null) {
      ((SplashListenerAdapter) splashListener).onLoadFail(this);
    }
    logEvent(32, desc);
  }

  /**
   * <bannerView拥有的回调方法列表>
   * + 加载失败/无广告
   */
  public void loadBannerFail(String desc) {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " load banner fail: " + desc);
    if (bannerListener != null) {
      ((BannerListenerAdapter) bannerListener).onLoadFail(this);
    }
    logEvent(32, desc);
  }

  /**
   * <splashVideo拥有的回调方法列表>
   * + 加载成功
   */
  public void onSplashLoaded() {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " load splash success");
    if (splashListener != null) {
      SplashListenerAdapter listener = (SplashListenerAdapter) splashListener;
      // Moves the platform to prepared and reports only the first one; no further platform is
      // started here.
      listener.splash.loadingPlatformList.remove(this);
      listener.splash.preparedPlatformList.add(this);
      if (listener.splash.preparedPlatformList.size() == 1) {
        listener.splash.onLoadSuccess(listener.adType);
      }
    }
    logEvent(31, null);
  }

  /**
   * <rewardVideo拥有的回调方法列表>
   * + 弹出
   */
  public void onRewardVideoShown() {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " show reward video success");
    if (rewardVideoListener != null) {
      RewardListenerImpl listener = (RewardListenerImpl) rewardVideoListener;
      // Counts this show toward the platform's dailyLimit, then drops it from the prepared list so
      // it is not shown again.
      listener.rewardVideo.recordAd(listener.context, config.platformId);
      listener.rewardVideo.onShowSuccess(listener.adType);
      listener.rewardVideo.preparedPlatformList.remove(this);
    }
    logEvent(34, null);
  }

  /**
   * <splashVideo拥有的回调方法列表>
   * + 弹出
   */
  public void onSplashShown() {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " show splash success");
    if (splashListener != null) {
      SplashListenerAdapter listener = (SplashListenerAdapter) splashListener;
      // Splash and banner shows are counted the same way but stay in their prepared lists.
      listener.splash.recordAd(listener.context, config.platformId);
      listener.splash.onShowSuccess(listener.adType);
    }
    logEvent(34, null);
  }

  /**
   * <bannerView拥有的回调方法列表>
   * + 弹出
   */
  public void onBannerShown() {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " show banner success");
    if (bannerListener != null) {
      BannerListenerAdapter listener = (BannerListenerAdapter) bannerListener;
      listener.banner.recordAd(listener.context, config.platformId);
      listener.banner.onShowSuccess(listener.adType);
    }
    logEvent(34, null);
  }
  /**
   * <rewardVideo拥有的回调方法列表>
   * + 弹出失败
   */
  public void showRewardVideoFail(String desc) {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " show reward video fail: " + desc);
    if (rewardVideoListener != null) {
      RewardListenerImpl listener = (RewardListenerImpl) rewardVideoListener;
      JrAdRewardVideo video = listener.rewardVideo;
      // Example: prepared [A, B], A fails, leaving [B], and B is shown on the same activity. If
      // none remain, the owner gets onShowFailed; if the activity is gone or finishing, nothing is
      // shown and no failure is reported.
      video.preparedPlatformList.remove(this);
      if (video.preparedPlatformList.isEmpty()) {
        video.onShowFailed(listener.adType, 103);
      } else {
        // 还有其它已准备好的平台时，换下一个展示
        Activity activity = video.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
          video.preparedPlatformList.get(0).showRewardAd(activity);
        }
      }
    }
    logEvent(35, desc);
  }

  /**
   * <splashVideo拥有的回调方法列表>
   * + 弹出失败
   */
  public void showSplashFail(String desc) {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " show splash fail: " + desc);
    if (splashListener != null) {
      SplashListenerAdapter listener = (SplashListenerAdapter) splashListener;
      // Splash has no fallback: every show failure is reported to the owner.
      listener.splash.onShowFailed(listener.adType, 103);
    }
    logEvent(35, desc);
  }
  /**
   * <rewardVideo拥有的回调方法列表>
   * + 点击
   */
  public void onRewardVideoClicked() {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " on clicked");
    if (rewardVideoListener != null) {
      RewardListenerImpl listener = (RewardListenerImpl) rewardVideoListener;
      listener.rewardVideo.onClicked(listener.adType);
    }
    logEvent(37, null);
  }

  /**
   * <splashVideo拥有的回调方法列表>
   * + 点击
   */
  public void onSplashClicked() {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " splash clicked");
    if (splashListener != null) {
      SplashListenerAdapter listener = (SplashListenerAdapter) splashListener;
      listener.splash.onClicked(listener.adType);
    }
    logEvent(37, null);
  }

  /**
   * <bannerView拥有的回调方法列表>
   * + 点击
   */
  public void onBannerClicked() {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " splash clicked");
    if (bannerListener != null) {
      BannerListenerAdapter listener = (BannerListenerAdapter) bannerListener;
      listener.banner.onClicked(listener.adType);
    }
    logEvent(37, null);
  }

  /**
   * <splashVideo拥有的回调方法列表>
   * + 关闭弹窗
   */
  public void onSplashSkipped() {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " splash skipped");
    if (splashListener != null) {
      SplashListenerAdapter listener = (SplashListenerAdapter) splashListener;
      // Clearing the prepared list leaves the owner with no splash to show after a skip or time
      // over; a skip logs no event, while time over logs 36.
      listener.splash.preparedPlatformList.clear();
      listener.splash.onSplashSkipped(listener.adType);
    }
  }

  /**
   * <splashVideo拥有的回调方法列表>
   * + 关闭弹窗
   */
  public void onSplashTimeOver() {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " splash time over");
    if (splashListener != null) {
      SplashListenerAdapter listener = (SplashListenerAdapter) splashListener;
      listener.splash.preparedPlatformList.clear();
      listener.splash.onSplashTimeOver(listener.adType);
    }
    logEvent(36, null);
  }

  /**
   * <rewardVideo拥有的回调方法列表>
   * + 关闭弹窗
   */
  public void onRewardVideoClosed(String adUid) {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " on closed");
    if (rewardVideoListener != null) {
      RewardListenerImpl listener = (RewardListenerImpl) rewardVideoListener;
      // Closing only forwards; no event is logged.
      listener.rewardVideo.onClosed(listener.adType, adUid);
    }
  }

  /**
   * <rewardVideo拥有的回调方法列表>
   * + 看完视频
   */
  public void onRewardVideoReward(String adUid) {
    SdkUtils.log(Log.DEBUG, TAG, getPlatformName() + " on reward adertUid " + adUid);
    if (rewardVideoListener != null) {
      RewardListenerImpl listener = (RewardListenerImpl) rewardVideoListener;
      listener.rewardVideo.onRewardVideoReward(listener.adType, adUid);
    }
    logEvent(36, null);
  }



  /**
   * 根据placeId和广告类型获取平台广告代码位id
   */
  public final String getPlacePlatformId(int placeId, int adType) {
    // Places are matched by placeId and by placeType as ad type, and platformPlaceId is returned
    // as the code id. Only the first entry with a matching placeId counts: a type mismatch ends
    // the search with null.
    List<PositionInfo> places = config.places;
    if (places == null || places.isEmpty()) {
      SdkUtils.log(Log.ERROR, TAG, getPlatformName() + " place list is null or empty");
      return null;
    }
    for (PositionInfo info : places) {
      // Null entries and entries with placeId 0 are skipped, so placeId 0 never finds a code id.
      // Example: places [(7, type 3, "x"), (7, type 5, "y")] with a request for (7, 5) stop at the
      // first entry, because its type is 3, and return null.
      if (info == null) {
        continue;
      }
      if (info.placeId == 0) {
        continue;
      }
      if (placeId == info.placeId) {
        if (adType == info.placeType) {
          return info.platformPlaceId;
        } else {
          SdkUtils.log(Log.ERROR, TAG, getPlatformName() + " placeId with wrong type: " + adType + ", it should be: " + info.placeType);
          break;
        }
      }
    }
    return null;
  }

  public abstract int getPlatformType();

  public abstract View getBannerView(Activity activity);

  /**
   * 获取平台名字,用于日志
   */
  public abstract String getPlatformName();

  public abstract View getSplashView(Activity activity);

  public abstract void onDestroy();

  /**
   * @param desc 用于表示一些非default的状态
   */
  public void logEvent(int eventId, String desc) {
    // Ids come from this platform's current fields: placeId starts at 0 and placePlatformId at
    // null until set, for example by prepareRewardVideo, and getPlatformType supplies the
    // platform.
    EventReport report = new EventReport();
    report.eventId = eventId;
    report.positionId = positionId;
    report.gameAppId = gameAppId;
    report.placeId = placeId;
    report.platformPlaceId = placePlatformId;
    report.platform = getPlatformType();
    // A null or empty desc leaves data unset; otherwise desc is stored as a string.
    if (!SdkUtils.isNullOrEmpty(desc)) {
      JSONObject jsonObject;
      try {
        jsonObject = new JSONObject();
        String code = "e";// 错误码都放到 e 字段
        jsonObject.putOpt(code, desc);
        report.data = jsonObject.toString();
      } catch (Exception exception) {
        SdkUtils.logError(TAG, null, exception);
      }
    }
    // Uses the same ServerClock as the daily-limit stamps in AbstractJrAd.
    report.createTime = ServerClock.Holder.instance.getTime();
    EventLogger.EventLoggerHolder.instance.addEvent(report);
  }
}
