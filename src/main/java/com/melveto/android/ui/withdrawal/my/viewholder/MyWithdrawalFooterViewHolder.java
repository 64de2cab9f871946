/*
 * Fills the footer row below the withdrawal order list. It has an empty-state message, shown only
 * when the list is empty, and three rule texts parsed from HTML string resources. The material
 * source value picks which empty message appears. bind sets every view on each call, so a recycled
 * footer shows the current state.
 */
package com.melveto.android.ui.withdrawal.my.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;

public class MyWithdrawalFooterViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_my_withdrawal_order_empty)
    TextView mTvMyWithdrawalOrderEmpty;

    @BindView(R.id.tv_my_withdrawal_order_rules_1)
    TextView mTvMyWithdrawalOrderRules1;

    @BindView(R.id.tv_my_withdrawal_order_rules_2)
    TextView mTvMyWithdrawalOrderRules2;

    @BindView(R.id.tv_my_withdrawal_order_rules_3)
    TextView mTvMyWithdrawalOrderRules3;

    public MyWithdrawalFooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(boolean empty, int materialSource) {
        mTvMyWithdrawalOrderEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Source 0 gets the general empty text; any other value gets the no-related-orders text.
        mTvMyWithdrawalOrderEmpty.setText(materialSource == 0 ? R.string.my_withdrawal_orders_empty : R.string.my_withdrawal_no_related_orders);
        // Html.fromHtml turns markup in the string resource into styled text before display.
        mTvMyWithdrawalOrderRules1.setText(Html.fromHtml(mTvMyWithdrawalOrderRules1.getContext().getString(R.string.my_withdrawal_order_rules_1)));
        mTvMyWithdrawalOrderRules2.setText(Html.fromHtml(mTvMyWithdrawalOrderRules2.getContext().getString(R.string.my_withdrawal_order_rules_2)));
        mTvMyWithdrawalOrderRules3.setText(Html.fromHtml(mTvMyWithdrawalOrderRules3.getContext().getString(R.string.my_withdrawal_order_rules_3)));
    }

}
