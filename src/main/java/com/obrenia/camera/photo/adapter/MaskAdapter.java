package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.entity.StickerModel;

/**
 * The mask shapes (StickerModel.getMaskShapeModel()); the checked one gets a coloured border.
 */
public class MaskAdapter extends BaseQuickAdapter<StickerModel, BaseViewHolder> {

    /**
     * -1 while no shape is checked.
     */
    private int checkPosition = -1;

    public MaskAdapter() {
        super(R.layout.item_mask, StickerModel.getMaskShapeModel());
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int position) {
        int previous = checkPosition;
        checkPosition = position;
        if (previous >= 0) notifyItemChanged(previous);
        if (position >= 0) notifyItemChanged(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StickerModel item) {
        boolean checked = holder.getLayoutPosition() == checkPosition;
        holder.setImageResource(R.id.iv_mask, item.getIcon());
        holder.setBackgroundColor(R.id.fl_mask, checked ? ItemColors.CHECKED : ItemColors.UNCHECKED);
    }
}
