/*
 * Holder for the static footer row; the adapter inflates it but never binds any data to it.
 */
package com.melveto.android.ui.material.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MaterialDetailFooterViewHolder extends RecyclerView.ViewHolder {

    public MaterialDetailFooterViewHolder(View itemView) {
        super(itemView);
    }

}
