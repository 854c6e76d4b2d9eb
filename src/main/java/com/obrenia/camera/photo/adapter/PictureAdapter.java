/*
 * Binds each picked media item to a row whose first image view shows the picture, which Glide
 * loads from the item's path. The delete control in the layout gets no binding here.
 */
package com.obrenia.camera.photo.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.doris.media.picker.model.MediaModel;
import com.obrenia.camera.photo.R;

/**
 * The pictures picked for format conversion: a thumbnail (R.id.iv_item1) and a delete control
 * (R.id.iv_item2) that callers listen to.
 */
public class PictureAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public PictureAdapter() {
        super(R.layout.item_picture);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel item) {
        ImageView image = holder.getView(R.id.iv_item1);
        // Loading into the view through Glide cancels any earlier load for a recycled row, so fast
        // scrolling does not leave another item's picture showing.
        Glide.with(image).load(item.getPath()).into(image);
    }
}
