/*
 * Base for lists with a single checked item. The checked position is kept here, and subclasses
 * read it in convert through isChecked or borderColor. check() redraws only the rows whose state
 * changes.
 */
package com.obrenia.camera.photo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A list with one checked item (-1 while none), drawn apart from the others; the subclasses name
 * the position as their callers do.
 */
public abstract class CheckedAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    int checked = -1;

    CheckedAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Checks the item at position (-1 for none) and redraws the items that change.
     */
    void check(int position) {
        int previous = checked;
        checked = position;
        // Only the old and new rows are rebound; the others keep their views.
        if (previous >= 0) notifyItemChanged(previous);
        if (position >= 0) notifyItemChanged(position);
    }

    boolean isChecked(BaseViewHolder holder) {
        // The check is compared with the layout position, so it follows a row's place in the list,
        // not its item.
        return holder.getLayoutPosition() == checked;
    }

    /**
     * The border colour of the item: coloured when checked, clear otherwise.
     */
    int borderColor(BaseViewHolder holder) {
        return isChecked(holder) ? 0xFFFF4F7A : 0x00000000;
    }
}
