/*
 * Feeds a RecyclerView with a fixed course row at position 0 followed by one row per station in
 * the list. Setting the station list, location or oil number each triggers a full rebind, and
 * every station row is bound with the current oil number and location. Holder callbacks are
 * wrapped so that the adapter-level listeners are looked up at click time. Listeners can therefore
 * be set or replaced after binding, and a null listener makes the click do nothing.
 */
package com.melveto.android.ui.refuel.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.melveto.android.R;
import com.melveto.android.api.model.OilStation;
import com.melveto.android.ui.refuel.listener.OnNavigationClickListener;
import com.melveto.android.ui.refuel.listener.OnRefuelCourseClickListener;
import com.melveto.android.ui.refuel.listener.OnStationClickListener;
import com.melveto.android.ui.refuel.viewholder.CourseViewHolder;
import com.melveto.android.ui.refuel.viewholder.StationViewHolder;

import java.util.List;

public class StationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int VIEW_TYPE_COURSE = 1;
  private static final int VIEW_TYPE_STATION = 2;

  private List<OilStation> mStationList;
  private String mOilNumber;
  private LatLng mLocation;

  private OnRefuelCourseClickListener mOnRefuelCourseClickListener;
  private OnNavigationClickListener mOnNavigationClickListener;
  private OnStationClickListener mOnStationClickListener;

  public void setStationList(List<OilStation> stationList) {
    // The list is kept by reference, so later changes to it appear only after another notify.
    mStationList = stationList;
    notifyDataSetChanged();
  }

  public void setLocation(LatLng location) {
    mLocation = location;
    notifyDataSetChanged();
  }

  public void setOilNumber(String oilNumber) {
    mOilNumber = oilNumber;
    notifyDataSetChanged();
  }

  public void setOnRefuelCourseClickListener(OnRefuelCourseClickListener onRefuelCourseClickListener) {
    mOnRefuelCourseClickListener = onRefuelCourseClickListener;
  }

  public void setOnNavigationClickListener(OnNavigationClickListener onNavigationClickListener) {
    mOnNavigationClickListener = onNavigationClickListener;
  }

  public void setOnStationClickListener(OnStationClickListener onStationClickListener) {
    mOnStationClickListener = onStationClickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any view type other than the course type gets a station holder.
    if (viewType == VIEW_TYPE_COURSE) {
      return new CourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(
        R.layout.item_refuel_course, parent, false));
    } else {
      return new StationViewHolder(LayoutInflater.from(parent.getContext()).inflate(
        R.layout.item_refuel_station, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == VIEW_TYPE_COURSE) {
      ((CourseViewHolder) holder).setOnRefuelCourseClickListener(() -> {
        if (mOnRefuelCourseClickListener != null) {
          mOnRefuelCourseClickListener.onCourseClicked();
        }
      });
    } else {
      // The first row is the course header, so stations start at position 1
      int adapterPosition = position - 1;
      // Example: with 3 stations the count is 4, and positions 1 to 3 map to list indices 0 to 2.
      if (mStationList != null && adapterPosition < mStationList.size()) {
        OilStation station = mStationList.get(adapterPosition);
        if (station == null) {
          // A null entry is skipped without binding, so a recycled holder keeps its previous
          // station and listeners.
          return;
        }
        StationViewHolder stationViewHolder = (StationViewHolder) holder;
        stationViewHolder.bind(station, mOilNumber, mLocation);
        stationViewHolder.setOnNavigationClickListener((name, latLng) -> {
          if (mOnNavigationClickListener != null) {
            mOnNavigationClickListener.onNavigationClicked(name, latLng);
          }
        });
        stationViewHolder.setOnStationClickListener((oilStation, oilNumber) -> {
          if (mOnStationClickListener != null) {
            mOnStationClickListener.onStationClicked(oilStation, oilNumber);
          }
        });
      }
    }
  }

  @Override
  public int getItemCount() {
    // A null list still shows the course row, giving a count of 1.
    if (mStationList == null) {
      return 1;
    } else {
      return mStationList.size() + 1;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Only position 0 is the course row; every other position is treated as a station.
    if (position == 0) {
      return VIEW_TYPE_COURSE;
    } else {
      return VIEW_TYPE_STATION;
    }
  }
}
