// A small stand-in for the puzzle library's PuzzlePiece (com.xiaopo.flying.puzzle), written from the
// project's calls: the picture shown in one area, with its turn, flips and the offset it was dragged by.
package com.xiaopo.flying.puzzle;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class PuzzlePiece {

    final Bitmap bitmap;
    final String path;
    /** Rotations and flips, about the picture's centre. */
    final Matrix orientation = new Matrix();
    float offsetX;
    float offsetY;

    PuzzlePiece(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    /**
     * Places the picture so that it fills bounds (scaled to cover it, centred, then moved by the
     * offset, which is kept small enough that no gap shows).
     */
    Matrix matrixFor(RectF bounds) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postConcat(orientation);
        RectF turned = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(turned);
        float scale = Math.max(bounds.width() / turned.width(), bounds.height() / turned.height());
        float maxX = (turned.width() * scale - bounds.width()) / 2;
        float maxY = (turned.height() * scale - bounds.height()) / 2;
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.centerX() + offsetX, bounds.centerY() + offsetY);
        return matrix;
    }
}
