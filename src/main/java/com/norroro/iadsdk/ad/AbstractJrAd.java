/*
 * Keeps the shared state and helpers for one ad position: the given platform list, working lists
 * of loading and prepared platforms, and an optional JrAdListener. Candidates are narrowed by
 * filterPlatform (daily show limits) and availableFilter (a code id for this placeId and ad type),
 * then ordered by sortPlatform and picked by selectBySorted. recordAd raises a per-platform count
 * in the "com.norroro.iadsdk" SharedPreferences and stamps one shared last-update time, and filter
 * honours those counts only while countedToday says the stamp is today. Most on* callbacks log an
 * event through logEvent, and all forward to the listener when one is set.
 */
package com.norroro.iadsdk.ad;

import android.content.Context;
import android.util.Log;

import com.norroro.iadsdk.EventLogger;
import com.norroro.iadsdk.ad.platform.AdPlatform;
import com.norroro.iadsdk.ad.platform.SdkUtils;
import com.norroro.iadsdk.listener.JrAdListener;
import com.norroro.iadsdk.network.entity.EventReport;
import com.norroro.iadsdk.network.entity.PositionInfo;
import com.norroro.iadsdk.utils.ServerClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 抽象广告封装，负责共通操作的封装，比如筛选，selectBySorted，logEvent等
 */
public abstract class AbstractJrAd {
  public static final String TAG = "AbstractJrAd";
  /**
   * positionId, gameAppId and placeId are copied into every EventReport built by logEvent; placeId
   * also picks the place entries in availableFilter.
   */
  public final int positionId;
  public final int gameAppId;
  public final int placeId;
  /**
   * AdPlatform's load callbacks read loadingMode: with 2, each success starts loading the next
   * platform still in the loading list; with 1, a reward-video success calls retryParallelLoad.
   */
  public final int loadingMode;
  public final int selectMode;

  /**
   * Stored as given, not copied, so later changes by the caller show through here.
   */
  public final List<AdPlatform> platformList;
  public final List<AdPlatform> filteredPlatformList;
  public final List<AdPlatform> loadingPlatformList;// 用于放置正在加载的平台
  // 输出到listener给广告展示时使用,被选中展示后会从中移除
  public final List<AdPlatform> preparedPlatformList;
  /**
   * May stay null; every forwarding method checks it before calling.
   */
  public JrAdListener jrAdListener;

  public AbstractJrAd(List<AdPlatform> platformList, int positionId, int gameAppId, int placeId, int loadingMode, int selectMode) {
    this.positionId = positionId;
    this.gameAppId = gameAppId;
    this.placeId = placeId;
    this.loadingMode = loadingMode;
    this.selectMode = selectMode;
    this.platformList = platformList;
    filteredPlatformList = new ArrayList<>();
    loadingPlatformList = new ArrayList<>();
    preparedPlatformList = new ArrayList<>();
  }

  /**
   * 检测目标平台是否可用，如果可用，则返回目标平台，如果不可用，取sorted排序第一的可用平台
   */
  public AdPlatform selectBySorted(List<AdPlatform> availableFilterList, List<AdPlatform> selectBySortedList) {
    // Walks selectBySortedList in order and returns the first entry whose platformId also appears
    // in availableFilterList, so the result is the sorted list's object. Example: sorted [B, A]
    // with available [A, C] gives A, while sorted [D] with available [A, C] finds nothing and
    // falls back to A. With an empty availableFilterList, the fallback get(0) throws
    // IndexOutOfBoundsException.
    boolean find = false;
    for (AdPlatform bySorted : selectBySortedList) {
      for (AdPlatform available : availableFilterList) {
        if (bySorted.config.platformId == available.config.platformId) {
          find = true;
          break;
        }
      }
      if (find) {
        return bySorted;
      }
    }
    return availableFilterList.get(0);
  }

  public void setJrAdListener(JrAdListener jrAdListener) {
    this.jrAdListener = jrAdListener;
  }

  /**
   * 根据平台每天展示广告的次数来进行过滤
   */
  public List<AdPlatform> filterPlatform(Context context, List<AdPlatform> platformList) {
    List<AdPlatform> newList = null;
    // A list of zero or one platform is copied without filtering, so a lone platform is kept even
    // past its daily limit.
    if (platformList.size() <= 1) {
      newList = new ArrayList<>(platformList);
    } else {
      newList = filter(context, platformList);
    }
    return newList;
  }

