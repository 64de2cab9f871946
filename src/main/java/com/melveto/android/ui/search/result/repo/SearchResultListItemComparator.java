/*
 * Tells Paging's diff how rows in two paged lists match: items of different view types never
 * match, material rows match by materials id, a footer always matches another footer, and
 * placeholders never match anything, so each one is treated as removed and inserted again.
 */
package com.melveto.android.ui.search.result.repo;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.melveto.android.api.model.MaterialDto;

public class SearchResultListItemComparator extends DiffUtil.ItemCallback<SearchResultListItem> {

    @Override
    public boolean areItemsTheSame(@NonNull SearchResultListItem oldItem, @NonNull SearchResultListItem newItem) {
        // 类型相同，才进行具体的对比
        if (oldItem.getViewType() == newItem.getViewType()) {
            return areSameViewTypeItemTheSame(oldItem, newItem);
        }
        return false;
    }

    @SuppressLint("DiffUtilEquals")
    @Override
    public boolean areContentsTheSame(@NonNull SearchResultListItem oldItem, @NonNull SearchResultListItem newItem) {
        // 类型相同，才更新内容
        if (oldItem.getViewType() == newItem.getViewType()) {
            if (oldItem.getViewType() == SearchResultListItem.VIEW_TYPE_SEARCH_RESULT) {
                // The helper returns false when either MaterialDto is null, so the short-circuit
                // keeps equals from being called on a null old material.
                return areSameViewTypeItemTheSame(oldItem, newItem)
                        && oldItem.getMaterialDto().equals(newItem.getMaterialDto());
            }
            return areSameViewTypeItemTheSame(oldItem, newItem);
        }
        return false;
    }

    @SuppressLint("DiffUtilEquals")
    private boolean areSameViewTypeItemTheSame(SearchResultListItem oldItem, SearchResultListItem newItem) {
        // Search results match on materials id alone. areContentsTheSame also compares the
        // materials, so a changed material with the same id is rebound.
        if (oldItem.getViewType() == SearchResultListItem.VIEW_TYPE_SEARCH_RESULT) {
            MaterialDto oldDto = oldItem.getMaterialDto();
            MaterialDto newDto = newItem.getMaterialDto();
            if (oldDto != null && newDto != null) {
                // 根据素材Id比较
                return (oldDto.getMaterialsId() == newDto.getMaterialsId());
            }
            return false;
        } else if (oldItem.getViewType() == SearchResultListItem.VIEW_TYPE_FOOTER) {
            // Footers hold no data, so any two are the same row and their contents are equal too.
            return true;
        }
        // Placeholders fall through to here, so they are never matched with any other row.
        return false;
    }
}
