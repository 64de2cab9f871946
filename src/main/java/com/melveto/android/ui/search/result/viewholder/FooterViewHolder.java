/*
 * Wraps a footer row view for a RecyclerView adapter, adding no state or behaviour.
 */
package com.melveto.android.ui.search.result.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
