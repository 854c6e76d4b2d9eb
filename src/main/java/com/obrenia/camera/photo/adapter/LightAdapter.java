/*
 * Lists the light effects and draws each row's icon in its checked or plain form, depending on the
 * position held by the inherited selection. getSelectedPosition and setSelectedPosition only pass
 * that selection through under the names callers use.
 */
package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.entity.LightModel;

/**
 * The light effects (LightModel.getLightModel()); the selected one shows its checked icon.
 */
public class LightAdapter extends CheckedAdapter<LightModel> {

    public LightAdapter() {
        super(R.layout.item_light, LightModel.getLightModel());
    }

    public int getSelectedPosition() {
        return checked;
    }

    public void setSelectedPosition(int position) {
        check(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LightModel item) {
        // The icon is chosen on every bind, so a row shows the icon for its current state only
        // once it is bound again.
        holder.setImageResource(R.id.iv_light, isChecked(holder) ? item.getCheckIcon() : item.getIcon());
    }
}
