/*
 * Shows MaterialOrderDto orders in a RecyclerView, one item_my_withdrawal_order row each, drawn by
 * MyWithdrawalOrderViewHolder. setMaterialOrderDtoList stores the list reference as given and
 * redraws every row.
 */
package com.melveto.android.ui.withdrawal.my.history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialOrderDto;
import com.melveto.android.ui.withdrawal.my.viewholder.MyWithdrawalOrderViewHolder;

import java.util.List;

public class MyWithdrawalHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MaterialOrderDto> mMaterialOrderList;

    public void setMaterialOrderDtoList(List<MaterialOrderDto> materialOrderList) {
        mMaterialOrderList = materialOrderList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_withdrawal_order, parent, false);
        return new MyWithdrawalOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast below holds; a null entry is
        // skipped and that holder is not rebound.
        MaterialOrderDto materialOrderDto = mMaterialOrderList.get(position);
        if (materialOrderDto != null) {
            ((MyWithdrawalOrderViewHolder) holder).bind(materialOrderDto);
        }
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so onBindViewHolder is not reached before data arrives.
        return mMaterialOrderList != null ? mMaterialOrderList.size() : 0;
    }

}
