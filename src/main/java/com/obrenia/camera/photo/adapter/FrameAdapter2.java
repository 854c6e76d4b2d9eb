/*
 * Shows a list of icon resources with a shared spacing, applied as margins on each item when it is
 * bound. The list is copied, so later changes to the caller's list are not seen.
 */
package com.obrenia.camera.photo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tool icons of the editing hubs, one image button (R.id.qib_item) each; callers listen to
 * clicks on that button.
 */
public class FrameAdapter2 extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int itemSpacingDp;

    public FrameAdapter2(List<Integer> icons) {
        super(R.layout.item_frame2, new ArrayList<>(icons));
    }

    /**
     * The gap between neighbouring icons, in dp; half of it goes to each side of an icon.
     */
    public void setItemSpacing(int dp) {
        itemSpacingDp = dp;
        // Every row is rebound, so the new margins reach rows already on screen.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer icon) {
        holder.setImageResource(R.id.qib_item, icon);
        View itemView = holder.itemView;
        int itemSpacing = Math.round(itemSpacingDp * itemView.getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Example: 11 dp at density 1 is 11 pixels, split 5 left and 6 right, so the gap between
        // neighbours adds up to exactly 11.
        params.leftMargin = itemSpacing / 2;
        params.rightMargin = itemSpacing - itemSpacing / 2;
        itemView.setLayoutParams(params);
    }
}
