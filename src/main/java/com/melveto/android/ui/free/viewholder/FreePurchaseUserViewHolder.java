/*
 * Holds one banner page, showing a name inside a formatted text resource.
 */
package com.melveto.android.ui.free.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;

public class FreePurchaseUserViewHolder extends RecyclerView.ViewHolder {

    private TextView mTvUser;

    public FreePurchaseUserViewHolder(View itemView) {
        super(itemView);
        // The cast requires itemView to be a TextView, which is what FreePurchaseUserAdapter
        // creates.
        mTvUser = (TextView) itemView;
    }

    public void bind(String firstName) {
        mTvUser.setText(itemView.getContext().getString(R.string.free_purchase_free_tips, firstName));
    }
}
