// A small stand-in for TextSticker of the filter and sticker library com.zero.magicshow, written
// from the project's calls (PsTxtActivity): a text with colour, typeface and alpha.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A sticker showing one or more lines of text.
 */
public class TextSticker extends Sticker {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] lines;
    private int textColor;
    private int textAlpha = 255;
    private Typeface typeface = Typeface.DEFAULT;
    private float width;
    private float height;

    TextSticker(String text, float textSize) {
        lines = text.split("\n");
        paint.setTextSize(textSize);
        measure();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(this.typeface);
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * 0 (clear) to 255 (opaque).
     */
    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    /**
     * Measures the text again (after a typeface change) and keeps the sticker's centre in place.
     */
    public void resizeText() {
        float centerX = left + width * scale / 2;
        float centerY = top + height * scale / 2;
        measure();
        left = centerX - width * scale / 2;
        top = centerY - height * scale / 2;
    }

    private void measure() {
        float maxWidth = 1f;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, paint.measureText(line));
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        width = maxWidth + padding() * 2;
        height = (metrics.descent - metrics.ascent) * lines.length + padding() * 2;
    }

    private float padding() {
        return paint.getTextSize() / 4;
    }

    @Override
    float getContentWidth() {
        return width;
    }

    @Override
    float getContentHeight() {
        return height;
    }

    @Override
    void drawContent(Canvas canvas) {
        paint.setColor((textAlpha << 24) | (textColor & 0xFFFFFF));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], padding(), padding() - metrics.ascent + i * lineHeight, paint);
        }
    }
}
