/*
 * Lists every entry of FilterList.TYPES in its own order, so an adapter position is an index into
 * that array. The checked position is exposed as is, -1 while none is checked. Icons come from the
 * shared FilterThumbnails cache.
 */
package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.zero.magicshow.core.filter.utils.FilterList;
import com.zero.magicshow.core.filter.utils.FilterType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The filters of the filter editor (FilterList.TYPES, the original first), each with its icon and
 * name; the checked one gets a coloured border.
 */
public class FilterAdapter extends CheckedAdapter<FilterType> {

    public FilterAdapter() {
        // The array is copied into a new list, so the adapter never changes FilterList.TYPES.
        super(R.layout.item_filter, new ArrayList<>(Arrays.asList(FilterList.TYPES)));
    }

    public int getCheckPosition() {
        return checked;
    }

    public void setCheckPosition(int position) {
        check(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FilterType item) {
        holder.setImageBitmap(R.id.iv_filter, FilterThumbnails.get(item));
        holder.setText(R.id.tv_filter, item.getDisplayName());
        holder.setBackgroundColor(R.id.fl_filter, borderColor(holder));
    }
}
