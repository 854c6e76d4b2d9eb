/*
 * Shows a grid of sticker images; each item is a drawable resource id, which Glide loads into the
 * row's image view.
 */
package com.obrenia.camera.photo.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;

/**
 * The sticker grid: each item is the resource id of a sticker image, shown scaled down.
 */
public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickerAdapter() {
        super(R.layout.item_sticker);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer sticker) {
        ImageView image = holder.getView(R.id.iv_sticker);
        // Glide scales the resource to the view's size, so large sticker images are not decoded at
        // full size for a small cell.
        Glide.with(image).load(sticker).into(image);
    }
}
