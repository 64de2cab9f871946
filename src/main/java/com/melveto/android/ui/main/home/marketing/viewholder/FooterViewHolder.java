/*
 * A plain view holder for a footer row, with no data binding, click handling or tracking.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
