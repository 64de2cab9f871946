/*
 * Lists a station's gun numbers, highlighting one selected row and forwarding clicks. Rows are
 * recycled through a GunNumberViewHolder kept in each view's tag, and each bind installs a click
 * callback that first moves the selection here and then notifies the outer
 * OnGunNumberClickListener.
 */
package com.melveto.android.ui.refuel.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.melveto.android.R;
import com.melveto.android.ui.refuel.station.listener.OnGunNumberClickListener;
import com.melveto.android.ui.refuel.station.viewholder.GunNumberViewHolder;

import java.util.List;

public class GunNumberAdapter extends ArrayAdapter<String> {

    private List<Integer> mGunList;
    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first gun is
     * highlighted until setSelectedIndex is called.
     */
    private int mSelectedIndex;
    private OnGunNumberClickListener mOnGunNumberClickListener;

    public GunNumberAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public void setGunList(List<Integer> gunList) {
        mGunList = gunList;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int position) {
        mSelectedIndex = position;
        notifyDataSetChanged();
    }

    public void setOnGunNumberClickListener(OnGunNumberClickListener onGunNumberClickListener) {
        mOnGunNumberClickListener = onGunNumberClickListener;
    }

    @Override
    public int getCount() {
        // Row count comes from mGunList, not ArrayAdapter's own storage, so items enter only
        // through setGunList; a null list yields zero rows.
        return mGunList == null ? 0 : mGunList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GunNumberViewHolder gunNumberViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_detail_gun_number,
                    parent, false);
            gunNumberViewHolder = new GunNumberViewHolder(convertView);
            convertView.setTag(gunNumberViewHolder);
        } else {
            gunNumberViewHolder = (GunNumberViewHolder) convertView.getTag();
        }

        Integer gun = mGunList.get(position);
        // The Integer is unboxed into bind's int parameter, so this null check is what keeps a
        // null entry from throwing a NullPointerException.
        if (gun != null) {
            gunNumberViewHolder.bind(position, mSelectedIndex, gun);
            gunNumberViewHolder.setOnGunNumberClickListener(gunNumber -> {
                // Selection is updated before the outer callback runs, and notifyDataSetChanged
                // redraws every row so only the clicked one stays highlighted.
                setSelectedIndex(position);
                if (mOnGunNumberClickListener != null) {
                    mOnGunNumberClickListener.onOilGunNumberClicked(gunNumber);
                }
            });
        }
        return convertView;
    }
}
