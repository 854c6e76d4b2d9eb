// A small stand-in for MagicImageView of the filter and sticker library com.zero.magicshow,
// written from the project's calls. The library renders with OpenGL; this ImageView applies the
// filter or the adjustments on the CPU (FilterRenderer) to a preview, and to the full picture on capture.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zero.magicshow.core.filter.utils.FilterRenderer;
import com.zero.magicshow.core.filter.utils.FilterType;

import java.util.EnumMap;

/**
 * Shows a picture with a filter (setFilter) or, under IMAGE_ADJUST, the six adjustments
 * (setAdjustValue); captureBitmap renders the full-size result that getBitmap hands out.
 */
public class MagicImageView extends ImageView {

    private static final int PREVIEW_SIZE = 1080;

    private Bitmap source;
    private Bitmap preview;
    private volatile Bitmap captured;
    private volatile FilterType filterType = FilterType.NONE;
    private final EnumMap<FilterType, Float> adjustValues = new EnumMap<>(FilterType.class);

    public MagicImageView(Context context) {
        this(context, null);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetAdjustValues();
    }

    /**
     * Kept for callers: the library draws on a GL surface; nothing here is drawn over other views.
     */
    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        captured = null;
        preview = bm == null ? null : scaleForPreview(bm);
        render();
    }

    public void setFilter(FilterType type) {
        filterType = type;
        if (filterType == FilterType.IMAGE_ADJUST) {
            resetAdjustValues();
        }
        captured = null;
        render();
    }

    public FilterType getFilterType() {
        return filterType;
    }

    /**
     * Sets one adjust kind (BRIGHTNESS, CONTRAST, SATURATION, HUE, SHARPEN, EXPOSURE) under IMAGE_ADJUST.
     */
    public void setAdjustValue(float value, FilterType kind) {
        synchronized (adjustValues) {
            adjustValues.put(kind, value);
        }
        captured = null;
        render();
    }

    /**
     * Renders the full-size picture with the current filter or adjustments; getBitmap returns it.
     */
    public void captureBitmap() {
        Bitmap src = source;
        captured = src == null ? null : process(src);
    }

    public Bitmap getBitmap() {
        if (captured == null) {
            captureBitmap();
        }
        return captured;
    }

    private void render() {
        if (preview != null) {
            super.setImageBitmap(process(preview));
        }
    }

    private Bitmap process(Bitmap src) {
        if (filterType != FilterType.IMAGE_ADJUST) {
            return FilterRenderer.applyFilter(src, filterType);
        }
        float[] v = new float[6];
        synchronized (adjustValues) {
            v[0] = adjustValues.get(FilterType.BRIGHTNESS);
            v[1] = adjustValues.get(FilterType.CONTRAST);
            v[2] = adjustValues.get(FilterType.SATURATION);
            v[3] = adjustValues.get(FilterType.HUE);
            v[4] = adjustValues.get(FilterType.SHARPEN);
            v[5] = adjustValues.get(FilterType.EXPOSURE);
        }
        return FilterRenderer.applyAdjust(src, v[0], v[1], v[2], v[3], v[4], v[5]);
    }

    private void resetAdjustValues() {
        synchronized (adjustValues) {
            adjustValues.put(FilterType.BRIGHTNESS, 0f);
            adjustValues.put(FilterType.CONTRAST, 1f);
            adjustValues.put(FilterType.SATURATION, 1f);
            adjustValues.put(FilterType.HUE, 0f);
            adjustValues.put(FilterType.SHARPEN, 0f);
            adjustValues.put(FilterType.EXPOSURE, 0f);
        }
    }

    private static Bitmap scaleForPreview(Bitmap bm) {
        float scale = (float) PREVIEW_SIZE / Math.max(bm.getWidth(), bm.getHeight());
        if (scale >= 1f) {
            return bm;
        }
        return Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
                Math.max(1, Math.round(bm.getHeight() * scale)), true);
    }
}
