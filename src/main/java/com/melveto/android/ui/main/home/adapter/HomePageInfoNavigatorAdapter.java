/*
 * Builds the title tabs and the underline indicator for a MagicIndicator CommonNavigator from a
 * list of PageInfo. Title and indicator colors come from one of two schemes, chosen by setDefault
 * or setTheme. Each of those calls notifyDataSetChanged so the navigator requests new views with
 * the new colors. Until one of them runs, both colors are 0. Tapping a title reports its index to
 * the listener.
 */
package com.melveto.android.ui.main.home.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.melveto.android.R;
import com.melveto.android.api.model.PageInfo;
import com.melveto.android.ui.main.home.marketing.listener.OnHomePageInfoClickListener;
import com.melveto.android.ui.main.home.widget.HomeScaleTransitionPagerTitleView;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class HomePageInfoNavigatorAdapter extends CommonNavigatorAdapter {

  /**
   * The list is kept by reference, not copied, so changes the caller makes show after the next
   * notifyDataSetChanged.
   */
  private List<PageInfo> mPageInfoList;
  private int mColorNormal;
  private int mColorSelected;

  private OnHomePageInfoClickListener mOnHomePageInfoClickListener;

  public HomePageInfoNavigatorAdapter(List<PageInfo> dataList) {
    mPageInfoList = dataList;
  }

  public void setOnHomePageInfoClickListener(OnHomePageInfoClickListener onHomePageInfoClickListener) {
    mOnHomePageInfoClickListener = onHomePageInfoClickListener;
  }

  public void setDefault(Context context) {
    mColorNormal = Color.parseColor("#848484");
    mColorSelected = ContextCompat.getColor(context, R.color.colorPriceText);
    notifyDataSetChanged();
  }

  public void setTheme() {
    // Light scheme: translucent white for unselected titles and opaque white for the selected one.
    mColorNormal = Color.parseColor("#CCFFFFFF");
    mColorSelected = Color.WHITE;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return mPageInfoList == null ? 0 : mPageInfoList.size();
  }

  @Override
  public IPagerTitleView getTitleView(Context context, final int index) {
    // A null return leaves no tab for that index; the same happens for a null entry or an entry
    // without a title.
    if (mPageInfoList == null || mPageInfoList.isEmpty())
      return null;

    PageInfo info = mPageInfoList.get(index);
    if (info == null || StringUtils.isNullOrEmpty(info.getPageTitle()))
      return null;

    HomeScaleTransitionPagerTitleView titleView = new HomeScaleTransitionPagerTitleView(context);
    titleView.setText(info.getPageTitle());
    titleView.setNormalColor(mColorNormal);
    titleView.setSelectedColor(mColorSelected);
    // index is captured per title, so each tab reports its own position; for example, the third
    // title reports 2.
    titleView.setOnClickListener(view -> {
      if (mOnHomePageInfoClickListener != null) {
        mOnHomePageInfoClickListener.onMaterialTypeClicked(index);
      }
    });

    return titleView;
  }

  @Override
  public IPagerIndicator getIndicator(Context context) {
    LinePagerIndicator indicator = new LinePagerIndicator(context);
    // The 3 dp line height is converted to pixels for the device's density.
    indicator.setLineHeight(UIUtils.dp2px(context, 3));
    indicator.setRoundRadius(43F);
    // The indicator takes the selected color at creation time, so it follows a scheme change only
    // once the navigator asks for a new indicator.
    indicator.setColors(mColorSelected);

    return indicator;
  }

}
