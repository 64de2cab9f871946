/*
 * Backs a RecyclerView list of material sources in which one row at a time is shown as selected.
 * Each row is inflated from item_my_withdrawal_material_source and bound through the view holder
 * with its item and a flag for whether its position equals the selected one. A row click is passed
 * to the registered listener with the row position and the item id. Clicking does not change the
 * selection here; the owner has to call setSelectedPosition to move the highlight.
 */
package com.melveto.android.ui.withdrawal.my.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.ui.withdrawal.my.listener.OnMaterialSourceClickListener;
import com.melveto.android.ui.withdrawal.my.model.MaterialSourceItem;
import com.melveto.android.ui.withdrawal.my.viewholder.MyWithdrawalMaterialSourceViewHolder;

import java.util.List;

/**
 * 素材来源 adapter
 */
public class MaterialSourceAdapter extends RecyclerView.Adapter<MyWithdrawalMaterialSourceViewHolder> {
    /**
     * The list is held by reference and may be null, in which case the adapter reports zero rows.
     */
    private List<MaterialSourceItem> mMaterialSourceItemList;
    /**
     * Starts at 0, so the first row is drawn as selected before any call to setSelectedPosition.
     */
    private int mSelectedPosition;
    private OnMaterialSourceClickListener mOnMaterialSourceClickListener;

    public MaterialSourceAdapter(List<MaterialSourceItem> materialSourceItemList) {
        mMaterialSourceItemList = materialSourceItemList;
        mSelectedPosition = 0;
    }

    /**
     * 根据位置设置选中状态
     *
     * @param position 位置
     */
    public void setSelectedPosition(int position) {
        // Nothing is rebound when the position is unchanged; otherwise only the old and new rows
        // refresh, for example moving from 0 to 2 rebinds rows 0 and 2.
        if (mSelectedPosition != position) {
            int previousPosition = mSelectedPosition;
            mSelectedPosition = position;
            notifyItemChanged(previousPosition);
            notifyItemChanged(mSelectedPosition);
        }
    }

    /**
     * 设置点击事件
     *
     * @param listener listener
     */
    public void setOnMaterialSourceClickListener(OnMaterialSourceClickListener listener) {
        mOnMaterialSourceClickListener = listener;
    }

    @Override
    public MyWithdrawalMaterialSourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyWithdrawalMaterialSourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_withdrawal_material_source, parent, false));
    }

    @Override
    public void onBindViewHolder(MyWithdrawalMaterialSourceViewHolder holder, int position) {
        MaterialSourceItem item = mMaterialSourceItemList.get(position);
        // The selected flag is computed at bind time, which is why setSelectedPosition must notify
        // both affected rows.
        holder.bind(item, mSelectedPosition == position);

        // The lambda keeps the position and item from this bind; a missing listener makes the
        // click a no-op.
        holder.itemView.setOnClickListener(v -> {
            if (mOnMaterialSourceClickListener != null) {
                mOnMaterialSourceClickListener.onMaterialSourceClicked(position, item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMaterialSourceItemList == null ? 0 : mMaterialSourceItemList.size();
    }
}
