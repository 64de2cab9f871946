/*
 * Adapts a list of privilege brands to a ListView-style widget and reuses recycled rows through a
 * holder stored in each row's tag. Every getView binds the brand with the page id and category id
 * fixed at construction. It then forwards clicks to the listener set on the adapter.
 */
package com.melveto.android.ui.main.privilege.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeBrandDto;
import com.melveto.android.ui.main.privilege.listener.OnPrivilegeBrandClickListener;
import com.melveto.android.ui.main.privilege.viewholder.PrivilegeBrandViewHolder;

import java.util.List;

public class PrivilegeBrandAdapter extends ArrayAdapter<PrivilegeBrandDto> {
    private int mPageId;
    private int mPrivilegeCategoryId;
    private OnPrivilegeBrandClickListener mOnPrivilegeBrandClickListener;

    public PrivilegeBrandAdapter(Context context, int pageId, int privilegeCategoryId, List<PrivilegeBrandDto> privilegeBrandList) {
        super(context, R.layout.item_privilege_brand, privilegeBrandList);
        mPageId = pageId;
        mPrivilegeCategoryId = privilegeCategoryId;
    }

    public void setOnPrivilegeBrandClickListener(OnPrivilegeBrandClickListener listener) {
        mOnPrivilegeBrandClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem resolves the brand from the list passed to the constructor.
        PrivilegeBrandDto dto = getItem(position);
        PrivilegeBrandViewHolder holder;

        // A new row stores its holder as the tag, and a recycled row hands it back. The tag cast
        // therefore relies on every row having been created here.
        if (convertView == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privilege_brand, parent, false);
            holder = new PrivilegeBrandViewHolder(view);
            view.setTag(holder);
            convertView = view;
        }
        else {
            holder = (PrivilegeBrandViewHolder) convertView.getTag();
        }

        holder.bind(mPageId, mPrivilegeCategoryId, dto);
        // The relay is reassigned on every call because a recycled row may now show another brand.
        // It forwards the category id the holder reports together with the item fetched for this
        // position.
        holder.setOnPrivilegeBrandClickListener((privilegeCategoryId, privilegeBrandDto) -> {
            if (mOnPrivilegeBrandClickListener != null) {
                mOnPrivilegeBrandClickListener.onPrivilegeBrandClicked(privilegeCategoryId, dto);
            }
        });

        return convertView;
    }
}
