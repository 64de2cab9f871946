/*
 * Loads a city's gas-station list from the network and exposes its progress as LiveData, next to a
 * one-entry in-memory cache. getStationList starts a new request on every call and returns the
 * same LiveData each time. It posts Loading, then Success or Error, so repeat callers share one
 * observable. getStationList never writes the cache; callers store responses with
 * setStationListToCache and read them back with getStationListFromCache. Pending requests are held
 * in a CompositeDisposable and dropped when the ViewModel is cleared.
 */
package com.melveto.android.ui.refuel;

import android.app.Application;

import androidx.collection.LruCache;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.request.StationListRequest;
import com.melveto.android.api.response.StationListResponse;
import com.melveto.android.log.Logger;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.ServerTimer;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RefuelViewModel extends AndroidViewModel {
  private static final String TAG = "RefuelViewModel";

  /**
   * Ten minutes in milliseconds, 600000.
   */
  private static final long CACHE_TIME = TimeUnit.MINUTES.toMillis(10);

  /**
   * With capacity 1, putting a second key evicts the first, so only the most recently stored key
   * is kept.
   */
  private LruCache<String, StationListResponse> mCache = new LruCache<>(1);

  private MutableLiveData<ApiResult<StationListResponse>> mStationListResponse
    = new MutableLiveData<>();

  private final CompositeDisposable mDisposables = new CompositeDisposable();

  public RefuelViewModel(Application application) {
    super(application);
  }

  StationListResponse getStationListFromCache(String key) {
    try {
      // Formatting with %s turns a null key into the text "null" rather than passing null to the
      // cache.
      StationListResponse response =
        mCache.get(String.format("%s", key));
      // Freshness uses server time: a response stamped T is returned while server time is below T
      // + 600000, and at exactly T + 600000 it counts as a miss, though the entry stays cached.
      if (response != null
        && ServerTimer.getInstance().getServerTime() < response.getTimestamp() + CACHE_TIME) {
        return response;
      }
    } catch (Exception e) {
      Logger.e(TAG, e);
    }
    return null;
  }

  void setStationListToCache(String key, StationListResponse response) {
    mCache.put(key, response);
  }

  LiveData<ApiResult<StationListResponse>> getStationList(String cityName) {
    ApiHelper.getInstance().getSuperCardApi().getStationList(new StationListRequest(cityName))
      .compose(RxUtils.singleIOToMain())
      .compose(RxUtils.handleApiResult())
      .subscribe(new ApiSubscriber<StationListResponse>() {
        @Override
        public void onSubscribe(Disposable d) {
          super.onSubscribe(d);
          // Registering the disposable lets onCleared cancel a request still in flight.
          mDisposables.add(d);
          mStationListResponse.postValue(new ApiResult.Loading<>());
        }

        @Override
        public void onSuccess(StationListResponse response) {
          super.onSuccess(response);
          mStationListResponse.postValue(new ApiResult.Success<>(response));
        }

        @Override
        protected void onError(ApiException e) {
          // Error ends this request; the next getStationList call posts Loading again on the same
          // LiveData.
          mStationListResponse.setValue(new ApiResult.Error<>(e));
        }
      });
    return mStationListResponse;
  }

  @Override
  protected void onCleared() {
    // clear disposes pending requests so no result is delivered after the ViewModel is gone.
    mDisposables.clear();
    super.onCleared();
  }
}
