// A small stand-in for the puzzle library's PuzzleLayout (com.xiaopo.flying.puzzle), written from the
// project's calls: how a square is cut into areas. Each area is a quadrilateral (a rectangle in straight
// layouts, slanted in slant ones) given by its corners in units of the square's side.
package com.xiaopo.flying.puzzle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This stub builds its layouts from the piece count, cutting the square only into equal rows and
 * columns. Its theme numbers and theme counts therefore need not match the library's numbered
 * layouts.
 */
public abstract class PuzzleLayout {

    /** How far a slant layout's cut lines lean, in units of the square's side. */
    private static final float SLANT = 0.06f;
    /** At most three rows (or columns) of at most three areas each. */
    private static final int MAX_PARTS = 3;

    /** Each area: top-left, top-right, bottom-right, bottom-left, as x, y pairs in 0..1. */
    private final List<float[]> areas;

    protected PuzzleLayout(int pieceCount, int theme, boolean slant) {
        List<List<float[]>> themes = themes(pieceCount, slant);
        if (theme < 0 || theme >= themes.size()) {
            throw new IllegalArgumentException("no theme " + theme + " for " + pieceCount + " pieces");
        }
        areas = themes.get(theme);
    }

    public int getAreaCount() {
        return areas.size();
    }

    /** The corners of one area: x0, y0 ... x3, y3, clockwise from the top left, in 0..1. */
    float[] getArea(int index) {
        return areas.get(index).clone();
    }

    static int getThemeCount(int pieceCount, boolean slant) {
        return themes(pieceCount, slant).size();
    }

    /**
     * Every distinct way to cut the square into pieceCount areas: rows of areas (one to three rows of
     * one to three areas) and the same turned into columns. Slant layouts lean every cut.
     */
    private static List<List<float[]>> themes(int pieceCount, boolean slant) {
        List<List<float[]>> themes = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        List<int[]> compositions = new ArrayList<>();
        compose(pieceCount, new int[0], compositions);
        for (boolean columns : new boolean[]{false, true}) {
            for (int[] rows : compositions) {
                List<float[]> areas = rows(rows, slant ? SLANT : 0f, columns);
                // One piece has no cut to lean, so it is no slant layout.
                if (slant && areas.size() < 2) {
                    continue;
                }
                if (seen.add(key(areas))) {
                    themes.add(areas);
                }
            }
        }
        return themes;
    }

    /** All ways to write n as a sum of at most MAX_PARTS parts of 1..MAX_PARTS, in order. */
    private static void compose(int n, int[] prefix, List<int[]> out) {
        if (n == 0) {
            if (prefix.length > 0) {
                out.add(prefix);
            }
            return;
        }
        if (prefix.length == MAX_PARTS) {
            return;
        }
        for (int part = 1; part <= Math.min(n, MAX_PARTS); part++) {
            int[] next = Arrays.copyOf(prefix, prefix.length + 1);
            next[prefix.length] = part;
            compose(n - part, next, out);
        }
    }

    /**
     * Rows of areas: row i holds counts[i] areas. A cut between rows is the line y = a + (b - a) x,
     * a cut inside a row the line x = c + (d - c) y; slant makes them lean, alternately either way.
     */
    private static List<float[]> rows(int[] counts, float slant, boolean turned) {
        List<float[]> areas = new ArrayList<>();
        int rowCount = counts.length;
        for (int i = 0; i < rowCount; i++) {
            float[] top = horizontal(i, rowCount, slant);
            float[] bottom = horizontal(i + 1, rowCount, slant);
            for (int j = 0; j < counts[i]; j++) {
                float[] left = vertical(j, counts[i], slant * ((i + j) % 2 == 0 ? 1 : -1));
                float[] right = vertical(j + 1, counts[i], slant * ((i + j + 1) % 2 == 0 ? 1 : -1));
                float[] area = new float[8];
                cross(top, left, area, 0);
                cross(top, right, area, 2);
                cross(bottom, right, area, 4);
                cross(bottom, left, area, 6);
                areas.add(turned ? turn(area) : area);
            }
        }
        return areas;
    }

    private static float[] horizontal(int index, int count, float slant) {
        float y = (float) index / count;
        if (index == 0 || index == count) {
            return new float[]{y, y};
        }
        float lean = index % 2 == 1 ? slant : -slant;
        return new float[]{y - lean, y + lean};
    }

    private static float[] vertical(int index, int count, float lean) {
        float x = (float) index / count;
        if (index == 0 || index == count) {
            return new float[]{x, x};
        }
        return new float[]{x + lean, x - lean};
    }

    /** Where y = a + (b - a) x meets x = c + (d - c) y. */
    private static void cross(float[] h, float[] v, float[] out, int at) {
        float hSlope = h[1] - h[0];
        float vSlope = v[1] - v[0];
        float x = (v[0] + vSlope * h[0]) / (1 - vSlope * hSlope);
        out[at] = x;
        out[at + 1] = h[0] + hSlope * x;
    }

    /** Mirrors an area over the diagonal, so rows become columns; the corners stay clockwise. */
    private static float[] turn(float[] a) {
        return new float[]{a[1], a[0], a[7], a[6], a[5], a[4], a[3], a[2]};
    }

    private static String key(List<float[]> areas) {
        List<String> keys = new ArrayList<>();
        for (float[] area : areas) {
            StringBuilder builder = new StringBuilder();
            for (float value : area) {
                builder.append(Math.round(value * 1000)).append(',');
            }
            keys.add(builder.toString());
        }
        Collections.sort(keys);
        return keys.toString();
    }
}
