/*
 * Frames come from LightModel.getFrameModel() in its order. Each row shows its plain or checked
 * icon, and check() rebinds the old and new rows, so the icons swap on every change.
 */
package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.entity.LightModel;

/**
 * The picture frames (LightModel.getFrameModel()); the checked one shows its checked icon.
 */
public class FrameAdapter extends CheckedAdapter<LightModel> {

    public FrameAdapter() {
        super(R.layout.item_frame, LightModel.getFrameModel());
    }

    public int getCheckedPosition() {
        // Returns -1 while no frame is checked.
        return checked;
    }

    public void setCheckedPosition(int position) {
        check(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LightModel item) {
        holder.setImageResource(R.id.iv_frame, isChecked(holder) ? item.getCheckIcon() : item.getIcon());
    }
}
