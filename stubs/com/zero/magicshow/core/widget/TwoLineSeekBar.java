// A small stand-in for TwoLineSeekBar of the filter and sticker library com.zero.magicshow,
// written from the project's calls (PsAdjustActivity): a slider over a range with a default
// point; a line runs from the default to the thumb.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider from min to max in steps, drawn as a grey track and a coloured line from the default
 * value to the current one.
 */
public class TwoLineSeekBar extends View {

    /**
     * Told of every change the user makes: first onSeekChanged, then onShowValue. This bar has one
     * thumb, so both values are the current value.
     */
    public interface OnSeekChangeListener {
        void onSeekChanged(float currentLeftValue, float currentRightValue);

        void onShowValue(float currentLeftValue, float currentRightValue);
    }

    private float min = 0f;
    private float max = 100f;
    private float defaultValue = 0f;
    private float step = 1f;
    private float value = 0f;
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Puts the thumb back on the default value.
     */
    public void reset() {
        value = defaultValue;
        invalidate();
    }

    /**
     * Sets the range, the default value (where the coloured line starts) and the step; the thumb
     * goes to the default.
     */
    public void setRange(int min, int max, int defaultValue, float step) {
        this.min = min;
        this.max = Math.max(max, min + 1);
        this.defaultValue = defaultValue;
        this.step = step > 0 ? step : 1f;
        reset();
    }

    /**
     * Moves the thumb without telling the listener.
     */
    public void setValue(float value) {
        this.value = snap(value);
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(Math.round(36 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left(), cy, right(), cy, paint);
        paint.setColor(0xFF00C8C8);
        canvas.drawLine(xOf(defaultValue), cy, xOf(value), cy, paint);
        canvas.drawCircle(xOf(defaultValue), cy, 3 * density, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(xOf(value), cy, thumbRadius(), paint);
        paint.setColor(0xFF00C8C8);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(xOf(value), cy, thumbRadius(), paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: a tap moves the thumb too
            case MotionEvent.ACTION_MOVE:
                float fraction = (event.getX() - left()) / Math.max(1f, right() - left());
                float newValue = snap(min + fraction * (max - min));
                if (newValue != value) {
                    value = newValue;
                    invalidate();
                    if (listener != null) {
                        listener.onSeekChanged(value, value);
                        listener.onShowValue(value, value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float snap(float v) {
        float clamped = Math.max(min, Math.min(max, v));
        return min + Math.round((clamped - min) / step) * step;
    }

    private float thumbRadius() {
        return 9 * density;
    }

    private float left() {
        return getPaddingLeft() + thumbRadius() + density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius() - density;
    }

    private float xOf(float v) {
        return left() + (v - min) / (max - min) * (right() - left());
    }
}
