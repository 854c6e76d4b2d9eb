package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.entity.LightModel;

/**
 * The picture frames (LightModel.getFrameModel()); the checked one shows its checked icon.
 */
public class FrameAdapter extends BaseQuickAdapter<LightModel, BaseViewHolder> {

    /**
     * -1 while no frame is checked.
     */
    private int checkedPosition = -1;

    public FrameAdapter() {
        super(R.layout.item_frame, LightModel.getFrameModel());
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int position) {
        int previous = checkedPosition;
        checkedPosition = position;
        if (previous >= 0) notifyItemChanged(previous);
        if (position >= 0) notifyItemChanged(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LightModel item) {
        boolean checked = holder.getLayoutPosition() == checkedPosition;
        holder.setImageResource(R.id.iv_frame, checked ? item.getCheckIcon() : item.getIcon());
    }
}
