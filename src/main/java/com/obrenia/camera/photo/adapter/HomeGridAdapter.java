/*
 * Shows the given filters as a grid, with the same cached icons the filter editor uses. It keeps
 * its own copy of the list, so the caller's later changes are not seen, and no item is marked as
 * checked.
 */
package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.zero.magicshow.core.filter.utils.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera filters of the home screen, each with its icon and name.
 */
public class HomeGridAdapter extends BaseQuickAdapter<FilterType, BaseViewHolder> {

    public HomeGridAdapter(List<FilterType> filters) {
        super(R.layout.item_home_grid, new ArrayList<>(filters));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FilterType item) {
        // Icons come from FilterThumbnails, built on first request and shared with FilterAdapter.
        holder.setImageBitmap(R.id.iv_home_filter, FilterThumbnails.get(item));
        holder.setText(R.id.tv_home_filter, item.getDisplayName());
    }
}
