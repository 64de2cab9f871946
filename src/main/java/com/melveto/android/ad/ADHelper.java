/*
 * Loads the server's advert configuration, groups its adverts by ad placement (ADContact), and
 * answers whether a placement can show an advert now. Construction restores the last saved
 * response from the AD MMKV store if it is under three hours old, deletes cached ad images past
 * their expiry, and then calls init() each time the login-status LiveData emits.
 * initWithResponse() rebuilds one ContactAD per known placement and saves the response JSON back.
 * show() looks up the placement and hands over to ContactAD.checkIfCanShow(). The helper is its
 * own LifecycleOwner, so the login observation lasts until destroy().
 */
package com.melveto.android.ad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.gson.reflect.TypeToken;
import com.melveto.android.ad.constant.ADContact;
import com.melveto.android.ad.model.ADImageUrlMapper;
import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.AdvertDto;
import com.melveto.android.api.model.AdvertInfoDto;
import com.melveto.android.api.model.Contact;
import com.melveto.android.api.request.AdvertInfoRequest;
import com.melveto.android.api.response.AdvertInfoResponse;
import com.melveto.android.config.UserManager;
import com.melveto.android.log.Logger;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ad manager
 */
public class ADHelper implements LifecycleOwner {

  private static final String TAG = "ADHelper";

  /**
   * Saved AD_INFO is reused only while its timestamp plus this window is past server time: saved
   * at T, it is still used at T+2h59m and ignored from T+3h.
   */
  private static final long MAX_CACHE_TIME = TimeUnit.HOURS.toMillis(3);

  /**
   * One ContactAD per placement, cleared and refilled on each response that has both contacts and
   * adverts.
   */
  private final EnumMap<ADContact, ContactAD> mContactADMap;
  private final LifecycleRegistry mLifecycleRegistry;

  private MMKVHelper.MMKVProvider mMMKV;

  /**
   * Order matters: the cache is applied before the login observer is added, so placements can be
   * shown from saved data before any network reply.
   */
  private ADHelper() {
    mContactADMap = new EnumMap<>(ADContact.class);
    mLifecycleRegistry = new LifecycleRegistry(this);
    // LiveData calls observers only while their owner is at least STARTED; destroy() moves it to
    // DESTROYED, which drops them.
    mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);

    mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.AD);

    initWithCache();

    purgeADImage();

    // The emitted value is ignored, so logging in and logging out both refetch. Because the
    // registry is already STARTED, LiveData delivers its current value, if it has one, as soon as
    // the observer is added.
    UserManager.getInstance().loginStatus().observe(this, isLogin -> {
      init();
    });
  }

  public static ADHelper getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Holder idiom: the JVM initializes this class, and builds the single instance, on the first
   * getInstance() call.
   */
  private static class SingletonHolder {

    private static final ADHelper INSTANCE = new ADHelper();
  }

  /**
   * Reads the image mapper list, deletes the local files of entries whose expiration time is
   * before server time, and writes the remaining entries back.
   */
  private void purgeADImage() {
    String json = mMMKV.get("AD_IMAGE_URL_MAPPER", "");

    if (StringUtils.isNullOrEmpty(json)) {
      return;
    }

    List<ADImageUrlMapper> adImageUrlMapperList =
        JsonUtils.toList(json, new TypeToken<List<ADImageUrlMapper>>() {}.getType());

    if (adImageUrlMapperList == null || adImageUrlMapperList.isEmpty()) {
      return;
    }

    // Expired entries are collected first and removed after the loop, because removing from the
    // list while iterating it would throw ConcurrentModificationException.
    List<ADImageUrlMapper> expiredADImageUrlMapperList = new ArrayList<>();

    for (ADImageUrlMapper adImageUrlMapper : adImageUrlMapperList) {
      if (adImageUrlMapper == null) {
        continue;
      }

      if (adImageUrlMapper.getCacheExpirationTime() < ServerTimer.getInstance().getServerTime()) {
        expiredADImageUrlMapperList.add(adImageUrlMapper);
      }
    }

    if (expiredADImageUrlMapperList.isEmpty()) {
      return;
    }

    for (ADImageUrlMapper expiredADImageUrlMapper : expiredADImageUrlMapperList) {
      // Each delete has its own try, so one failing file does not stop the rest. The entry is
      // dropped from the list even if its file could not be deleted.
      try {
        File file = new File(expiredADImageUrlMapper.getLocal());
        if (file.exists() && file.isFile()) {
          file.delete();
        }
      } catch (Exception exception) {
        Logger.e(TAG, exception);
      }
    }

    // The collected objects are the same instances as those in the list, so removeAll finds them
    // even if ADImageUrlMapper keeps default equals.
    adImageUrlMapperList.removeAll(expiredADImageUrlMapperList);

    String newJson = JsonUtils.toJson(adImageUrlMapperList);

    // If serialization returns null, the old list, including the expired entries, stays stored.
    if (newJson != null) {
      mMMKV.put("AD_IMAGE_URL_MAPPER", newJson);
    }
  }

  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    return mLifecycleRegistry;
  }

  private void initWithCache() {
    String json = mMMKV.get("AD_INFO", "");

    if (StringUtils.isNullOrEmpty(json)) {
      return;
    }

    AdvertInfoResponse advertInfoResponse = JsonUtils.fromJson(json, AdvertInfoResponse.class);

    if (advertInfoResponse == null) {
      return;
    }

    // Example: timestamp 1,000,000 ms plus 10,800,000 ms is 11,800,000. At server time 11,799,999
    // the cache is used; at 11,800,000 it is not.
    if (advertInfoResponse.getTimestamp() + MAX_CACHE_TIME > ServerTimer.getInstance()
        .getServerTime()) { // cache valid
      initWithResponse(advertInfoResponse);
    }
  }

  /**
   * Sends the current access token. On success the placements are rebuilt; on error only logs are
   * written and the existing map stays as it was.
   */
  public void init() {
    AdvertInfoRequest advertInfoRequest = new AdvertInfoRequest(UserManager.getInstance()
        .getAccessToken());

    ApiHelper.getInstance()
        .getSuperCardApi()
        .getAllAdvertInfo(advertInfoRequest)
        .compose(RxUtils.singleIOToMain())
        .compose(RxUtils.handleApiResult())
        .subscribe(new ApiSubscriber<AdvertInfoResponse>() {
          @Override
          public void onSubscribe(@NonNull Disposable d) {
            super.onSubscribe(d);

            Logger.d(TAG, "start get advert info.");
          }

          @Override
          public void onSuccess(@NonNull AdvertInfoResponse advertInfoResponse) {
            super.onSuccess(advertInfoResponse);

            Logger.d(TAG, "get advert info success.");

            initWithResponse(advertInfoResponse);
          }

          @Override
          protected void onError(@NonNull ApiException apiException) {
            Logger.e(TAG, "get advert info failed.");
            Logger.e(TAG, apiException);
          }
        });
  }

  /**
   * Returns before clearing the map when the response lacks contacts or adverts, so such a
   * response neither replaces the current placements nor gets saved.
   */
  private void initWithResponse(AdvertInfoResponse advertInfoResponse) {
    if (advertInfoResponse == null) {
      Logger.e(TAG, "advert info response is null.");
      return;
    }

    AdvertInfoDto advertInfoDto = advertInfoResponse.getAdvertInfo();

    if (advertInfoDto == null) {
      Logger.e(TAG, "advert info is null.");
      return;
    }

    List<Contact> contactList = new ArrayList<>();

    if (advertInfoDto.getConfigList() != null) {
      Logger.d(TAG, "get " + advertInfoDto.getConfigList().size() + " contact info.");
      if (!advertInfoDto.getConfigList().isEmpty()) {
        contactList.addAll(advertInfoDto.getConfigList());
      }
    }

    if (contactList.isEmpty()) {
      Logger.d(TAG, "no contact find in response.");
      return;
    }

    List<AdvertDto> advertDtoList = new ArrayList<>();

    if (advertInfoDto.getAdvertList() != null) {
      Logger.d(TAG, "get " + advertInfoDto.getAdvertList().size() + " advert info.");
      if (!advertInfoDto.getAdvertList().isEmpty()) {
        advertDtoList.addAll(advertInfoDto.getAdvertList());
      }
    }

    if (advertDtoList.isEmpty()) {
      Logger.d(TAG, "no advert find in response.");
      return;
    }

    // The map is cleared only after both lists are known to be non-empty.
    mContactADMap.clear();

    for (Contact contact : contactList) {
      Logger.d(TAG, "find contact: " + contact.getContactId());

      List<AdvertDto> adList = new ArrayList<>();
      for (AdvertDto advertDto : advertDtoList) {
        // An advert belongs to a contact when their contact ids match. Adverts whose id matches no
        // contact are dropped, and a contact can end up with an empty list.
        if (advertDto.getContactId() == contact.getContactId()) {
          adList.add(advertDto);
        }
      }

      Logger.d(TAG, "find " + adList.size() + " advert for contact: " + contact.getContactId());

      // Contacts whose id maps to no ADContact are skipped. Each ContactAD built here starts its
      // image downloads in its constructor.
      ADContact adContact = ADContact.getADContactById(contact.getContactId());

      if (adContact != null) {
        mContactADMap.put(adContact,
            new ContactAD(contact, adList));
      } else {
        Logger.d(TAG, "can not find ADContact by contact id: " + contact.getContactId());
      }
    }

    // A response restored from cache is rewritten here unchanged, so its original timestamp is
    // kept.
    String json = JsonUtils.toJson(advertInfoResponse);

    if (json != null) {
      mMMKV.put("AD_INFO", json);
    }
  }

  public boolean show(@NonNull Context context, @NonNull ADContact adContact) {
    return show(context, adContact, null);
  }

  /**
   * Returns false when nothing is loaded, when the placement is missing, or when its entry is
   * null. Otherwise it returns whatever the ContactAD decides.
   */
  public boolean show(@NonNull Context context, @NonNull ADContact adContact, ADListener adListener){
    if(mContactADMap.isEmpty()){
      Logger.d(TAG, "no contact find.");
      return false;
    }

    if(!mContactADMap.containsKey(adContact)){
      Logger.d(TAG, "no ContactAD find on: " + adContact.name());
      return false;
    }

    ContactAD contactAD = mContactADMap.get(adContact);

    if(contactAD == null){
      Logger.e(TAG, "contact " + adContact.name() + "'s ContactAD is null.");
      return false;
    }

    return contactAD.checkIfCanShow(context, adListener);
  }

  /**
   * Moving to DESTROYED removes the login observer, so later logins no longer refetch. The
   * singleton is not rebuilt, and show() returns false until a direct init() call fills the map
   * again.
   */
  public void destroy() {
    mContactADMap.clear();
    mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
  }
}