  private List<AdPlatform> filter(Context context, List<AdPlatform> platformList) {
    List<AdPlatform> newList = new ArrayList<>();
    int limitDay;
    // 计数只在当天有效：上次更新不是今天时，所有平台都不受限
    boolean today = countedToday(context);
    for (AdPlatform item : platformList) {
      limitDay = item.config.dailyLimit;
      if (limitDay == 0) {// 不限制
        newList.add(item);
        continue;
      }
      // Uses the same key format that recordAd writes to, so both sides count the same platform.
      String key = "DAY_LIMIT_" + item.config.platformId;
      int count = 0;
      // A failed read, such as the key holding another type, is logged and the key removed; count
      // stays 0 and the platform is kept.
      try {
        count = context.getSharedPreferences("com.norroro.iadsdk", Context.MODE_PRIVATE).getInt(key, 0);
      } catch (Exception exception) {
        SdkUtils.logError("SPHelper", null, exception);
        SdkUtils.removeSpKey(context, key);
      }
      // Example: dailyLimit 3 with a count of 3 stamped today drops the platform, but the same
      // count stamped yesterday keeps it, because those counts belong to an old day.
      if (!today || count < limitDay) {
        newList.add(item);
      }
    }
    if (newList.isEmpty()) {
      // 极端情况，都不满足，便直接用全部平台再试一次
      newList.addAll(platformList);
    }
    return newList;
  }

  /**
   * Read and cleared only by sortPlatform mode 1, so the first round-robin sort keeps the incoming
   * order.
   */
  public boolean isFirstLoad = true;

  public List<AdPlatform> availableFilter(int adType, List<AdPlatform> platformList) {
    List<AdPlatform> result = new ArrayList<>();
    for (AdPlatform p : platformList) {
      // A platform is usable only when its places map placeId and adType to a non-empty code id,
      // as getPlacePlatformId checks.
      String id = getPlacePlatformId(placeId, adType, p);
      if (!SdkUtils.isNullOrEmpty(id)) {
        result.add(p);
      }
    }
    return result;
  }

  /**
   * 根据sort类型进行排序
   */
  public void sortPlatform(int sort, List<AdPlatform> list) {
    // Sorts the given list in place; any sort value other than 1, 2 or 3 leaves it unchanged.
    switch (sort) {
      case 1:
        // Round-robin: the first call keeps the order, and each later call moves the head to the
        // tail, e.g. [A, B, C] becomes [B, C, A]. An empty list stays as it is.
        if (!isFirstLoad && !list.isEmpty()) {
          AdPlatform first = list.get(0);
          // 确保每个都各加载一次后，再开始第二轮的顺序加载//每次都选中list中的第0个的平台
          list.remove(first);
          list.add(first);
        }
        // Cleared even when the list is empty, so the next call already rotates.
        isFirstLoad = false;
        break;
      case 2:
        // 降序排序出价（平台权重 weight）
        Collections.sort(list, (o1, o2) -> Integer.compare(o2.config.weight, o1.config.weight));
        break;
      case 3:
        // 随机
        Collections.shuffle(list);
        break;
      default:
        break;
    }
  }

  /**
   * Each callback logs its event id before forwarding, adding the error code for the failure ones;
   * onRewardVideoSkipped, onClosed and onSplashSkipped only forward.
   */
  public void onShowSuccess(int adType) {
    logEvent(54);
    if (jrAdListener != null) {
      jrAdListener.onShowSuccess(adType);
    }
  }

  public void onLoadSuccess(int adType) {
    logEvent(51);
    if (jrAdListener != null) {
      jrAdListener.onLoadSuccess(adType);
    }
  }

  public void onClicked(int adType) {
    logEvent(57);
    if (jrAdListener != null) {
      jrAdListener.onClicked(adType);
    }
  }

  public void onRewardVideoReward(int adType, String adUid) {
    logEvent(56);
    if (jrAdListener != null) {
      jrAdListener.onRewardVideoReward(adType, adUid);
    }
  }

  public void onRewardVideoSkipped(int adType) {
    if (jrAdListener != null) {
      jrAdListener.onRewardVideoSkipped(adType);
    }
  }

  /**
   * A non-zero errorCode is written into the report's data; 0 leaves data unset.
   */
  public void onLoadFailed(int adType, int errorCode) {
    logEvent(52, errorCode);
    if (jrAdListener != null) {
      jrAdListener.onLoadFailed(adType, errorCode);
    }
  }

  public void onClosed(int adType, String adUid) {
    if (jrAdListener != null) {
      jrAdListener.onClosed(adType, adUid);
    }
  }

  public void onSplashSkipped(int adType) {
    if (jrAdListener != null) {
      jrAdListener.onSplashSkipped(adType);
    }
  }

  public void onSplashTimeOver(int adType) {
    logEvent(56);
    if (jrAdListener != null) {
      jrAdListener.onSplashTimeOver(adType);
    }
  }

  public void onShowFailed(int adType, int errorCode) {
    logEvent(55, errorCode);
    if (jrAdListener != null) {
      jrAdListener.onShowFailed(adType, errorCode);
    }
  }


  public abstract void onDestroy();

