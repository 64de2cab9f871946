/*
 * Wraps an item view in a RecyclerView holder that adds no fields or behavior of its own.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
	public PlaceholderViewHolder(View itemView) {
		super(itemView);
	}
}
