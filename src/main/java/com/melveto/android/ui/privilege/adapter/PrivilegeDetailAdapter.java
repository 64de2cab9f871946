/*
 * Shows specification rows in a RecyclerView and tracks which one is selected. Rows come from
 * setPrivilegeDetailItemList, are inflated from item_privilege_specification and drawn by
 * PrivilegeDetailViewHolder, which styles each row as selected or unselected. A row click goes
 * from the holder back to this adapter, which moves the selection and refreshes every row, then
 * passes the clicked item on to the outside listener.
 */
package com.melveto.android.ui.privilege.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.ui.privilege.listener.OnSpecificationClickListener;
import com.melveto.android.ui.privilege.model.PrivilegeDetailItem;
import com.melveto.android.ui.privilege.viewholder.PrivilegeDetailViewHolder;

import java.util.List;

public class PrivilegeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -1 matches no row position, so no row is drawn as selected until one is chosen.
     */
    private static final int DEFAULT_POSITION = -1;

    private List<PrivilegeDetailItem> mPrivilegeDetailItemList;
    private OnSpecificationClickListener mOnSpecificationClickListener;

    //选中位(的规格）
    private int mSelectedPosition = DEFAULT_POSITION;

    public void setPrivilegeDetailItemList(List<PrivilegeDetailItem> privilegeDetailItemList) {
        this.mPrivilegeDetailItemList = privilegeDetailItemList;
        notifyDataSetChanged();
    }

    /**
     * Returns early when nothing changes, so clicking the row that is already selected does not
     * refresh the whole list.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (mSelectedPosition == selectedPosition) {
            return;
        }
        this.mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnSpecificationClickListener(OnSpecificationClickListener onSpecificationClickListener) {
        mOnSpecificationClickListener = onSpecificationClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivilegeDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privilege_specification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItemCount returns 0 while the list is null, so this is only reached once a list has
        // been set.
        PrivilegeDetailItem item = mPrivilegeDetailItemList.get(position);
        if (item == null) {
            return;
        }
        PrivilegeDetailViewHolder privilegeDetailViewHolder = ((PrivilegeDetailViewHolder)holder);
        // A row is selected when its position equals mSelectedPosition, for example row 2 after
        // setSelectedPosition(2).
        privilegeDetailViewHolder.bind(item, (mSelectedPosition == position));
        // Clicking a row first makes it the selected one and rebinds every row, then hands the
        // item to the outside listener if one is set.
        privilegeDetailViewHolder.setOnSpecificationClickListener(item1 -> {
            setSelectedPosition(position);
            if (mOnSpecificationClickListener != null) {
                mOnSpecificationClickListener.onSpecificationClicked(item1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mPrivilegeDetailItemList == null) ? 0 : mPrivilegeDetailItemList.size();
    }

}