  /**
   * Adds one to today's show count for a platform, which filter() compares with dailyLimit.
   */
  public void recordAd(Context context, int platformId) {
    String key = "DAY_LIMIT_" + platformId;
    if (!countedToday(context)) {
      // The last-update time is one shared key, so a new day resets every platform's count.
      for (String dayKey : context.getSharedPreferences("com.norroro.iadsdk", Context.MODE_PRIVATE).getAll().keySet()) {
        // The shared "DAY_LIMIT_LAST_UPDATE_TIME" key also has this prefix, so it is removed here
        // too and written again at the end of this method.
        if (dayKey.startsWith("DAY_LIMIT_")) {
          SdkUtils.removeSpKey(context, dayKey);
        }
      }
    }
    // 广告计数，先查出已有的数量，再对数量+1
    int count;
    // A failed read is logged and the key removed, and counting restarts from 0, so the stored
    // result is 1.
    try {
      count = context.getSharedPreferences("com.norroro.iadsdk", Context.MODE_PRIVATE).getInt(key, 0);
    } catch (Exception e) {
      SdkUtils.logError("SPHelper", null, e);
      SdkUtils.removeSpKey(context, key);
      count = 0;
    }
    count++;
    SdkUtils.commitEditor(context.getSharedPreferences("com.norroro.iadsdk", Context.MODE_PRIVATE).edit().putInt(key, count), false);
    // The stamp is rewritten on every record, so countedToday treats all counts as today's until
    // the date changes.
    long currentLongTime = ServerClock.Holder.instance.getTime();
    SdkUtils.commitEditor(context.getSharedPreferences("com.norroro.iadsdk", Context.MODE_PRIVATE).edit()
        .putLong("DAY_LIMIT_LAST_UPDATE_TIME", currentLongTime), false);
  }

  /**
   * Whether the day counts were last updated today.
   */
  private static boolean countedToday(Context context) {
    // With no stamp stored, 0 is used; its date differs from the current one, so a device that
    // never recorded a show counts as not updated today.
    long lastUpdateTime = 0L;
    try {
      lastUpdateTime = context.getSharedPreferences("com.norroro.iadsdk", Context.MODE_PRIVATE)
          .getLong("DAY_LIMIT_LAST_UPDATE_TIME", lastUpdateTime);
    } catch (Exception exception) {
      // 类型改变的问题在这里承接
      SdkUtils.logError("SPHelper", null, exception);
      SdkUtils.removeSpKey(context, "DAY_LIMIT_LAST_UPDATE_TIME");
    }
    long currentTime = ServerClock.Holder.instance.getTime();
    // 根据日期判断下数据是否是今天的
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    String lastUpdateTimeString = format.format(new Date(lastUpdateTime));
    String currentTimeString = format.format(new Date(currentTime));
    return lastUpdateTimeString.equals(currentTimeString);
  }

  public String getPlacePlatformId(int placeId, int adType, AdPlatform p) {
    List<PositionInfo> places = p.config.places;
    // A platform without places gets null here and so is left out by availableFilter.
    if (places == null || places.isEmpty()) {
      SdkUtils.log(Log.ERROR, TAG, p.getPlatformName() + " place list is null or empty");
      return null;
    }
    for (PositionInfo info : places) {
      // Only the first entry whose placeId matches decides: a wrong placeType stops the search
      // even if a later entry would match. Entries with placeId 0 are skipped, so placeId 0 never
      // matches.
      if (info != null && info.placeId != 0 && placeId == info.placeId) {
        if (adType == info.placeType) {
          return info.platformPlaceId;
        } else {
          SdkUtils.log(Log.ERROR, TAG, p.getPlatformName() + " placeId with wrong type: " + adType + ", it should be: " + info.placeType);
          break;
        }
      }
    }
    return null;
  }

  public void logEvent(int eventId) {
    logEvent(eventId, 0);
  }

  public void logEvent(int eventId, int errorCode) {
    EventReport report = new EventReport();
    report.eventId = eventId;
    report.positionId = positionId;
    report.gameAppId = gameAppId;
    report.placeId = placeId;
    // Position-level reports carry no platform code id and platform 0, unlike AdPlatform.logEvent,
    // which fills both from the platform.
    report.platformPlaceId = null;
    report.platform = 0;
    // 如果errorCode为0，就不携带data
    if (errorCode != 0) {
      try {
        JSONObject jsonObject = new JSONObject();
        String code = "e";// 错误码都放到 e 字段
        jsonObject.putOpt(code, errorCode);
        report.data = jsonObject.toString();
      } catch (Exception exception) {
        SdkUtils.logError(TAG, null, exception);
      }
    }
    // The time comes from the same ServerClock used for the daily-limit dates.
    report.createTime = ServerClock.Holder.instance.getTime();
    EventLogger.EventLoggerHolder.instance.addEvent(report);
  }
}
