/*
 * Binds a sort option's text and shows a check icon only on the selected row.
 */
package com.melveto.android.ui.refuel.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;

public class OptionViewHolder {

    @BindView(R.id.tv_refuel_sort_option)
    TextView mTvOptions;
    @BindView(R.id.iv_result_sort_selected)
    ImageView mIvSelected;

    public OptionViewHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    public void bind(int position, int selectedIndex, String option) {
        mTvOptions.setText(option);
        // INVISIBLE rather than GONE keeps the icon's space, so the option text stays aligned
        // whether or not a row is selected.
        mIvSelected.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
    }
}
