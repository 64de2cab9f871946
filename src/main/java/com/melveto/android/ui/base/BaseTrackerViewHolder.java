/*
 * ViewHolder base with an empty onViewAttachedToWindow hook for subclasses to override; this class
 * never calls the hook itself.
 */
package com.melveto.android.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseTrackerViewHolder extends RecyclerView.ViewHolder {

    public BaseTrackerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 当 Item 被附着到 RecyclerView 时回调
     */
    public void onViewAttachedToWindow() {

    }
}
