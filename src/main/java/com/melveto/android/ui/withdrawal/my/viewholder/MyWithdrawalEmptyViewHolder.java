/*
 * Wraps a row view that shows no data; it adds nothing to RecyclerView.ViewHolder.
 */
package com.melveto.android.ui.withdrawal.my.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyWithdrawalEmptyViewHolder extends RecyclerView.ViewHolder {

    public MyWithdrawalEmptyViewHolder(View itemView) {
        super(itemView);
    }

}
