/*
 * Shows an array of option strings as item_refuel_filter rows and marks one index as selected,
 * starting at 0. setSelectedIndex stores the index read by getView when rows are bound and reports
 * it to the listener. Rows are recycled through a holder kept in the view's tag.
 */
package com.melveto.android.ui.refuel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melveto.android.R;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.refuel.listener.OnFilterClickListener;
import com.melveto.android.ui.refuel.viewholder.OptionViewHolder;

public class FilterAdapter extends ArrayAdapter<String> {
  private static final String TAG = "SortOptionsAdapter";

  private String[] mOptions;
  private int mSelectedIndex;
  private OnFilterClickListener mOnFilterClickListener;

  public FilterAdapter(Context context, String[] options) {
    super(context, R.layout.item_refuel_filter, options);
    mOptions = options;
    mSelectedIndex = 0;
  }

  /**
   * Only stores the index and calls the listener, even for the index already selected; rows on
   * screen show the new index once getView binds them again.
   */
  public void setSelectedIndex(int selectedIndex) {
    mSelectedIndex = selectedIndex;
    if (mOnFilterClickListener != null) {
      mOnFilterClickListener.onFilterClicked(selectedIndex);
    }
  }

  public void setOnFilterClickListener(
    OnFilterClickListener onFilterClickListener) {
    mOnFilterClickListener = onFilterClickListener;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    OptionViewHolder holder;
    if (convertView == null) {
      // Inflated only when there is no recycled view; attachToRoot is false because the list adds
      // the row itself.
      convertView = LayoutInflater.from(parent.getContext()).inflate(
        R.layout.item_refuel_filter, parent, false);
      holder = new OptionViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (OptionViewHolder) convertView.getTag();
    }
    // An out-of-range position or a bind failure is logged and the row is returned as it is, so a
    // recycled row keeps its old content.
    try {
      String option = mOptions[position];
      holder.bind(position, mSelectedIndex, option);
    } catch (Exception e) {
      Logger.e(TAG, e);
    }
    return convertView;
  }
}
