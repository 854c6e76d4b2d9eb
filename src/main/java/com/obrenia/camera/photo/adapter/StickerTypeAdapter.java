package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.entity.StickerModel;

/**
 * The four sticker types (StickerModel.getStickerTypeModel()); the selected one shows its
 * selected icon.
 */
public class StickerTypeAdapter extends BaseQuickAdapter<StickerModel, BaseViewHolder> {

    /**
     * -1 while no type is selected (the sticker panel is closed).
     */
    private int selectedPosition = -1;

    public StickerTypeAdapter() {
        super(R.layout.item_sticker_type, StickerModel.getStickerTypeModel());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0) notifyItemChanged(previous);
        if (position >= 0) notifyItemChanged(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StickerModel item) {
        boolean selected = holder.getLayoutPosition() == selectedPosition;
        holder.setImageResource(R.id.iv_sticker_type, selected ? item.getCheckIcon() : item.getIcon());
    }
}
