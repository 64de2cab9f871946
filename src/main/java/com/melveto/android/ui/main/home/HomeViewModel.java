/*
 * Shares home-screen state between the home fragment and its child pages through LiveData: the
 * special marketing block list, whether content is scrolling, the total vertical scroll offset and
 * the API status reported by a child. Setters use setValue, so they must be called on the main
 * thread. Observers receive the latest value when they subscribe.
 */
package com.melveto.android.ui.main.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiStatus;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.PageInfo;

import java.util.List;

public class HomeViewModel extends ViewModel {

  //首页特别推广商品列表
  private MutableLiveData<List<MarketingBlockDto>> mSpecialMarketingBlockList = new MutableLiveData<>();

  private MutableLiveData<Boolean> mIsScrolling = new MutableLiveData<>();

  private MutableLiveData<Integer> mTotalScrollY = new MutableLiveData<>();

  private MutableLiveData<ApiStatus> mChildApiStatus = new MutableLiveData<>();

  /**
   * Unlike the other fields, this is a plain value, so changing it notifies no one; readers get
   * whatever was set last, or null before any set.
   */
  private PageInfo mCurrentPage;

  public MutableLiveData<List<MarketingBlockDto>> getSpecialMarketingBlockList() {
    return mSpecialMarketingBlockList;
  }

  public void setSpecialMarketingBlockList(List<MarketingBlockDto> specialMarketingBlockList) {
    mSpecialMarketingBlockList.setValue(specialMarketingBlockList);
  }

  /**
   * Package-private, so only classes in this package can observe the scrolling flag.
   */
  LiveData<Boolean> isScrolling() {
    return mIsScrolling;
  }

  public void setScrolling(boolean scrolling) {
    mIsScrolling.setValue(Boolean.valueOf(scrolling));
  }

  public LiveData<Integer> getTotalScrollY() {
    return mTotalScrollY;
  }

  public void setTotalScrollY(int totalScrollY) {
    mTotalScrollY.setValue(Integer.valueOf(totalScrollY));
  }

  public void setChildApiStatus(ApiStatus apiStatus) {
    mChildApiStatus.setValue(apiStatus);
  }

  public LiveData<ApiStatus> getChildApiStatus() {
    return mChildApiStatus;
  }

  public void setCurrentPage(PageInfo currentPage) {
    mCurrentPage = currentPage;
  }

  public PageInfo getCurrentPage() {
    return mCurrentPage;
  }
}
