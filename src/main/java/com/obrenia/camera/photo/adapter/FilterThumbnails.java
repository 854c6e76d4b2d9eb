/*
 * Builds one colour sample on first use and runs it through each filter once, keeping the result
 * per filter in a static cache that nothing here clears. Both filter lists draw their icons from
 * it.
 */
package com.obrenia.camera.photo.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zero.magicshow.core.filter.utils.FilterRenderer;
import com.zero.magicshow.core.filter.utils.FilterType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The icon of a filter: a small colour sample (all hues, light at the top and dark at the bottom)
 * run through that filter, so each icon shows what its filter does.
 */
final class FilterThumbnails {

    private static final int SIZE = 96;
    private static final Map<FilterType, Bitmap> cache = new EnumMap<>(FilterType.class);
    private static Bitmap sample;

    private FilterThumbnails() {
    }

    /**
     * Synchronising covers the cache check and insert and the lazy sample build inside them, so
     * each is done once even with several callers.
     */
    static synchronized Bitmap get(FilterType type) {
        Bitmap thumbnail = cache.get(type);
        if (thumbnail == null) {
            thumbnail = FilterRenderer.applyFilter(sample(), type);
            cache.put(type, thumbnail);
        }
        return thumbnail;
    }

    private static Bitmap sample() {
        if (sample == null) {
            int[] pixels = new int[SIZE * SIZE];
            float[] hsv = new float[3];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Example: column 48 has hue 180. Row 0 has saturation 0.3 and value 1, and
                    // row 95 about 0.89 and 0.51.
                    hsv[0] = 360f * x / SIZE;
                    hsv[1] = 0.3f + 0.6f * y / SIZE;
                    hsv[2] = 1f - 0.5f * y / SIZE;
                    pixels[y * SIZE + x] = Color.HSVToColor(hsv);
                }
            }
            sample = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        }
        return sample;
    }
}
