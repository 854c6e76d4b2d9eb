// A small stand-in for Sticker of the filter and sticker library com.zero.magicshow, written from
// the project's calls: one item on a StickerView, placed by its top-left corner and a scale.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A picture or a text laid over the photo by StickerView.
 */
public abstract class Sticker {

    float left;
    float top;
    float scale = 1f;

    abstract float getContentWidth();

    abstract float getContentHeight();

    /**
     * Draws the content at the origin, at its own size.
     */
    abstract void drawContent(Canvas canvas);

    final void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        drawContent(canvas);
        canvas.restore();
    }

    final RectF getBounds() {
        return new RectF(left, top, left + getContentWidth() * scale, top + getContentHeight() * scale);
    }

    final boolean contains(float x, float y) {
        return getBounds().contains(x, y);
    }

    final void moveBy(float dx, float dy) {
        left += dx;
        top += dy;
    }
}
