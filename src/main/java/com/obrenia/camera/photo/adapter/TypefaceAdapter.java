/*
 * Holds typefaces that are added after construction and keeps exactly one position selected. Each
 * row renders a sample in its own typeface, with a colour from the inherited selection marking the
 * selected row. selectPosition guards every change, selectTypeface maps a typeface back to its row
 * through it, and getSelectedTypeface falls back to the default while nothing is loaded.
 */
package com.obrenia.camera.photo.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;

import java.util.ArrayList;

/**
 * The text typefaces, each shown as a sample in its own typeface; the selected one is
 * highlighted. The first item (the default typeface) starts selected.
 */
public class TypefaceAdapter extends CheckedAdapter<Typeface> {

    public TypefaceAdapter() {
        super(R.layout.item_typeface, new ArrayList<>());
        // Position 0 is selected before any data arrives, so the first typeface added is selected
        // without a call.
        checked = 0;
    }

    /**
     * Selects the item at position; false (and nothing changes) when it is already selected or
     * out of range.
     */
    public boolean selectPosition(int position) {
        if (position == checked || position < 0 || position >= getData().size()) return false;
        check(position);
        return true;
    }

    /**
     * Selects the item holding this typeface, e.g. the one of a text sticker just touched; a
     * typeface not in the list selects the first item.
     */
    public void selectTypeface(Typeface typeface) {
        int position = getData().indexOf(typeface);
        // A typeface that is not found gives -1, which becomes 0. If row 0 is already selected,
        // selectPosition then returns false and nothing changes.
        selectPosition(position < 0 ? 0 : position);
    }

    /**
     * The selected typeface, or the default one while the list is still empty.
     */
    public Typeface getSelectedTypeface() {
        // Reading from the list only after the size check keeps an empty list from throwing
        // IndexOutOfBoundsException.
        return checked < getData().size() ? getData().get(checked) : Typeface.DEFAULT;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Typeface typeface) {
        TextView sample = holder.getView(R.id.tv_typeface);
        sample.setTypeface(typeface);
        holder.setBackgroundColor(R.id.tv_typeface, borderColor(holder));
    }
}
