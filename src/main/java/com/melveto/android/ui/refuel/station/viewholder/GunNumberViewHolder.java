/*
 * Holds the text view of one gun-number row, shows the number with selected styling, and reports
 * clicks to a listener that is set separately.
 */
package com.melveto.android.ui.refuel.station.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.ui.refuel.station.listener.OnGunNumberClickListener;

public class GunNumberViewHolder{

    @BindView(R.id.tv_station_detail_gun_number)
    TextView mTvGunNumber;

    /**
     * Kept only to obtain a Context for resolving the default text color.
     */
    private View itemView;
    private OnGunNumberClickListener mOnGunNumberClickListener;

    public GunNumberViewHolder(View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(int position, int selectedIndex, int gunNumber) {
        mTvGunNumber.setText(String.valueOf(gunNumber));
        // The selected state and a fixed highlight color apply when position equals selectedIndex;
        // other rows get R.color.colorText.
        mTvGunNumber.setSelected(selectedIndex == position);
        mTvGunNumber.setTextColor(selectedIndex == position ? Color.parseColor("#E4AA0A") :
                ContextCompat.getColor(itemView.getContext(), R.color.colorText));
        mTvGunNumber.setOnClickListener(view -> {
            // The listener field is read at click time, so setOnGunNumberClickListener may be
            // called after bind.
            if (mOnGunNumberClickListener != null) {
                mOnGunNumberClickListener.onOilGunNumberClicked(gunNumber);
            }
        });
    }

    public void setOnGunNumberClickListener(OnGunNumberClickListener onGunNumberClickListener) {
        mOnGunNumberClickListener = onGunNumberClickListener;
    }
}
