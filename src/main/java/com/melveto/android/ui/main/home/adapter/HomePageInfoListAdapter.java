/*
 * Feeds a GridView of page types from a list set by setPageInfoList, inflating item_home_type_grid
 * cells and binding each one through a MaterialTypeViewHolder. A tap on a cell reaches whichever
 * listener was last set with setOnMaterialTypeClickListener.
 */
package com.melveto.android.ui.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melveto.android.R;
import com.melveto.android.api.model.PageInfo;
import com.melveto.android.ui.main.home.listener.OnPageInfoClickListener;
import com.melveto.android.ui.main.home.viewholder.MaterialTypeViewHolder;

import java.util.List;

public class HomePageInfoListAdapter extends ArrayAdapter<PageInfo> {

  private List<PageInfo> mPageInfoList;

  private OnPageInfoClickListener mOnPageInfoClickListener;

  public HomePageInfoListAdapter(Context context) {
    super(context, R.layout.item_home_type_grid);
  }

  public void setPageInfoList(List<PageInfo> pageInfoList) {
    mPageInfoList = pageInfoList;
    notifyDataSetChanged();
  }

  public void setOnMaterialTypeClickListener(OnPageInfoClickListener listener) {
    mOnPageInfoClickListener = listener;
  }

  @Override
  public int getCount() {
    // The count comes from the adapter's own list rather than ArrayAdapter's storage, and getView
    // reads the same list; null gives an empty grid.
    return mPageInfoList == null ? 0 : mPageInfoList.size();
  }

  @Override
  public View getView(int position, View cell, ViewGroup container) {
    MaterialTypeViewHolder holder;

    // A recycled cell carries its holder in its tag, so inflation and view lookup happen only for
    // new cells.
    if (cell == null) {
      cell = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_type_grid, container, false);
      holder = new MaterialTypeViewHolder(cell);
      cell.setTag(holder);
    } else {
      holder = (MaterialTypeViewHolder) cell.getTag();
    }

    PageInfo info = mPageInfoList.get(position);
    // Null entries skip both binding and listener setup.
    if (info != null) {
      holder.bind(position, info);
      // The listener field is read at click time, so a listener set after the grid is drawn still
      // receives taps.
      holder.setOnPageInfoClickListener((pos, typeDto) -> {
        if (mOnPageInfoClickListener != null) {
          mOnPageInfoClickListener.onTypeClicked(pos, typeDto);
        }
      });
    }

    return cell;
  }
}
