/*
 * Shows each mask shape's icon and marks the checked shape through the background colour of the
 * row's frame. The position accessors pass straight through to the inherited selection.
 */
package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.entity.StickerModel;

/**
 * The mask shapes (StickerModel.getMaskShapeModel()); the checked one gets a coloured border.
 */
public class MaskAdapter extends CheckedAdapter<StickerModel> {

    public MaskAdapter() {
        super(R.layout.item_mask, StickerModel.getMaskShapeModel());
    }

    public int getCheckPosition() {
        return checked;
    }

    public void setCheckPosition(int position) {
        check(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StickerModel item) {
        holder.setImageResource(R.id.iv_mask, item.getIcon());
        // The colour is set on every bind, checked or not, so a recycled row never keeps the
        // highlight of the row it showed before.
        holder.setBackgroundColor(R.id.fl_mask, borderColor(holder));
    }
}
