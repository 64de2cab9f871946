/*
 * Shows one category's brands in an InnerGridView by building a PrivilegeBrandAdapter on each bind
 * and passing brand taps from that adapter on to a listener set on this holder. The listener field
 * is read only when a tap happens, so it may be set before or after bind.
 */
package com.melveto.android.ui.main.privilege.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeBrandDto;
import com.melveto.android.api.model.PrivilegeCategoryDto;
import com.melveto.android.ui.main.privilege.adapter.PrivilegeBrandAdapter;
import com.melveto.android.ui.main.privilege.listener.OnPrivilegeBrandClickListener;
import com.melveto.android.ui.widget.InnerGridView;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeBrandListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.igv_privilege_brand_list)
    InnerGridView mIgvPrivilegeBrandList;

    private OnPrivilegeBrandClickListener mOnPrivilegeBrandClickListener;

    public PrivilegeBrandListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A null category gives category id 0 and an empty brand list, so the adapter is always handed
     * a non-null list.
     */
    public void bind(int pageId, PrivilegeCategoryDto category) {
        int categoryId = 0;
        List<PrivilegeBrandDto> brandList = null;
        if (category == null) {
            brandList = null;
        } else {
            categoryId = category.getPrivilegeCategoryId();
            brandList = category.getBrandList();
        }
        if (brandList == null) {
            brandList = new ArrayList<>();
        }
        // A new adapter replaces the previous one on every bind, so nothing from an earlier
        // category carries over to a recycled holder.
        PrivilegeBrandAdapter adapter =
                new PrivilegeBrandAdapter(itemView.getContext(), pageId, categoryId, brandList);
        adapter.setOnPrivilegeBrandClickListener((privilegeCategoryId, privilegeBrand) -> {
            if (mOnPrivilegeBrandClickListener != null) {
                mOnPrivilegeBrandClickListener.onPrivilegeBrandClicked(privilegeCategoryId, privilegeBrand);
            }
        });
        mIgvPrivilegeBrandList.setAdapter(adapter);
    }

    public void setOnPrivilegeBrandClickListener(OnPrivilegeBrandClickListener onPrivilegeBrandClickListener) {
        mOnPrivilegeBrandClickListener = onPrivilegeBrandClickListener;
    }
}
