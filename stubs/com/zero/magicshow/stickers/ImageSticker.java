// A small stand-in for the picture sticker of the filter and sticker library com.zero.magicshow,
// written from the project's calls (StickerHelper.addImageSticker).
package com.zero.magicshow.stickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A sticker showing a bitmap.
 */
class ImageSticker extends Sticker {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    ImageSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    float getContentWidth() {
        return bitmap.getWidth();
    }

    @Override
    float getContentHeight() {
        return bitmap.getHeight();
    }

    @Override
    void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
    }
}
