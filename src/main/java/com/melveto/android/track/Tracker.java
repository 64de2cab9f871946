/*
 * Uploads the statistics buffered in TraceRecord at a fixed interval. The singleton forwards each
 * log call to TraceRecord, and creating it starts an RxJava interval that calls uploadStatistics
 * every 30 seconds. On each tick the marketing block, material and privilege buffers are copied,
 * merged per key into StatisticsCount entries and posted in one operate-tracking request. The
 * common buffer goes separately in a common-tracking request. Buffers are trimmed only after the
 * matching request succeeds, and destroy stops the timer.
 */
package com.melveto.android.track;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.StatisticsCount;
import com.melveto.android.api.request.CommonTrackingRequest;
import com.melveto.android.api.request.OperateTrackingRequest;
import com.melveto.android.api.response.CommonTrackingResponse;
import com.melveto.android.api.response.OperateTrackingResponse;
import com.melveto.android.log.Logger;
import com.melveto.android.track.constants.StatisticType;
import com.melveto.android.track.model.CommonStatistic;
import com.melveto.android.track.model.MarketingBlockStatistic;
import com.melveto.android.track.model.MaterialStatistic;
import com.melveto.android.track.model.PrivilegeStatistic;
import com.melveto.android.track.utils.TraceUtils;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.ServerTimer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function3;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Tracker {

  private static final String TAG = "Tracker";

  /**
   * Serves as both the initial delay and the period, so the first upload runs 30 seconds after the
   * singleton is created.
   */
  private static final int DATA_UPLOAD_INTERVAL_SECONDS = 30;
  /**
   * Holds the interval subscription and each tick's chains, so the single dispose in destroy
   * cancels all of them; Observable.interval emits on the computation scheduler by default, so
   * uploadStatistics runs there.
   */
  private CompositeDisposable mDisposable =
      new CompositeDisposable(
          Observable.interval(
                  DATA_UPLOAD_INTERVAL_SECONDS,
                  DATA_UPLOAD_INTERVAL_SECONDS,
                  TimeUnit.SECONDS) /*延迟30秒，每隔30秒执行一次发射*/
              .subscribe(tick -> uploadStatistics()));

  /**
   * Private, so the holder class below creates the only instance.
   */
  private Tracker() {}

  /**
   * The holder loads on the first getInstance call, so the upload timer starts then and not when
   * Tracker itself is first referenced.
   */
  private static class SingletonHolder {
    private static final Tracker INSTANCE = new Tracker();
  }

  public static Tracker getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * The log methods only forward to TraceRecord; event handling and buffering live there, and
   * uploads read the buffers on the next tick.
   */
  public void logMarketingBlock(
      int event,
      int pageId,
      @IntRange(from = -1) int detailId) {
    TraceRecord.logMarketingBlock(event, pageId, detailId);
  }

  public void logMaterial(
      int event,
      @IntRange(from = 0) int pageId,
      @IntRange(from = 0) int containerType,
      @IntRange(from = 0) int containerId,
      long materialsId) {
    TraceRecord.logMaterial(event, pageId, containerType, containerId, materialsId);
  }

  public void logPrivilege(
      int event,
      @IntRange(from = 0) int pageId,
      @IntRange(from = 0) int containerType,
      @IntRange(from = 0) int containerId,
      long rechargeBrandId) {
    TraceRecord.logPrivilege(event, pageId, containerType, containerId, rechargeBrandId);
  }

  public void logCommon(int event, @IntRange(from = 0) int posId) {
    TraceRecord.logCommon(event, posId);
  }

  /**
   * Runs on each interval tick and starts two independent chains, one for the operate statistics
   * and one for the common statistics; a failure in one does not block or clear the other.
   */
  private void uploadStatistics() {
    // The records this tick sends. A success removes just these, so records logged while the
    // request is in flight stay for the next tick.
    final List<MarketingBlockStatistic> marketingBlocks =
        new ArrayList<>(TraceRecord.getMarketingBlockStatisticList());
    final List<MaterialStatistic> materials = new ArrayList<>(TraceRecord.getMaterialStatisticList());
    final List<PrivilegeStatistic> privileges =
        new ArrayList<>(TraceRecord.getPrivilegeStatisticList());
    // The three sources emit snapshots that are already prepared, so zip only combines them; the
    // merge function then runs on the computation scheduler set below.
    mDisposable.add(
        Single.zip(
                new SingleSource<List<MarketingBlockStatistic>>() {
                  @Override
                  public void subscribe(
                      @NonNull SingleObserver<? super List<MarketingBlockStatistic>> observer) {
                    // Zip waits for all three before merging.
                    observer.onSuccess(marketingBlocks);
                  }
                },
                new SingleSource<List<MaterialStatistic>>() {
                  @Override
                  public void subscribe(
                      @NonNull SingleObserver<? super List<MaterialStatistic>> observer) {
                    observer.onSuccess(materials);
                  }
                },
                new SingleSource<List<PrivilegeStatistic>>() {
                  @Override
                  public void subscribe(
                      @NonNull SingleObserver<? super List<PrivilegeStatistic>> observer) {
                    observer.onSuccess(privileges);
                  }
                },
                new Function3<
                    List<MarketingBlockStatistic>,
                    List<MaterialStatistic>,
                    List<PrivilegeStatistic>,
                    List<StatisticsCount>>() {
                  @Override
                  public List<StatisticsCount> apply(
                      List<MarketingBlockStatistic> marketingBlockStatistics,
                      List<MaterialStatistic> materialStatistics,
                      List<PrivilegeStatistic> privilegeStatistics)
                      throws Throwable {
                    // Marketing block entries come first in the request, then materials, then
                    // privileges, with one entry for each distinct key in each group.
                    List<StatisticsCount> merged =
                        new ArrayList<>(extractMarketingBlockStatistic(marketingBlockStatistics));
                    merged.addAll(extractMaterialStatistic(materialStatistics));
                    merged.addAll(extractPrivilegeStatistic(privilegeStatistics));
                    return merged;
                  }
                })
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.io())
            .subscribe(
                new Consumer<List<StatisticsCount>>() {
                  @Override
                  public void accept(@NonNull List<StatisticsCount> list) {
                    // The list is empty only when all three snapshots were empty; then no request
                    // is made and nothing is cleared.
                    if (list.isEmpty()) {
                      Logger.d(TAG, "no trace record to upload, skip");
                      return;
                    }
                    // This API subscription is not added to mDisposable, so destroy does not
                    // cancel a request that is already in flight.
                    ApiHelper.getInstance()
                        .getSuperCardApi()
                        .operateTracking(new OperateTrackingRequest(list))
                        .subscribe(
                            new ApiSubscriber<OperateTrackingResponse>() {
                              @Override
                              public void onSuccess(@Nullable OperateTrackingResponse body) {
                                super.onSuccess(body);
                                // Sent entries leave the buffers only after a successful
                                // response. On error they stay and are read again on the next
                                // tick.
                                TraceRecord.clearRecords(marketingBlocks, materials, privileges);
                              }

                              @Override
                              protected void onError(@NonNull ApiException ex) {
                                // Only a log line is written; the snapshot entries stay buffered
                                // and go out again on the next tick together with newer ones.
                                Logger.e(TAG, ex.getMessage());
                              }
                            });
                  }
                },
                throwable -> {
                  // Receives errors from the merge itself, such as an exception inside an extract
                  // method; the buffers are left unchanged.
                  Logger.e(TAG, throwable);
                }));

    // No scheduler is set, so the source runs on the tick's own thread and copies the common
    // buffer at subscribe time.
    mDisposable.add(
        Single.create(
                new SingleOnSubscribe<List<CommonStatistic>>() {
                  @Override
                  public void subscribe(
                      @NonNull SingleEmitter<List<CommonStatistic>> emitter)
                      throws Throwable {
                    // The copy fixes exactly what is sent, and that same list is later handed to
                    // clearCommonRecords.
                    emitter.onSuccess(new ArrayList<>(TraceRecord.getCommonStatisticsList()));
                  }
                })
            .subscribe(
                new Consumer<List<CommonStatistic>>() {
                  @Override
                  public void accept(
                      @NonNull List<CommonStatistic> list) {
                    // An empty common snapshot skips the request and clears nothing.
                    if (list.isEmpty()) {
                      Logger.d(TAG, "no common trace record to upload, skip");
                      return;
                    }
                    ApiHelper.getInstance()
                        .getSuperCardApi()
                        .commonTracking(new CommonTrackingRequest(list))
                        .subscribe(
                            new ApiSubscriber<CommonTrackingResponse>() {
                              @Override
                              public void onSuccess(@Nullable CommonTrackingResponse body) {
                                super.onSuccess(body);
                                // Only the sent common entries are removed here; the operate
                                // buffers depend on their own request.
                                TraceRecord.clearCommonRecords(list);
                              }

                              @Override
                              protected void onError(@NonNull ApiException ex) {
                                Logger.e(TAG, ex.getMessage());
                              }
                            });
                  }
                }));
  }

  /** 相同key的pv、点击数累加 */
  private List<StatisticsCount> extractMarketingBlockStatistic(
      List<MarketingBlockStatistic> marketingBlockStatisticList) {
    // Merges entries that share a key into the first such entry, serializes each merged entry,
    // then undoes the merge on the buffered objects.
    List<StatisticsCount> list = new ArrayList<>();
    Map<String, MarketingBlockStatistic> map = new HashMap<>();
    List<MarketingBlockStatistic> duplicates = new ArrayList<>();
    ListIterator<MarketingBlockStatistic> iterator =
        marketingBlockStatisticList.listIterator();
    // Example: the input [A1 pv 1, B click 1, A2 pv 1], where A1 and A2 share a key, leaves A1 in
    // the map with pv 2 and A2 in duplicates, so two entries are produced: A with pv 2 and B with
    // click 1.
    while (iterator.hasNext()) {
      MarketingBlockStatistic marketingBlockStatistic = iterator.next();
      MarketingBlockStatistic mbs = map.get(marketingBlockStatistic.getKey());
      if (mbs == null) {
        // Only the first entry for a key is checked with the uv rule and may get uv 1; later
        // entries with that key add only pv and click.
        if (TraceUtils.isMarketingBlockUv(marketingBlockStatistic.getKey())) {
          marketingBlockStatistic.setUv(1);
        }
        // The map holds the buffered object itself, not a copy, so the sums below change entries
        // that are still in TraceRecord's list.
        map.put(marketingBlockStatistic.getKey(), marketingBlockStatistic);
      } else {
        mbs.setPv(mbs.getPv() + marketingBlockStatistic.getPv());
        mbs.setClick(mbs.getClick() + marketingBlockStatistic.getClick());
        duplicates.add(marketingBlockStatistic);
      }
    }
    // Each value is serialized to JSON now, while it holds the summed counts; HashMap iteration
    // means the order of keys in the request is unspecified.
    for (MarketingBlockStatistic value : map.values()) {
      list.add(
          new StatisticsCount(
              StatisticType.MARKETING_BLOCK,
              JsonUtils.toJson(value),
              ServerTimer.getInstance().getServerTime()));
    }
    // The buffered first entries get their own counts back once serialized.
    for (MarketingBlockStatistic duplicate : duplicates) {
      // Subtracting each duplicate undoes its addition; in the example, A1 goes from pv 2 back to
      // pv 1, so a failed upload does not resend inflated counts on the next tick. The uv set
      // above stays on the first entry.
      MarketingBlockStatistic mbs = map.get(duplicate.getKey());
      mbs.setPv(mbs.getPv() - duplicate.getPv());
      mbs.setClick(mbs.getClick() - duplicate.getClick());
    }
    return list;
  }

  /** 相同key的pv、点击、查看数累加 */
  private List<StatisticsCount> extractMaterialStatistic(List<MaterialStatistic> materialStatisticList) {
    // Follows the same merge, serialize and restore steps as the marketing block method, but also
    // sums the view count and applies the uv rule through TraceUtils.isMaterialUv.
    List<StatisticsCount> list = new ArrayList<>();
    Map<String, MaterialStatistic> map = new HashMap<>();
    List<MaterialStatistic> duplicates = new ArrayList<>();
    ListIterator<MaterialStatistic> iterator = materialStatisticList.listIterator();
    while (iterator.hasNext()) {
      MaterialStatistic materialStatistic = iterator.next();
      MaterialStatistic merged = map.get(materialStatistic.getKey());
      if (merged == null) {
        if (TraceUtils.isMaterialUv(materialStatistic.getKey())) {
          materialStatistic.setUv(1);
        }
        map.put(materialStatistic.getKey(), materialStatistic);
      } else {
        merged.setPv(merged.getPv() + materialStatistic.getPv());
        merged.setClick(merged.getClick() + materialStatistic.getClick());
        merged.setView(merged.getView() + materialStatistic.getView());
        duplicates.add(materialStatistic);
      }
    }
    for (MaterialStatistic value : map.values()) {
      list.add(
          new StatisticsCount(
              StatisticType.MATERIAL,
              JsonUtils.toJson(value),
              ServerTimer.getInstance().getServerTime()));
    }
    // The buffered first entries get their own counts back once serialized.
    for (MaterialStatistic duplicate : duplicates) {
      MaterialStatistic merged = map.get(duplicate.getKey());
      merged.setPv(merged.getPv() - duplicate.getPv());
      merged.setClick(merged.getClick() - duplicate.getClick());
      merged.setView(merged.getView() - duplicate.getView());
    }
    return list;
  }

  /** 相同key的pv、点击、查看数累加 */
  private List<StatisticsCount> extractPrivilegeStatistic(List<PrivilegeStatistic>
 privilegeStatisticList) {
    // Follows the same steps as extractMaterialStatistic, with the uv rule from
    // TraceUtils.isPrivilegeUv and the type set to StatisticType.PRIVILEGE.
    List<StatisticsCount> list = new ArrayList<>();
    Map<String, PrivilegeStatistic> map = new HashMap<>();
    List<PrivilegeStatistic> duplicates = new ArrayList<>();
    ListIterator<PrivilegeStatistic> iterator = privilegeStatisticList.listIterator();
    while (iterator.hasNext()) {
      PrivilegeStatistic privilegeStatistic = iterator.next();
      PrivilegeStatistic merged = map.get(privilegeStatistic.getKey());
      if (merged == null) {
        if (TraceUtils.isPrivilegeUv(privilegeStatistic.getKey())) {
          privilegeStatistic.setUv(1);
        }
        map.put(privilegeStatistic.getKey(), privilegeStatistic);
      } else {
        merged.setPv(merged.getPv() + privilegeStatistic.getPv());
        merged.setClick(merged.getClick() + privilegeStatistic.getClick());
        merged.setView(merged.getView() + privilegeStatistic.getView());
        duplicates.add(privilegeStatistic);
      }
    }
    for (PrivilegeStatistic value : map.values()) {
      list.add(
          new StatisticsCount(
              StatisticType.PRIVILEGE,
              JsonUtils.toJson(value),
              ServerTimer.getInstance().getServerTime()));
    }
    // The buffered first entries get their own counts back once serialized.
    for (PrivilegeStatistic duplicate : duplicates) {
      PrivilegeStatistic merged = map.get(duplicate.getKey());
      merged.setPv(merged.getPv() - duplicate.getPv());
      merged.setClick(merged.getClick() - duplicate.getClick());
      merged.setView(merged.getView() - duplicate.getView());
    }
    return list;
  }

  /**
   * Stops the interval so no further ticks run; the singleton keeps this disposed container, so
   * uploads do not resume later, and buffered records stay in TraceRecord.
   */
  public void destroy() {
    if (!mDisposable.isDisposed()) {
      try {
        mDisposable.dispose();
      } catch (Exception e) {
        // Any exception thrown while disposing is logged rather than passed on to the caller.
        Logger.e(TAG, e);
      }
    }
  }
}
