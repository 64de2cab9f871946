/*
 * Displays one OilNo's name in a row, styled by whether the row is the selected one, and forwards
 * a click on the text together with that OilNo.
 */
package com.melveto.android.ui.refuel.station.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.OilNo;
import com.melveto.android.ui.refuel.station.listener.OnOilNumberClickListener;

public class OilNumberViewHolder {

    @BindView(R.id.tv_station_detail_oil_number)
    TextView mTvOilNumber;

    /**
     * Used only to get a Context for the default text color resource.
     */
    private View itemView;
    private OnOilNumberClickListener mOnOilNumberClickListener;

    public OilNumberViewHolder(View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(int position, int selectedIndex, OilNo oilNo) {
        // oilNo must be non-null here; OilNumberAdapter checks this before calling bind.
        mTvOilNumber.setText(oilNo.getOilName());
        mTvOilNumber.setSelected(selectedIndex == position);
        mTvOilNumber.setTextColor(selectedIndex == position ? Color.parseColor("#E4AA0A") :
                ContextCompat.getColor(itemView.getContext(), R.color.colorText));
        mTvOilNumber.setOnClickListener(view -> {
            // Reads the current listener when clicked, and passes the OilNo captured by this bind
            // rather than a later one.
            if (mOnOilNumberClickListener != null) {
                mOnOilNumberClickListener.onOilNumberClicked(oilNo);
            }
        });
    }

    public void setOnOilNumberClickListener(OnOilNumberClickListener onOilNumberClickListener) {
        mOnOilNumberClickListener = onOilNumberClickListener;
    }
}
