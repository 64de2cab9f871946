/*
 * Supplies the marketing block list fragments to the home ViewPager from a list that
 * setFragmentList replaces. FragmentPagerAdapter would detach pages that leave the offscreen
 * range; this adapter hides them instead and shows them again when they are reinstantiated, so
 * their views stay attached.
 */
package com.melveto.android.ui.main.home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melveto.android.ui.main.home.marketing.MarketingBlockListFragment;

import java.util.List;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

  private FragmentManager mManager;
  private List<MarketingBlockListFragment> mFragmentList;

  public HomeFragmentPagerAdapter(FragmentManager fm, int behavior) {
    super(fm, behavior);
    mManager = fm;
  }

  public void setFragmentList(List<MarketingBlockListFragment> fragmentList) {
    mFragmentList = fragmentList;
    notifyDataSetChanged();
  }

  public List<MarketingBlockListFragment> getFragmentList(){
    return mFragmentList;
  }

  @Override
  public Fragment getItem(int position) {
    return mFragmentList.get(position);
  }

  @Override
  public int getCount() {
    // A null list gives zero pages, which keeps getItem from being reached before setFragmentList
    // is called.
    return mFragmentList == null ? 0 : mFragmentList.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    // super adds or reattaches the fragment, and show reverses an earlier hide from destroyItem.
    // commitAllowingStateLoss lets this run after state has been saved, but such a change is then
    // not restored.
    mManager.beginTransaction().show(fragment).commitAllowingStateLoss();

    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    if (mFragmentList != null) {
      Fragment fragment = mFragmentList.get(position);
      mManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
  }

}
