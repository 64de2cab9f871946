/*
 * Feeds flash sale and privilege cards into an AdapterView, keeping a PrivilegeFlashSaleViewHolder
 * in each row's tag so recycled rows skip the id lookups. The adapter reads rows and the count
 * from its own list set through setPrivilegeFlashSaleList, not from ArrayAdapter's storage. A card
 * click goes from the holder back here, where the selection moves and all rows redraw, and the
 * tapped item is then passed to the outside listener.
 */
package com.melveto.android.ui.privilege.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melveto.android.R;
import com.melveto.android.ui.privilege.listener.OnPrivilegeFlashSaleClickListener;
import com.melveto.android.ui.privilege.model.PrivilegeFlashSale;
import com.melveto.android.ui.privilege.viewholder.PrivilegeFlashSaleViewHolder;

import java.util.List;

public class PrivilegeFlashSaleAdapter extends ArrayAdapter<PrivilegeFlashSale> {

    private List<PrivilegeFlashSale> mPrivilegeFlashSaleList;
    /**
     * Starts at 0, so the first row shows as selected until another position is set.
     */
    private int mSelectedPosition;

    private OnPrivilegeFlashSaleClickListener mOnPrivilegeFlashSaleClickListener;

    /**
     * No objects are passed to super; getCount and getView work from mPrivilegeFlashSaleList
     * instead.
     */
    public PrivilegeFlashSaleAdapter(Context context) {
        super(context, R.layout.item_privilege);
    }

    public void setPrivilegeFlashSaleList(List<PrivilegeFlashSale> privilegeFlashSaleList) {
        this.mPrivilegeFlashSaleList = privilegeFlashSaleList;
        notifyDataSetChanged();
    }

    /**
     * Unlike the specification adapter, this refreshes even when the position has not changed.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnPrivilegeFlashSaleClickListener(OnPrivilegeFlashSaleClickListener onPrivilegeFlashSaleClickListener) {
        mOnPrivilegeFlashSaleClickListener = onPrivilegeFlashSaleClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivilegeFlashSaleViewHolder privilegeFlashSaleViewHolder;
        // A new row gets a freshly inflated layout and a holder stored as its tag; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privilege, parent, false);
            privilegeFlashSaleViewHolder = new PrivilegeFlashSaleViewHolder(convertView);
            convertView.setTag(privilegeFlashSaleViewHolder);
        } else {
            privilegeFlashSaleViewHolder = (PrivilegeFlashSaleViewHolder) convertView.getTag();
        }
        PrivilegeFlashSale item = mPrivilegeFlashSaleList.get(position);
        // A null entry is not bound, and no click listener is set on its holder.
        if (item != null) {
            privilegeFlashSaleViewHolder.bind(item, (mSelectedPosition == position));
            privilegeFlashSaleViewHolder.setOnPrivilegeFlashSaleClickListener(privilegeFlashSale -> {
                // The tapped position becomes the selected one, all rows redraw, and then the
                // outer listener gets the item.
                setSelectedPosition(position);
                if (mOnPrivilegeFlashSaleClickListener != null) {
                    mOnPrivilegeFlashSaleClickListener.onPrivilegeFlashSaleClicked(privilegeFlashSale);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Returns 0 until a list is set, so getView is not called before then.
        return (mPrivilegeFlashSaleList == null) ? 0 : mPrivilegeFlashSaleList.size();
    }
}
