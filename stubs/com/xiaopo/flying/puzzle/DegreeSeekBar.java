// A small stand-in for the puzzle library's DegreeSeekBar (com.xiaopo.flying.puzzle), written from the
// project's calls: a horizontal ruler with a range and a current value; dragging it sideways changes the
// value, and each change is reported to the ScrollingListener.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DegreeSeekBar extends View {

    private static final int TICK_COLOR = 0xFF999999;
    private static final int INDICATOR_COLOR = 0xFF12B7F5;

    private int minDegrees = -45;
    private int maxDegrees = 45;
    private int currentDegrees;
    /** The value while dragging, between whole steps. */
    private float dragDegrees;
    private float lastX;
    private ScrollingListener scrollingListener;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DegreeSeekBar(Context context) {
        this(context, null);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setColor(TICK_COLOR);
        tickPaint.setStrokeWidth(dp(1));
        indicatorPaint.setColor(INDICATOR_COLOR);
        indicatorPaint.setStrokeWidth(dp(2));
        textPaint.setColor(INDICATOR_COLOR);
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    /** Shows degrees; kept as it is until a range that does not hold it is set. */
    public void setCurrentDegrees(int degrees) {
        currentDegrees = degrees;
        invalidate();
    }

    public void setDegreeRange(int min, int max) {
        minDegrees = min;
        maxDegrees = max;
        currentDegrees = Math.max(min, Math.min(max, currentDegrees));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float spacing = dp(8);
        float centerX = getWidth() / 2f;
        float textBottom = getPaddingTop() + dp(14);
        float rulerTop = textBottom + dp(4);
        float rulerBottom = getHeight() - getPaddingBottom();
        float rulerHeight = rulerBottom - rulerTop;
        for (int value = minDegrees; value <= maxDegrees; value++) {
            float x = centerX + (value - currentDegrees) * spacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Every fifth tick is long.
            float length = value % 5 == 0 ? rulerHeight * 0.6f : rulerHeight * 0.3f;
            float middle = rulerTop + rulerHeight / 2;
            canvas.drawLine(x, middle - length / 2, x, middle + length / 2, tickPaint);
        }
        canvas.drawLine(centerX, rulerTop, centerX, rulerBottom, indicatorPaint);
        canvas.drawText(String.valueOf(currentDegrees), centerX, textBottom, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragDegrees = Math.max(minDegrees, Math.min(maxDegrees, currentDegrees));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (scrollingListener != null) {
                    scrollingListener.onScrollStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The ruler follows the finger, so dragging left brings higher values to the middle.
                dragDegrees -= (event.getX() - lastX) / dp(8);
                dragDegrees = Math.max(minDegrees, Math.min(maxDegrees, dragDegrees));
                lastX = event.getX();
                int degrees = Math.round(dragDegrees);
                if (degrees != currentDegrees) {
                    currentDegrees = degrees;
                    invalidate();
                    if (scrollingListener != null) {
                        scrollingListener.onScroll(currentDegrees);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) {
                    scrollingListener.onScrollEnd();
                }
                return true;
            default:
                return true;
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int degrees);

        void onScrollEnd();
    }
}
