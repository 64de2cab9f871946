/*
 * Shows paged search results in a RecyclerView, turning each SearchResultListItem into a row by
 * its view type: materials become MaterialViewHolder rows, the end marker becomes a
 * FooterViewHolder, and anything else, including placeholders and not-yet-loaded null items,
 * becomes a bare View. The page id given at construction and the click listener set later are both
 * read at bind and click time, so the listener can be set or replaced after rows exist. Diffing
 * between paged lists is done by SearchResultListItemComparator, passed to the superclass.
 */
package com.melveto.android.ui.search.result.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.MaterialViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.PlaceholderViewHolder;
import com.melveto.android.ui.search.result.listener.OnSearchResultClickListener;
import com.melveto.android.ui.search.result.repo.SearchResultListItem;
import com.melveto.android.ui.search.result.repo.SearchResultListItemComparator;
import com.melveto.android.ui.search.result.viewholder.FooterViewHolder;

public class SearchResultAdapter extends PagedListAdapter<SearchResultListItem, RecyclerView.ViewHolder> {
    /**
     * Page id passed to every material row when it is bound.
     */
    private int mPageId;
    private OnSearchResultClickListener mOnSearchResultClickListener;

    public SearchResultAdapter(int pageId) {
        super(new SearchResultListItemComparator());
        mPageId = pageId;
    }

    public void setOnSearchResultClickListener(OnSearchResultClickListener l) {
        mOnSearchResultClickListener = l;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case SearchResultListItem.VIEW_TYPE_SEARCH_RESULT:
                viewHolder = new MaterialViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_type_material, parent, false));
                break;
            case SearchResultListItem.VIEW_TYPE_FOOTER:
                viewHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_footer, parent, false));
                break;
            default:
                // 空数据 或者 条目类型不能识别
                viewHolder = new PlaceholderViewHolder(new View(parent.getContext()));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchResultListItem item = getItem(position);
        // Null items come from Paging placeholders; they get no binding and stay as the bare View.
        if (item != null) {
            // Footer and placeholder rows carry nothing to bind, so only material rows are filled
            // in.
            if (getItemViewType(position) == SearchResultListItem.VIEW_TYPE_SEARCH_RESULT) {
                MaterialViewHolder viewHolder = (MaterialViewHolder) holder;
                viewHolder.bind(mPageId,
                        3,
                        0,
                        item.getMaterialDto());
                // The adapter's listener is read when the click happens, not when the row is
                // bound, so a listener set after binding still receives clicks; the position
                // argument is ignored.
                viewHolder.setOnMaterialClickListener((position1, materialDto) -> {
                    if (mOnSearchResultClickListener != null) {
                        mOnSearchResultClickListener.onSearchResultClicked(materialDto);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        SearchResultListItem item = getItem(position);
        if (item != null) {
            return item.getViewType();
        }
        // A null item falls back to the RecyclerView default type, 0, which matches no case in
        // onCreateViewHolder and so yields the bare placeholder View.
        return super.getItemViewType(position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders based on BaseTrackerViewHolder get the attach callback; other holders ignore
        // it.
        if (holder instanceof BaseTrackerViewHolder) {
            ((BaseTrackerViewHolder) holder).onViewAttachedToWindow();
        }
    }
}
