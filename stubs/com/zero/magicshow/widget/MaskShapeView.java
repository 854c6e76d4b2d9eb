// A small stand-in for MaskShapeView of the filter and sticker library com.zero.magicshow, written
// from the project's calls (MaskActivity, MaskShapeActivity): an ImageView that shows its picture
// only inside a shape (the opaque part of a shape bitmap, fitted to the view's centre).
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture cut to a shape; without a shape it is a plain ImageView.
 */
public class MaskShapeView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap maskShape;

    public MaskShapeView(Context context) {
        this(context, null);
    }

    public MaskShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * The shape to cut the picture to, or null for the whole picture.
     */
    public void setMaskShape(Bitmap shape) {
        maskShape = shape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskShape == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        float scale = Math.min((float) getWidth() / maskShape.getWidth(), (float) getHeight() / maskShape.getHeight());
        float w = maskShape.getWidth() * scale;
        float h = maskShape.getHeight() * scale;
        RectF shapeRect = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        int layer = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null);
        // the picture outside the shape's box stays out; inside it, the shape's alpha keeps it
        canvas.clipRect(shapeRect);
        super.onDraw(canvas);
        canvas.drawBitmap(maskShape, null, shapeRect, maskPaint);
        canvas.restoreToCount(layer);
    }
}
