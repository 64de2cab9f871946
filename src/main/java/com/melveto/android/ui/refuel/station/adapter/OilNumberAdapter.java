/*
 * Lists a station's OilNo entries by name with one highlighted selection. Each row reuses an
 * OilNumberViewHolder stored as the view's tag. The holder reports clicks through a callback
 * installed on every bind, which moves the selection here before passing the clicked OilNo to the
 * outer OnOilNumberClickListener.
 */
package com.melveto.android.ui.refuel.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.melveto.android.R;
import com.melveto.android.api.model.OilNo;
import com.melveto.android.ui.refuel.station.listener.OnOilNumberClickListener;
import com.melveto.android.ui.refuel.station.viewholder.OilNumberViewHolder;

import java.util.List;

public class OilNumberAdapter extends ArrayAdapter<String> {

    /**
     * Highlighted row index; it defaults to 0, so the first oil entry appears selected before any
     * call to setSelectedIndex.
     */
    private int mSelectedIndex;
    private List<OilNo> mOilNoList;
    private OnOilNumberClickListener mOnOilNumberClickListener;

    public OilNumberAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public void setOilNoList(List<OilNo> oilNoList) {
        mOilNoList = oilNoList;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int position) {
        mSelectedIndex = position;
        notifyDataSetChanged();
    }

    public void setOnOilNumberClickListener(OnOilNumberClickListener onOilNumberClickListener) {
        mOnOilNumberClickListener = onOilNumberClickListener;
    }

    @Override
    public int getCount() {
        // Size is taken from mOilNoList rather than ArrayAdapter's internal list; until
        // setOilNoList supplies a list, the adapter reports no rows.
        return mOilNoList == null ? 0 : mOilNoList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OilNumberViewHolder oilNumberViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_detail_oil_number,
                    parent, false);
            oilNumberViewHolder = new OilNumberViewHolder(convertView);
            convertView.setTag(oilNumberViewHolder);
        } else {
            oilNumberViewHolder = (OilNumberViewHolder) convertView.getTag();
        }

        OilNo oilNo = mOilNoList.get(position);
        if (oilNo != null) {
            oilNumberViewHolder.bind(position, mSelectedIndex, oilNo);
            // Re-installed on every bind so the lambda captures this call's position;
            // setSelectedIndex then triggers a full redraw before the outer listener receives the
            // OilNo.
            oilNumberViewHolder.setOnOilNumberClickListener(selectedOilNo -> {
                setSelectedIndex(position);
                if (mOnOilNumberClickListener != null) {
                    mOnOilNumberClickListener.onOilNumberClicked(selectedOilNo);
                }
            });
        }
        return convertView;
    }
}
