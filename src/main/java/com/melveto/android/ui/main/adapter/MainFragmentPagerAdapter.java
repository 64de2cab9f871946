/*
 * Pager adapter that serves a supplied list of fragments. It shows a page's fragment when the page
 * is instantiated and hides it, rather than detaching it, when the page is destroyed.
 */
package com.melveto.android.ui.main.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Null until setFragmentList is called; getCount then reports zero pages.
     */
    private List<Fragment> mFragmentList;
    private FragmentManager mManager;

    public MainFragmentPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        mManager = fm;
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        mFragmentList = fragmentList;
        // Makes the pager query getCount and the pages again for the new list.
        notifyDataSetChanged();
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
        // The base class reuses the fragment already added for this position, or adds the one from
        // getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The base class is not called here, so the fragment stays attached and is only hidden,
        // and instantiateItem shows it again.
        if (mFragmentList != null) {
            Fragment fragment = mFragmentList.get(position);
            mManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
