package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.entity.LightModel;

/**
 * The light effects (LightModel.getLightModel()); the selected one shows its checked icon.
 */
public class LightAdapter extends BaseQuickAdapter<LightModel, BaseViewHolder> {

    /**
     * -1 while no effect is selected.
     */
    private int selectedPosition = -1;

    public LightAdapter() {
        super(R.layout.item_light, LightModel.getLightModel());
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
    protected void convert(@NonNull BaseViewHolder holder, LightModel item) {
        boolean selected = holder.getLayoutPosition() == selectedPosition;
        holder.setImageResource(R.id.iv_light, selected ? item.getCheckIcon() : item.getIcon());
    }
}
