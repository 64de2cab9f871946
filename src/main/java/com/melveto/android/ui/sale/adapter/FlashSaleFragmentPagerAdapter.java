package com.melveto.android.ui.sale.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Keeps every fragment alive: pages are shown and hidden rather than detached, so a page keeps its
 * state when scrolled off.
 */
public class FlashSaleFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mManager;

    private List<Fragment> mFragmentList;

    public FlashSaleFragmentPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);

        mManager = fm;
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        mFragmentList = fragmentList;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss avoids an exception when this runs after the host has saved its
        // state.
        mManager.beginTransaction().show(fragment).commitAllowingStateLoss();

        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Does not call super, so the fragment is only hidden and never removed. A null list does
        // nothing here.
        if (mFragmentList != null) {
            Fragment fragment = mFragmentList.get(position);
            mManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
