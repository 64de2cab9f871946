/*
 * Adapts a list of strings for a youth Banner, building each page as a TextView in code and
 * filling it through FreePurchaseUserViewHolder.bind.
 */
package com.melveto.android.ui.free.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.android.ui.free.viewholder.FreePurchaseUserViewHolder;
import com.melveto.android.utils.UIUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class FreePurchaseUserAdapter extends BannerAdapter<String, FreePurchaseUserViewHolder> {

    public FreePurchaseUserAdapter(List<String> users) {
        super(users);
    }

    @Override
    public FreePurchaseUserViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is built in code rather than inflated: it fills the page, centres white 12sp
        // text and pads left and right by 10 passed through UIUtils.dp2px.
        TextView textView = new TextView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setTextSize(12);
        textView.setTextColor(0xffffffff);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(UIUtils.dp2px(parent.getContext(), 10), 0, UIUtils.dp2px(parent.getContext(), 10), 0);
        return new FreePurchaseUserViewHolder(textView);
    }

    @Override
    public void onBindView(FreePurchaseUserViewHolder holder, String data, int position, int size) {
        // Only the string is used; position and size are ignored.
        holder.bind(data);
    }
}
