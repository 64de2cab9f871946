package com.melveto.android.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseTackerViewHolder extends RecyclerView.ViewHolder {

    public BaseTackerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 当 Item 被附着到 RecyclerView 时回调
     */
    public void onViewAttachedToWindow() {

    }
}
