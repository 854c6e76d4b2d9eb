// A small stand-in for the sticker helper of the filter and sticker library com.zero.magicshow,
// written from the project's calls (PsTxtActivity, PsStickerActivity): makes a sticker and adds it.
package com.zero.magicshow.stickers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Adds text and picture stickers to a StickerView, sized to fit the view.
 */
public final class StickerHelper {

    private StickerHelper() {
    }

    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, int alpha) {
        float textSize = Math.max(24f, view.getWidth() / 12f);
        TextSticker sticker = new TextSticker(text, textSize);
        sticker.setTypeface(typeface);
        sticker.setTextColor(color);
        sticker.setTextAlpha(alpha);
        sticker.resizeText();
        fit(view, sticker, 0.9f);
        view.addSticker(sticker);
    }

    /**
     * Adds the picture of a drawable or raw resource; an id that gives no picture adds nothing.
     */
    public static void addImageSticker(StickerView view, int resId) {
        Bitmap bitmap = resId == 0 ? null : decode(view, resId);
        if (bitmap == null) {
            return;
        }
        ImageSticker sticker = new ImageSticker(bitmap);
        fit(view, sticker, 0.4f);
        view.addSticker(sticker);
    }

    private static Bitmap decode(StickerView view, int resId) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
            if (bitmap != null) {
                return bitmap;
            }
            Drawable drawable = view.getContext().getDrawable(resId);
            if (drawable == null) {
                return null;
            }
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 200;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 200;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Shrinks the sticker to at most the given share of the view's width and height.
     */
    private static void fit(StickerView view, Sticker sticker, float share) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        float scale = Math.min(view.getWidth() * share / sticker.getContentWidth(),
                view.getHeight() * share / sticker.getContentHeight());
        sticker.scale = Math.min(1f, scale);
    }
}
