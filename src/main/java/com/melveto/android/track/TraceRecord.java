/*
 * Buffers tracking statistics in memory until Tracker uploads them. Each log method builds one
 * statistic object, sets a single count of 1 on it according to the event, and appends it to one
 * of four process-wide lists. The getters return those live lists, and the clear methods remove
 * what an upload has sent. The lists are copy-on-write, so any thread can append while an upload
 * copies a snapshot. Common view records also carry a device UUID and the server time at logging.
 */
package com.melveto.android.track;

import androidx.annotation.IntRange;

import com.melveto.android.log.Logger;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.track.model.CommonStatistic;
import com.melveto.android.track.model.MarketingBlockStatistic;
import com.melveto.android.track.model.MaterialStatistic;
import com.melveto.android.track.model.PrivilegeStatistic;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class TraceRecord {

  private static final String TAG = "TraceRecord";

  /**
   * Each list holds one object per logged event; entries with the same key are merged only when
   * Tracker builds an upload, never here.
   */
  private static final List<MarketingBlockStatistic> MARKETING_BLOCK_STATISTIC_LIST =
      new CopyOnWriteArrayList<>();
  private static final List<MaterialStatistic> MATERIAL_STATISTIC_LIST =
      new CopyOnWriteArrayList<>();
  private static final List<PrivilegeStatistic> PRIVILEGE_STATISTIC_LIST =
      new CopyOnWriteArrayList<>();
  private static final List<CommonStatistic> COMMON_STATISTICS_LIST = new CopyOnWriteArrayList<>();

  /**
   * Read once, when the class loads, from the common MMKV store under "UUID"; a newly generated
   * random UUID is the default when nothing is stored under that key.
   */
  private static final String UUID =
      MMKVHelper.getInstance()
          .getMMKV(MMKVType.COMMON)
          .get("UUID", java.util.UUID.randomUUID().toString());

  /**
   * Event 1 counts a pv and event 2 a click. An unknown event is logged, but the statistic is
   * still buffered with no count set. detailId may be -1.
   */
  public static void logMarketingBlock(
      int event,
      int pageId,
      @IntRange(from = -1) int detailId) {
    MarketingBlockStatistic statistic = new MarketingBlockStatistic(pageId, detailId);
    switch (event) {
      case TraceEvent.SHOW:
        statistic.setPv(1);
        break;
      case TraceEvent.CLICK:
        statistic.setClick(1);
        break;
      default:
        {
          Logger.e(TAG, "unsupported event for marketing block: " + event);
          break;
        }
    }
    MARKETING_BLOCK_STATISTIC_LIST.add(statistic);
  }

  /**
   * Handles the same show and click events as logMarketingBlock and also the view event; an
   * unsupported event still buffers a statistic with no count set.
   */
  public static void logMaterial(
      int event,
      @IntRange(from = 0) int pageId,
      @IntRange(from = 0) int containerType,
      @IntRange(from = 0) int containerId,
      long materialsId) {
    MaterialStatistic statistic =
        new MaterialStatistic(pageId, containerType, containerId, materialsId);
    switch (event) {
      case TraceEvent.SHOW:
        statistic.setPv(1);
        break;
      case TraceEvent.CLICK:
        statistic.setClick(1);
        break;
      case TraceEvent.VIEW:
        statistic.setView(1);
        break;
      default:
        {
          Logger.e(TAG, "unsupported event for material: " + event);
          break;
        }
    }
    MATERIAL_STATISTIC_LIST.add(statistic);
  }

  /**
   * Handles events exactly as logMaterial does, but the statistic is built with rechargeBrandId in
   * place of a material id.
   */
  public static void logPrivilege(
      int event,
      @IntRange(from = 0) int pageId,
      @IntRange(from = 0) int containerType,
      @IntRange(from = 0) int containerId,
      long rechargeBrandId) {
    PrivilegeStatistic statistic =
        new PrivilegeStatistic(pageId, containerType, containerId, rechargeBrandId);
    switch (event) {
      case TraceEvent.SHOW:
        statistic.setPv(1);
        break;
      case TraceEvent.CLICK:
        statistic.setClick(1);
        break;
      case TraceEvent.VIEW:
        statistic.setView(1);
        break;
      default:
        {
          Logger.e(TAG, "unsupported event for privilege: " + event);
          break;
        }
    }
    PRIVILEGE_STATISTIC_LIST.add(statistic);
  }

  /**
   * Only the view event is recorded; unlike the other log methods, any other event is logged at
   * debug level and nothing is buffered.
   */
  public static void logCommon(int event, @IntRange(from = 0) int posId) {
    switch (event) {
      case TraceEvent.VIEW:
        {
          COMMON_STATISTICS_LIST.add(
              new CommonStatistic.View(UUID, posId, ServerTimer.getInstance().getServerTime()));
          break;
        }
      default:
        Logger.d(TAG, "not support event:" + event);
        break;
    }
  }

  /**
   * Returns the live list, not a copy; Tracker copies it before building a request, so later
   * appends do not change what is sent.
   */
  public static List<MarketingBlockStatistic> getMarketingBlockStatisticList() {
    return MARKETING_BLOCK_STATISTIC_LIST;
  }

  public static List<MaterialStatistic> getMaterialStatisticList() {
    return MATERIAL_STATISTIC_LIST;
  }

  public static List<PrivilegeStatistic> getPrivilegeStatisticList() {
    return PRIVILEGE_STATISTIC_LIST;
  }

  public static List<CommonStatistic> getCommonStatisticsList() {
    return COMMON_STATISTICS_LIST;
  }

  /**
   * Removes the records an upload sent, so records logged while it was in flight stay. Leaves the
   * common list alone, because that list is uploaded and cleared by its own request.
   */
  public static void clearRecords(
      List<MarketingBlockStatistic> marketingBlocks,
      List<MaterialStatistic> materials,
      List<PrivilegeStatistic> privileges) {
    MARKETING_BLOCK_STATISTIC_LIST.removeAll(marketingBlocks);
    MATERIAL_STATISTIC_LIST.removeAll(materials);
    PRIVILEGE_STATISTIC_LIST.removeAll(privileges);
  }

  /**
   * Removes each buffered element that equals one in sent, so entries appended after the snapshot
   * was taken stay for the next upload.
   */
  public static void clearCommonRecords(List<CommonStatistic> sent) {
    COMMON_STATISTICS_LIST.removeAll(sent);
  }
}
