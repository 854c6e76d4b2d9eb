/*
 * Draws a gradient bar, horizontal or vertical, with a circular marker, and turns touches into a
 * marker position from 0 to 1. It reports the interpolated colour at that position through the
 * listener. The position is the one state shared by drawing, touch handling and getColor. The
 * gradient shader is cached and rebuilt on the next draw after a size or colour change. Both
 * drawing and touch mapping inset the bar's ends by half the view's thickness, so the marker stays
 * inside the view at either end.
 */
package com.obrenia.camera.photo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar: a gradient through its colours (a rainbow until setColors gives others) with a
 * round marker. Touching or dragging along the bar moves the marker and picks the colour under it.
 * The bar runs along the view's longer side.
 */
public class ColorPickerView extends View {

    public interface OnColorPickerChangeListener {

        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    private static final int[] RAINBOW = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
        Color.MAGENTA, Color.RED};

    /**
     * Always holds at least two colours, because getColor reads index + 1 and a gradient needs two
     * stops.
     */
    private int[] colors = RAINBOW;
    /**
     * The marker's place along the bar, 0 at the start and 1 at the end.
     */
    private float position = 0.5f;
    private OnColorPickerChangeListener listener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    /**
     * Set when the size or the colours change; onDraw then rebuilds the gradient, whose end points
     * follow barRect.
     */
    private boolean shaderDirty = true;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ring is two density-independent pixels wide, and the same width is taken off the
        // marker's radius so the ring stays inside the view.
        markerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * New colours for the bar, spread evenly from start to end. The marker keeps its place, so
     * getColor then gives the new colour under it.
     */
    public void setColors(int... colors) {
        if (colors == null || colors.length == 0) return;
        // A single colour is doubled into a flat two-stop gradient. Longer arrays are cloned, so
        // later changes to the caller's array do not reach the bar.
        this.colors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors.clone();
        shaderDirty = true;
        invalidate();
    }

    /**
     * The colour under the marker.
     */
    public int getColor() {
        // Maps position onto the segments between neighbouring colours and blends each ARGB
        // channel linearly. With the seven rainbow stops at 0.5, scaled is 3.0, index 3 and
        // fraction 0, giving cyan. At 1, scaled is 6, the index is capped at 5 and fraction 1
        // gives the last red.
        float scaled = position * (colors.length - 1);
        int index = Math.min((int) scaled, colors.length - 2);
        float fraction = scaled - index;
        int from = colors[index];
        int to = colors[index + 1];
        return Color.argb(
            Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction),
            Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
            Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
            Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }

    private boolean isHorizontal() {
        // A square view counts as horizontal.
        return getWidth() >= getHeight();
    }

    /**
     * Thickness of the view across the bar; the bar takes half of it, the marker all of it.
     */
    private float thickness() {
        return isHorizontal() ? getHeight() - getPaddingTop() - getPaddingBottom()
            : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shaderDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped before layout, when a zero size would give an empty bar and gradient.
        if (getWidth() == 0 || getHeight() == 0) return;
        float radius = thickness() / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float barHalf = radius / 2f;
        if (isHorizontal()) {
            // Example: a 200x40 view with no padding has radius 20, so the bar spans x 20 to 180
            // and y 10 to 30. The marker can then centre on either end without clipping.
            barRect.set(getPaddingLeft() + radius, centerY - barHalf, getWidth() - getPaddingRight() - radius, centerY + barHalf);
        } else {
            barRect.set(centerX - barHalf, getPaddingTop() + radius, centerX + barHalf, getHeight() - getPaddingBottom() - radius);
        }
        if (shaderDirty) {
            // The gradient runs between the bar's ends, and null positions spread the stops
            // evenly.
            barPaint.setShader(isHorizontal()
                ? new LinearGradient(barRect.left, 0, barRect.right, 0, colors, null, Shader.TileMode.CLAMP)
                : new LinearGradient(0, barRect.top, 0, barRect.bottom, colors, null, Shader.TileMode.CLAMP));
            shaderDirty = false;
        }
        canvas.drawRoundRect(barRect, barHalf, barHalf, barPaint);

        float markerX = isHorizontal() ? barRect.left + barRect.width() * position : centerX;
        float markerY = isHorizontal() ? centerY : barRect.top + barRect.height() * position;
        float markerRadius = radius - markerPaint.getStrokeWidth();
        markerPaint.setStyle(Paint.Style.FILL);
        // One paint serves both passes, so style and colour are set again before each circle.
        markerPaint.setColor(getColor());
        canvas.drawCircle(markerX, markerY, markerRadius, markerPaint);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(Color.WHITE);
        canvas.drawCircle(markerX, markerY, markerRadius, markerPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                moveMarker(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveMarker(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release point also moves the marker, so the final colour is reported before
                // onStopTrackingTouch.
                moveMarker(event);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveMarker(MotionEvent event) {
        float radius = thickness() / 2f;
        // Uses the same inset as onDraw, so a touch maps onto the marker's drawn place. Example:
        // width 200, height 40 and no padding give start 20 and length 160. A touch at x 100 gives
        // (100 - 20) / 160 = 0.5, and touches past either end clamp to 0 or 1.
        float start = isHorizontal() ? getPaddingLeft() + radius : getPaddingTop() + radius;
        float length = isHorizontal() ? getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius
            : getHeight() - getPaddingTop() - getPaddingBottom() - 2 * radius;
        float touch = isHorizontal() ? event.getX() : event.getY();
        // When the view is too short for any travel, the marker sits in the middle.
        float newPosition = length <= 0 ? 0.5f : Math.max(0f, Math.min(1f, (touch - start) / length));
        // An unchanged position skips both the redraw and the listener, so repeated events at one
        // spot fire no callbacks.
        if (newPosition == position) return;
        position = newPosition;
        invalidate();
        if (listener != null) listener.onColorChanged(this, getColor());
    }
}
