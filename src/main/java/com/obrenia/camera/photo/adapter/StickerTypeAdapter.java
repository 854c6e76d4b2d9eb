/*
 * Lists the sticker types and draws each icon in its selected or plain form from the inherited
 * selection. The position accessors only read and set that selection, and ImageOptions.getStickers
 * turns the selected position into the sticker set the grid shows.
 */
package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.entity.StickerModel;

/**
 * The four sticker types (StickerModel.getStickerTypeModel()); the selected one shows its
 * selected icon.
 */
public class StickerTypeAdapter extends CheckedAdapter<StickerModel> {

    public StickerTypeAdapter() {
        super(R.layout.item_sticker_type, StickerModel.getStickerTypeModel());
    }

    public int getSelectedPosition() {
        return checked;
    }

    public void setSelectedPosition(int position) {
        check(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StickerModel item) {
        holder.setImageResource(R.id.iv_sticker_type, isChecked(holder) ? item.getCheckIcon() : item.getIcon());
    }
}
