// A small stand-in for the filter renderer of the filter and sticker library com.zero.magicshow,
// written from the project's calls. The library draws on the GPU; this one works on the CPU:
// a ColorMatrix per filter or adjustment, applied pixel by pixel, and a 3x3 sharpen.
package com.zero.magicshow.core.filter.utils;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * Applies a filter or the six adjustments to a bitmap and returns a new bitmap.
 */
public final class FilterRenderer {

    private FilterRenderer() {
    }

    /**
     * The picture with the filter applied; NONE and the adjust kinds give the picture back as it is.
     */
    public static Bitmap applyFilter(Bitmap src, FilterType type) {
        ColorMatrix matrix = filterMatrix(type);
        return matrix == null ? src : render(src, matrix, 0f);
    }

    /**
     * The picture adjusted. Neutral values: brightness 0 (-0.5..0.5), contrast 1 (0..4), saturation 1
     * (0..2), hue 0 (degrees), sharpen 0 (-4..4), exposure 0 (-2..2, in stops).
     */
    public static Bitmap applyAdjust(Bitmap src, float brightness, float contrast, float saturation,
                                     float hue, float sharpen, float exposure) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        matrix.postConcat(hueMatrix(hue));
        float gain = (float) Math.pow(2, exposure);
        matrix.postConcat(scaleOffset(gain, gain, gain, 0f, 0f, 0f));
        matrix.postConcat(scaleOffset(contrast, contrast, contrast,
                128f * (1 - contrast), 128f * (1 - contrast), 128f * (1 - contrast)));
        float shift = brightness * 255f;
        matrix.postConcat(scaleOffset(1f, 1f, 1f, shift, shift, shift));
        return render(src, matrix, sharpen);
    }

    private static ColorMatrix filterMatrix(FilterType type) {
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case WARM:
                matrix.set(scaleOffset(1.12f, 1.02f, 0.86f, 12f, 4f, -8f));
                return matrix;
            case COOL:
                matrix.set(scaleOffset(0.88f, 1f, 1.12f, -8f, 0f, 14f));
                return matrix;
            case NOSTALGIA:
                matrix.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0f, 0f,
                        0.349f, 0.686f, 0.168f, 0f, 0f,
                        0.272f, 0.534f, 0.131f, 0f, 0f,
                        0f, 0f, 0f, 1f, 0f});
                return matrix;
            case BLACK_WHITE:
                matrix.setSaturation(0f);
                return matrix;
            case ROMANCE:
                matrix.setSaturation(1.1f);
                matrix.postConcat(scaleOffset(1.08f, 0.95f, 1.05f, 20f, 4f, 16f));
                return matrix;
            case SUNRISE:
                matrix.setSaturation(1.3f);
                matrix.postConcat(scaleOffset(1.1f, 1.02f, 0.88f, 12f, 6f, -10f));
                return matrix;
            case LATTE:
                matrix.setSaturation(0.65f);
                matrix.postConcat(scaleOffset(1.05f, 1f, 0.9f, 18f, 12f, 0f));
                return matrix;
            case FAIRYTALE:
                matrix.set(scaleOffset(0.8f, 0.85f, 0.95f, 40f, 38f, 40f));
                return matrix;
            default:
                return null;
        }
    }

    private static ColorMatrix scaleOffset(float r, float g, float b, float dr, float dg, float db) {
        return new ColorMatrix(new float[]{
                r, 0f, 0f, 0f, dr,
                0f, g, 0f, 0f, dg,
                0f, 0f, b, 0f, db,
                0f, 0f, 0f, 1f, 0f});
    }

    /**
     * Turns the hue by the given degrees while keeping the luminance (the hueRotate matrix of SVG).
     */
    private static ColorMatrix hueMatrix(float degrees) {
        double rad = Math.toRadians(degrees);
        float c = (float) Math.cos(rad);
        float s = (float) Math.sin(rad);
        return new ColorMatrix(new float[]{
                0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0f, 0f,
                0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0f, 0f,
                0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f});
    }

    private static Bitmap render(Bitmap src, ColorMatrix matrix, float sharpen) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        float[] m = matrix.getArray();
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int a = c >>> 24;
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            px[i] = (clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24)
                    | (clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16)
                    | (clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8)
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
        if (sharpen != 0f) {
            px = sharpen(px, w, h, sharpen > 0 ? sharpen : sharpen / 4f);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Each colour moves away from (amount > 0) or toward (amount < 0) the mean of its four
     * neighbours; -1 gives that mean, a soft blur.
     */
    private static int[] sharpen(int[] px, int w, int h, float amount) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                int left = px[y * w + Math.max(x - 1, 0)];
                int right = px[y * w + Math.min(x + 1, w - 1)];
                int up = px[Math.max(y - 1, 0) * w + x];
                int down = px[Math.min(y + 1, h - 1) * w + x];
                int result = c & 0xff000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int v = (c >> shift) & 0xff;
                    float mean = (((left >> shift) & 0xff) + ((right >> shift) & 0xff)
                            + ((up >> shift) & 0xff) + ((down >> shift) & 0xff)) / 4f;
                    result |= clamp(v + amount * (v - mean)) << shift;
                }
                out[y * w + x] = result;
            }
        }
        return out;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : Math.round(v));
    }
}
