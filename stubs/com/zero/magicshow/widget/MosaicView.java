// A small stand-in for MosaicView of the filter and sticker library com.zero.magicshow, written
// from the project's calls (PsMosaicActivity): shows the picture and paints mosaic blocks into a
// full-size copy of it where the finger moves.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The picture with mosaic strokes; each stroke keeps its block size, so undo can paint the rest again.
 */
public class MosaicView extends ImageView {

    private static final class Stroke {
        final int block;
        final Set<Long> cells = new LinkedHashSet<>();

        Stroke(int block) {
            this.block = block;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private Bitmap source;
    private Bitmap result;
    private float mosaicSize = 30f;
    private float lastX;
    private float lastY;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        strokes.clear();
        result = bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, true);
        super.setImageBitmap(result);
    }

    /**
     * The block size in view pixels for the next strokes.
     */
    public void setMosaicSize(float size) {
        mosaicSize = Math.max(2f, size);
    }

    /**
     * Takes back the last stroke.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            repaint();
        }
    }

    /**
     * Takes back every stroke.
     */
    public void clear() {
        strokes.clear();
        repaint();
    }

    public boolean hasMosaic() {
        return !strokes.isEmpty();
    }

    /**
     * The full-size picture with the mosaic painted in.
     */
    public Bitmap getImageBitmap() {
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null || getWidth() == 0) {
            return false;
        }
        float x = event.getX() * source.getWidth() / getWidth();
        float y = event.getY() * source.getHeight() / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int block = Math.max(2, Math.round(mosaicSize * source.getWidth() / getWidth()));
                strokes.add(new Stroke(block));
                paintAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (strokes.isEmpty()) {
                    break;
                }
                // fill the gaps between two touch points with steps of half a block
                Stroke stroke = strokes.get(strokes.size() - 1);
                float distance = (float) Math.hypot(x - lastX, y - lastY);
                int steps = Math.max(1, (int) (distance / (stroke.block / 2f)));
                for (int i = 1; i <= steps; i++) {
                    paintAt(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!strokes.isEmpty() && strokes.get(strokes.size() - 1).cells.isEmpty()) {
                    strokes.remove(strokes.size() - 1);
                }
                performClick();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Paints the blocks under a round brush of one block's radius around (x, y) in picture pixels.
     */
    private void paintAt(float x, float y) {
        Stroke stroke = strokes.get(strokes.size() - 1);
        int block = stroke.block;
        for (int cx = (int) ((x - block) / block); cx <= (int) ((x + block) / block); cx++) {
            for (int cy = (int) ((y - block) / block); cy <= (int) ((y + block) / block); cy++) {
                if (cx < 0 || cy < 0 || cx * block >= source.getWidth() || cy * block >= source.getHeight()) {
                    continue;
                }
                float dx = (cx + 0.5f) * block - x;
                float dy = (cy + 0.5f) * block - y;
                if (dx * dx + dy * dy <= 2f * block * block && stroke.cells.add(((long) cx << 32) | cy)) {
                    fillCell(cx, cy, block);
                }
            }
        }
    }

    /**
     * Fills one block of the result with the mean colour of the same block of the picture.
     */
    private void fillCell(int cx, int cy, int block) {
        int left = cx * block;
        int top = cy * block;
        int w = Math.min(block, source.getWidth() - left);
        int h = Math.min(block, source.getHeight() - top);
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, left, top, w, h);
        long a = 0, r = 0, g = 0, b = 0;
        for (int c : px) {
            a += c >>> 24;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
        }
        int n = px.length;
        int mean = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        Arrays.fill(px, mean);
        result.setPixels(px, 0, w, left, top, w, h);
    }

    private void repaint() {
        if (source == null) {
            return;
        }
        result = source.copy(Bitmap.Config.ARGB_8888, true);
        for (Stroke stroke : strokes) {
            for (long cell : stroke.cells) {
                fillCell((int) (cell >> 32), (int) cell, stroke.block);
            }
        }
        super.setImageBitmap(result);
    }
}
