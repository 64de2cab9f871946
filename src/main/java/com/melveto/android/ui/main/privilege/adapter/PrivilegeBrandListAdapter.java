/*
 * Supplies one RecyclerView row per privilege category, and each row shows that category's brands
 * through its own holder. Clicks on a brand inside any row go to a single adapter-level listener,
 * which receives the category id and the brand. getPrivilegeCategoryPosition lets a caller map a
 * category id back to a row index.
 */
package com.melveto.android.ui.main.privilege.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeCategoryDto;
import com.melveto.android.ui.main.privilege.listener.OnPrivilegeBrandClickListener;
import com.melveto.android.ui.main.privilege.viewholder.PrivilegeBrandListViewHolder;

import java.util.List;

public class PrivilegeBrandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned by getPrivilegeCategoryPosition when no category matches.
     */
    public static final int NO_POSITION = -1;

    private List<PrivilegeCategoryDto> mPrivilegeCategoryList;
    private int mPageId;

    private OnPrivilegeBrandClickListener mOnPrivilegeBrandClickListener;

    public PrivilegeBrandListAdapter(int pageId) {
        mPageId = pageId;
    }

    /**
     * Keeps the given reference and rebinds every row. Passing null leaves the adapter empty.
     */
    public void setPrivilegeCategoryList(List<PrivilegeCategoryDto> privilegeCategoryList) {
        mPrivilegeCategoryList = privilegeCategoryList;
        notifyDataSetChanged();
    }

    public void setOnPrivilegeBrandClickListener(OnPrivilegeBrandClickListener listener) {
        mOnPrivilegeBrandClickListener = listener;
    }

    /**
     * A linear scan that returns the first matching index and skips null entries. For ids [4, 7,
     * 7], id 7 gives 1 and id 9 gives NO_POSITION. A null or empty list also gives NO_POSITION.
     */
    public int getPrivilegeCategoryPosition(int privilegeCategoryId) {
        if (mPrivilegeCategoryList != null && !mPrivilegeCategoryList.isEmpty()) {
            for (int i = 0; i < mPrivilegeCategoryList.size(); i++) {
                PrivilegeCategoryDto dto = mPrivilegeCategoryList.get(i);
                if (dto != null && dto.getPrivilegeCategoryId() == privilegeCategoryId) {
                    return i;
                }
            }
        }

        return NO_POSITION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_privilege_brand_list, viewGroup, false);
        return new PrivilegeBrandListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PrivilegeBrandListViewHolder holder = (PrivilegeBrandListViewHolder) viewHolder;
        // The list is non-null here because RecyclerView only binds positions below getItemCount,
        // and that count is zero while the list is null.
        holder.bind(mPageId, mPrivilegeCategoryList.get(i));
        // Set on every bind so a recycled holder relays clicks for its current category. The
        // listener field is read when the click happens.
        holder.setOnPrivilegeBrandClickListener((privilegeCategoryId, privilegeBrandDto) -> {
            if (mOnPrivilegeBrandClickListener != null) {
                mOnPrivilegeBrandClickListener.onPrivilegeBrandClicked(privilegeCategoryId, privilegeBrandDto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPrivilegeCategoryList == null ? 0 : mPrivilegeCategoryList.size();
    }
}
