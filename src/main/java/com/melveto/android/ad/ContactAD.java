/*
 * Decides whether one placement may show an advert now, picks which one, and opens it as a list or
 * poster dialog. The constructor sorts the adverts by PowerNumber, highest first, and starts their
 * image downloads. checkIfCanShow() purges records from earlier days, applies the placement's
 * daily limit and interval, and chooses an advert by the contact's select mode, falling back to
 * the first available one. It then opens the dialog and records the display. Records live in the
 * AD MMKV store: one AD_CONTACT_RECORD_<name> entry per placement and a shared AD_RECORD list with
 * one entry per advert. The object passes itself to the dialogs as their listener and forwards
 * their callbacks to the caller's listener.
 */
package com.melveto.android.ad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.melveto.android.ad.constant.ADContact;
import com.melveto.android.ad.constant.ADMode;
import com.melveto.android.ad.constant.ADType;
import com.melveto.android.ad.model.ADContactRecord;
import com.melveto.android.ad.model.ADImageUrlMapper;
import com.melveto.android.ad.model.ADRecord;
import com.melveto.android.ad.ui.ADListDialog;
import com.melveto.android.ad.ui.ADPosterDialog;
import com.melveto.android.ad.utils.ADImageHelper;
import com.melveto.android.api.model.AdvertDetailDto;
import com.melveto.android.api.model.AdvertDto;
import com.melveto.android.api.model.Contact;
import com.melveto.android.log.Logger;
import com.melveto.android.utils.ImageUtils;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TimeUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ContactAD implements ADListener {

  private static final String TAG = "ContactAD";

  private final ADContact mAdContact;
  private final Contact mContact;
  private final List<AdvertDto> mAdvertDtoList;

  private MMKVHelper.MMKVProvider mMMKV;

  /**
   * Set by onShow() and cleared by onDismiss(); while true, checkIfCanShow() refuses to open a
   * second dialog.
   */
  private boolean mShowing;

  /**
   * Caller's listener, replaced each time an advert passes every check and its type is resolved.
   */
  private ADListener mADListener;

  public ContactAD(@NonNull Contact contact, @NonNull List<AdvertDto> advertDtoList) {
    // Looked up again from the contact id; ADHelper constructs this class only after that lookup
    // returned non-null.
    mAdContact = ADContact.getADContactById(contact.getContactId());

    mContact = contact;
    mAdvertDtoList = advertDtoList;

    mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.AD);

    mShowing = false;

    mADListener = null;

    // Sorts the given list in place, in descending order, because t1 is compared to advertDto.
    // Powers 5, 10, 1 become 10, 5, 1. This order decides the rotation sequence, the default pick
    // for priority and rotation, and the fallback order.
    Collections.sort(mAdvertDtoList,
        (advertDto, t1) -> Integer.compare(t1.getPowerNumber(), advertDto.getPowerNumber()));

    downloadADImage(mAdvertDtoList);
  }

  private void downloadADImage(List<AdvertDto> advertDtoList) {
    if (advertDtoList.isEmpty()) {
      return;
    }

    for (AdvertDto advertDto : advertDtoList) {
      ADImageHelper.getInstance().download(advertDto);
    }
  }

  /**
   * Picks an available advert of this contact and shows it. Returns false when the contact is
   * already showing, has no adverts, reached its daily limit or interval time, or has no available
   * advert.
   */
  public boolean checkIfCanShow(@NonNull Context context, ADListener adListener) {
    if (mShowing) {
      Logger.e(TAG, "contact: " + mAdContact.name() + " already showing.");
      return false;
    }

    if (mAdvertDtoList.isEmpty()) {
      Logger.e(TAG, "no advert find on contact: " + mAdContact.name());
      return false;
    }

    // Purged before the availability check, so yesterday's count and interval do not block today's
    // first display.
    purgeExpireADContactRecord();

    if (!isContactAvailable()) {
      Logger.d(TAG, "contact: " + mAdContact.name() + " is not available now.");
      return false;
    }

    // Must run before getAvailableAdvert(), because isAdvertAvailable() compares the per-advert
    // count against the day limit without checking the date itself.
    purgeExpiredADRecord();

    AdvertDto availableAdvertDto = getAvailableAdvert();
    if (availableAdvertDto == null) {
      Logger.d(TAG, "contact: " + mAdContact.name() + " has no available advert now.");
      return false;
    }

    ADType adType = ADType.getADTypeById(availableAdvertDto.getBlockType());
    if (adType == null) {
      Logger.e(TAG,
          "advert id: " + availableAdvertDto.getAdvertId() + " unknown ad type: " +
              availableAdvertDto.getBlockType());
      return false;
    }

    // Stored before the dialog opens, so the dialog's callbacks, which reach this object, can be
    // forwarded to the new listener.
    mADListener = adListener;

    switch (adType) {
      case LIST:
        new ADListDialog(context, mAdContact, availableAdvertDto, this).show();
        // The display is counted as soon as the dialog is opened, not when it is dismissed.
        record(availableAdvertDto.getAdvertId());
        return true;
      case POSTER:
        new ADPosterDialog(context, mAdContact, availableAdvertDto,this).show();
        record(availableAdvertDto.getAdvertId());
        return true;
      default:
        return false;
    }
  }

  @Override
  public void onShow() {
    mShowing = true;

    if(mADListener != null){
      mADListener.onShow();
    }
  }

  @Override
  public void onClick(AdvertDto advertDto, AdvertDetailDto advertDetailDto) {
    if(mADListener != null){
      mADListener.onClick(advertDto, advertDetailDto);
    }
  }

  @Override
  public void onDismiss() {
    mShowing = false;

    if(mADListener != null){
      mADListener.onDismiss();
    }
  }

  /**
   * picks an advert by the contact's select mode (probability, rotation or priority); if that one
   * is not available, falls back to the first available advert in the list
   */
  private AdvertDto getAvailableAdvert() {
    // An unknown mode yields null, so checkIfCanShow() returns false without trying the fallback.
    ADMode adMode = ADMode.getADModeById(mContact.getSelectMode());
    if (adMode == null) {
      Logger.e(TAG, "unknown select mode: " + mContact.getSelectMode());
      return null;
    }

    AdvertDto advertDto = null;
    switch (adMode) {
      case PROBABILITY:
        advertDto = getAdvertByProbability();
        break;
      case ROTATION:
        advertDto = getAdvertByRotation();
        break;
      case PRIORITY:
        advertDto = getAdvertByPriority();
        break;
      default:
        break;
    }

    // The mode's own choice wins only if it passes every check; otherwise the loop takes the first
    // available advert in descending PowerNumber order.
    if(isAdvertAvailable(adMode, advertDto)){
      return advertDto;
    }

    boolean find = false;
    for(AdvertDto advert: mAdvertDtoList){
      if(isAdvertAvailable(adMode, advert)){
        find = true;
        advertDto = advert;
      }
      if(find){
        break;
      }
    }

    return find ? advertDto : null;
  }

  /**
   * probability: advert with higher PowerNumber has higher probability to show
   */
  private AdvertDto getAdvertByProbability() {
    // Weighted draw. Powers 10, 5, 1 give a total of 16 and a random value in 0–15: 0–9 picks the
    // first, 10–14 the second, and 15 the third.
    int totalPowerNumber = 0;
    for (AdvertDto advertDto : mAdvertDtoList) {
      totalPowerNumber += advertDto.getPowerNumber();
    }

    // nextInt needs a positive bound, so a total of zero returns null, and the fallback loop in
    // getAvailableAdvert() decides instead.
    if (totalPowerNumber > 0) {
      int random = new Random().nextInt(totalPowerNumber);
      int start = 0;
      for (AdvertDto advertDto : mAdvertDtoList) {
        if (start <= random && random < (start + advertDto.getPowerNumber())) {
          return advertDto;
        }
        start += advertDto.getPowerNumber();
      }
    }

    return null;
  }

  /**
   * rotation: the advert after the last displayed one, in list order
   */
  private AdvertDto getAdvertByRotation() {
    ADContactRecord adContactRecord = getADContactRecord();

    if (adContactRecord == null) {
      // With no record, for instance on the first display of the day after the purge, rotation
      // starts at the highest-powered advert.
      return !mAdvertDtoList.isEmpty() ? mAdvertDtoList.get(0) : null;
    }

    for (int i = 0; i < mAdvertDtoList.size(); i++) {
      AdvertDto advertDto = mAdvertDtoList.get(i);
      if (adContactRecord.getLastDisplayedAdvertId() == advertDto.getAdvertId()) {
        // Wraps around: with ids [7, 3, 9] and a last display of 9, the next pick is 7. If the
        // last id is no longer in the list, the method returns null and the fallback is used.
        if (i + 1 == mAdvertDtoList.size()) {
          return mAdvertDtoList.get(0);
        } else {
          return mAdvertDtoList.get(i + 1);
        }
      }
    }

    return null;
  }

  /**
   * priority: the last displayed advert, or the first one (highest PowerNumber) if none was shown
   */
  private AdvertDto getAdvertByPriority() {
    ADContactRecord adContactRecord = getADContactRecord();

    if (adContactRecord == null) {
      return !mAdvertDtoList.isEmpty() ? mAdvertDtoList.get(0) : null;
    }

    // Keeps returning the same advert until it becomes unavailable; the fallback then picks the
    // first available one in power order, and that advert becomes the new last display.
    for (int i = 0; i < mAdvertDtoList.size(); i++) {
      AdvertDto advertDto = mAdvertDtoList.get(i);
      if (adContactRecord.getLastDisplayedAdvertId() == advertDto.getAdvertId()) {
        return advertDto;
      }
    }

    return null;
  }

  /**
   * rules:
   *
   * 1.daily display count not reached
   *
   * 2.interval time since the contact's last display has passed
   */
  private boolean isContactAvailable() {
    ADContactRecord adContactRecord = getADContactRecord();

    if (adContactRecord != null) {
      // Example: with a day limit of 3, a third display today blocks the placement until the
      // record is purged on another day.
      if (TimeUtils.isSameDay(adContactRecord.getLastDisplayedTime(),
          ServerTimer.getInstance().getServerTime()) &&
          adContactRecord.getDisplayedCount() >= mContact.getDayLimitCount()) {
        Logger.d(TAG, "contact: " + mAdContact.name() + " daily display count reached the limit.");
        return false;
      }

      // Example: last displayed at 10:00 with a 30-minute interval blocks the placement until
      // 10:30 server time. No record at all means available.
      if (adContactRecord.getLastDisplayedTime() + TimeUnit.MINUTES.toMillis(
          mContact.getMinuteIntervalTime()) > ServerTimer.getInstance().getServerTime()) {
        Logger.d(TAG, "contact: " + mAdContact.name() + " interval time not reached.");
        return false;
      }
    }

    Logger.d(TAG, "contact: " + mAdContact.name() + " is available.");

    return true;
  }

  /**
   * rules:
   *
   * 1.advert image were downloaded
   *
   * 2.start time reached: include three start times
   *
   * 3.end time not reached: include three end times
   *
   * 4.daily display count not reached
   *
   * 5.interval time since last display has passed: not checked in rotation mode
   */
  private boolean isAdvertAvailable(ADMode adMode, AdvertDto advertDto) {
    if (advertDto == null) {
      return false;
    }

    if (!checkADImageExistAndComplete(advertDto)) {
      Logger.d(TAG, "advert: " + advertDto.getAdvertId() + " image is not prepared.");
      return false;
    }

    // All three begin times must have passed; being exactly at a begin time counts as reached.
    if (ServerTimer.getInstance().getServerTime() < advertDto.getConfigBeginTime() ||
        ServerTimer.getInstance().getServerTime() < advertDto.getBeginPartTime() ||
        ServerTimer.getInstance().getServerTime() < advertDto.getBeginTime()) {
      Logger.d(TAG, "advert: " + advertDto.getAdvertId() + " hasn't reached the start time.");
      return false;
    }

    // The advert is rejected only when the time is strictly past an end time, so being exactly at
    // an end time still counts as available.
    if (ServerTimer.getInstance().getServerTime() > advertDto.getConfigEndTime() ||
        ServerTimer.getInstance().getServerTime() > advertDto.getEndPartTime() ||
        ServerTimer.getInstance().getServerTime() > advertDto.getEndTime()) {
      Logger.d(TAG, "advert: " + advertDto.getAdvertId() + " has reached the end time.");
      return false;
    }

    ADRecord adRecord = getADRecord(advertDto.getAdvertId());

    if (adRecord != null) {
      if (adRecord.getDisplayedCount() >= advertDto.getDayLimitCount()) {
        Logger.d(TAG, "advert: " + advertDto.getAdvertId() + " daily display count reached the limit.");
        return false;
      }

      // In rotation mode the per-advert interval is skipped, so the next advert in sequence is not
      // held back by its own last display.
      if (ADMode.ROTATION != adMode) {
        if (adRecord.getLastDisplayedTime() + TimeUnit.MINUTES.toMillis(
            advertDto.getMinuteIntervalTime()) > ServerTimer.getInstance().getServerTime()) {
          Logger.d(TAG, "advert: " + advertDto.getAdvertId() + " interval time not reached.");
          return false;
        }
      }
    }

    Logger.d(TAG, "advert: " + advertDto.getAdvertId() + " is available.");

    return true;
  }

  /**
   * whether advert image is downloaded and not broken
   */
  private boolean checkADImageExistAndComplete(AdvertDto advertDto) {
    // An empty mapper store means no image is ready, so the advert is rejected even if it has no
    // image URLs.
    String  json= mMMKV.get("AD_IMAGE_URL_MAPPER", "");
    if(StringUtils.isNullOrEmpty(json)){
      return false;
    }

    List<ADImageUrlMapper> adImageUrlMapperList = JsonUtils.toList(json, new TypeToken<List<ADImageUrlMapper>>(){}.getType());

    if(adImageUrlMapperList == null || adImageUrlMapperList.isEmpty()){
      return false;
    }

    // A Set, so that a main image and a detail image sharing one URL are checked only once.
    Set<String> imageURLSet = new HashSet<>();
    if(!StringUtils.isNullOrEmpty(advertDto.getImageUrl())){
      imageURLSet.add(advertDto.getImageUrl());
    }

    if(advertDto.getAdvertDetailList() != null && !advertDto.getAdvertDetailList().isEmpty()){
      for(AdvertDetailDto advertDetailDto: advertDto.getAdvertDetailList()){
        if(advertDetailDto != null && !StringUtils.isNullOrEmpty(advertDetailDto.getImageUrl())){
          imageURLSet.add(advertDetailDto.getImageUrl());
        }
      }
    }

    if(!imageURLSet.isEmpty()){
      for(String url: imageURLSet){
        boolean mapped = false;
        for(ADImageUrlMapper adImageUrlMapper: adImageUrlMapperList){
          if(adImageUrlMapper == null){
            continue;
          }

          // Every URL needs at least one mapper entry with the same remote URL, and any matching
          // entry whose local file is broken rejects the advert. If there are no URLs, the advert
          // passes.
          if(adImageUrlMapper.getRemote().equals(url)){
            if(ImageUtils.isImageBroken(adImageUrlMapper.getLocal())){
              return false;
            }
            mapped = true;
          }
        }
        if(!mapped){
          return false;
        }
      }
    }

    return true;
  }

  private ADContactRecord getADContactRecord() {
    // Read fresh from MMKV on every call, so a value written by record() or removed by a purge is
    // seen immediately.
    String json = mMMKV.get("AD_CONTACT_RECORD_" + mAdContact.name(), "");

    if (!StringUtils.isNullOrEmpty(json)) {
      return JsonUtils.fromJson(json, ADContactRecord.class);
    }

    return null;
  }

  /**
   * Linear search of the shared list; the first record with the advert id is returned.
   */
  private ADRecord getADRecord(int adId) {
    String json = mMMKV.get("AD_RECORD", "");

    if (!StringUtils.isNullOrEmpty(json)) {
      List<ADRecord> adRecordList = JsonUtils.toList(json, new TypeToken<List<ADRecord>>() {}.getType());

      if (adRecordList != null && !adRecordList.isEmpty()) {
        for (ADRecord adRecord : adRecordList) {
          if (adRecord.getAdvertId() == adId) {
            return adRecord;
          }
        }
      }
    }

    return null;
  }

  private void purgeExpireADContactRecord() {
    ADContactRecord adContactRecord = getADContactRecord();

    if(adContactRecord == null){
      return;
    }

    if (TimeUtils.isSameDay(adContactRecord.getLastDisplayedTime(),
        ServerTimer.getInstance().getServerTime())) {
      return;
    }

    // Removing the whole record resets the count and interval, and also forgets the last displayed
    // advert, so rotation and priority restart from the first advert on a new day.
    mMMKV.remove("AD_CONTACT_RECORD_" + mAdContact.name());
  }

  private void purgeExpiredADRecord() {
    String json = mMMKV.get("AD_RECORD", "");

    if (StringUtils.isNullOrEmpty(json)) {
      return;
    }

    List<ADRecord> adRecordList = JsonUtils.toList(json, new TypeToken<List<ADRecord>>() {}.getType());

    if (adRecordList == null || adRecordList.isEmpty()) {
      return;
    }

    List<ADRecord> expiredADRecordList = new ArrayList<>();

    for (ADRecord adRecord : adRecordList) {
      if (!TimeUtils.isSameDay(adRecord.getLastDisplayedTime(),
          ServerTimer.getInstance().getServerTime())) {
        expiredADRecordList.add(adRecord);
      }
    }

    if (!expiredADRecordList.isEmpty()) {
      adRecordList.removeAll(expiredADRecordList);
    }

    // The key is removed when no record from today remains, rather than storing an empty list.
    if (adRecordList.isEmpty()) {
      mMMKV.remove("AD_RECORD");
    } else {
      String afterJson = JsonUtils.toJson(adRecordList);

      if (afterJson != null) {
        mMMKV.put("AD_RECORD", afterJson);
      }
    }
  }

  /**
   * record advert record, include contact record
   */
  private void record(int adId) {
    // The placement record is overwritten with this advert as the last displayed one, the count
    // plus one, and the current server time. It starts at 1 when no record exists.
    ADContactRecord adContactRecord = getADContactRecord();
    adContactRecord = adContactRecord == null ?
        new ADContactRecord(adId, 1, ServerTimer.getInstance().getServerTime()) :
        new ADContactRecord(adId, adContactRecord.getDisplayedCount() + 1, ServerTimer.getInstance().getServerTime());

    String json = JsonUtils.toJson(adContactRecord);

    if (json != null) {
      mMMKV.put("AD_CONTACT_RECORD_" + mAdContact.name(), json);
    }

    String recordListJson = mMMKV.get("AD_RECORD", "");

    // The advert's previous record is read from storage again, here only to take its count.
    ADRecord adRecord = getADRecord(adId);

    adRecord = adRecord == null ? new ADRecord(adId, 1, ServerTimer.getInstance().getServerTime()) : new ADRecord(adId, adRecord.getDisplayedCount() + 1, ServerTimer.getInstance().getServerTime());

    List<ADRecord> adRecordList = null;
    if (!StringUtils.isNullOrEmpty(recordListJson)) {
      adRecordList = JsonUtils.toList(recordListJson, new TypeToken<List<ADRecord>>(){}.getType());

      if(adRecordList == null || adRecordList.isEmpty()){
        adRecordList = null;
      }else {
        // The old entry for this advert is removed and the new one appended, so each advert
        // appears once. Breaking right after remove() avoids ConcurrentModificationException from
        // the for-each loop.
        for(ADRecord record: adRecordList){
          if(record.getAdvertId() == adId){
            adRecordList.remove(record);
            break;
          }
        }
      }
    }

    if(adRecordList == null){
      adRecordList = new ArrayList<>();
    }

    adRecordList.add(adRecord);

    json = JsonUtils.toJson(adRecordList);

    if (json != null) {
      mMMKV.put("AD_RECORD", json);
    }

  }

}
