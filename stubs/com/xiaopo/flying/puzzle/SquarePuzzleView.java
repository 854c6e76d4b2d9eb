// A small stand-in for the puzzle library's SquarePuzzleView (com.xiaopo.flying.puzzle), written from the
// project's calls: a square view that draws one picture per area of a PuzzleLayout, scaled to fill it.
// A touch selects the piece under it and a drag moves it; the selected piece can be replaced, turned and
// flipped. Lines between areas and round corners show the view's background.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class SquarePuzzleView extends View {

    private static final int EMPTY_COLOR = 0xFFDDDDDD;
    private static final int HANDLING_COLOR = 0xFF12B7F5;

    private PuzzleLayout puzzleLayout;
    /** One slot per area; null where no picture is yet. */
    private PuzzlePiece[] pieces = new PuzzlePiece[0];
    private PuzzlePiece handlingPiece;
    /** Width of the lines between areas (and of the outer line), in dp. */
    private int lineSize = 4;
    private boolean needDrawLine = true;
    private boolean needDrawOuterLine = true;
    /** Corner radius of each piece, in dp. */
    private float pieceRadian;
    private boolean touchEnable = true;
    private float lastX;
    private float lastY;

    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint handlingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SquarePuzzleView(Context context) {
        this(context, null);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlingPaint.setStyle(Paint.Style.STROKE);
        handlingPaint.setColor(HANDLING_COLOR);
        handlingPaint.setStrokeWidth(dp(2));
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        PuzzlePiece[] kept = new PuzzlePiece[puzzleLayout == null ? 0 : puzzleLayout.getAreaCount()];
        System.arraycopy(pieces, 0, kept, 0, Math.min(pieces.length, kept.length));
        pieces = kept;
        handlingPiece = null;
        invalidate();
    }

    /** Puts the pictures into the empty areas, in area order. */
    public void addPieces(List<Bitmap> bitmaps) {
        int next = 0;
        for (int i = 0; i < pieces.length && next < bitmaps.size(); i++) {
            if (pieces[i] == null) {
                pieces[i] = new PuzzlePiece(bitmaps.get(next++), "");
            }
        }
        invalidate();
    }

    /** The selected piece, or null. */
    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public void clearHandling() {
        handlingPiece = null;
        invalidate();
    }

    /** Shows another picture in the selected piece's area, fitted anew. */
    public void replace(Bitmap bitmap, String path) {
        int index = indexOf(handlingPiece);
        if (index < 0) {
            return;
        }
        pieces[index] = new PuzzlePiece(bitmap, path);
        handlingPiece = pieces[index];
        invalidate();
    }

    /** Turns the selected piece clockwise by degrees. */
    public void rotate(float degrees) {
        if (handlingPiece != null) {
            handlingPiece.orientation.postRotate(degrees);
            invalidate();
        }
    }

    public void flipHorizontally() {
        if (handlingPiece != null) {
            handlingPiece.orientation.postScale(-1, 1);
            invalidate();
        }
    }

    public void flipVertically() {
        if (handlingPiece != null) {
            handlingPiece.orientation.postScale(1, -1);
            invalidate();
        }
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setPieceRadian(float pieceRadian) {
        this.pieceRadian = pieceRadian;
        invalidate();
    }

    /** Off for a view that only shows a layout (a template list): touches pass through. */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else {
            size = Math.min(width, height);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        float radius = dp(pieceRadian);
        CornerPathEffect corners = radius > 0 ? new CornerPathEffect(radius) : null;
        for (int i = 0; i < pieces.length; i++) {
            float[] area = insetArea(i);
            Path path = toPath(area);
            PuzzlePiece piece = pieces[i];
            piecePaint.setPathEffect(corners);
            if (piece == null) {
                piecePaint.setShader(null);
                piecePaint.setColor(EMPTY_COLOR);
            } else {
                BitmapShader shader = new BitmapShader(piece.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                RectF bounds = new RectF(area[0], area[1], area[0], area[1]);
                for (int k = 1; k < 4; k++) {
                    bounds.union(area[2 * k], area[2 * k + 1]);
                }
                shader.setLocalMatrix(piece.matrixFor(bounds));
                piecePaint.setShader(shader);
                piecePaint.setColor(0xFF000000);
            }
            canvas.drawPath(path, piecePaint);
            if (piece != null && piece == handlingPiece) {
                handlingPaint.setPathEffect(corners);
                canvas.drawPath(path, handlingPaint);
            }
        }
        piecePaint.setShader(null);
    }

    /**
     * Only one pointer is followed here, so a selected piece can be dragged but not pinched to
     * zoom, and the lines between areas cannot be dragged. The library's PuzzleView allows both.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || puzzleLayout == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int index = areaAt(event.getX(), event.getY());
                handlingPiece = index < 0 ? null : pieces[index];
                lastX = event.getX();
                lastY = event.getY();
                if (handlingPiece != null && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handlingPiece != null) {
                    handlingPiece.offsetX += event.getX() - lastX;
                    handlingPiece.offsetY += event.getY() - lastY;
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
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

    private int indexOf(PuzzlePiece piece) {
        for (int i = 0; piece != null && i < pieces.length; i++) {
            if (pieces[i] == piece) {
                return i;
            }
        }
        return -1;
    }

    private int areaAt(float x, float y) {
        for (int i = 0; i < pieces.length; i++) {
            float[] area = insetArea(i);
            boolean inside = true;
            for (int k = 0; k < 4 && inside; k++) {
                float ax = area[2 * k];
                float ay = area[2 * k + 1];
                float bx = area[(2 * k + 2) % 8];
                float by = area[(2 * k + 3) % 8];
                // Clockwise on screen: the point lies right of (inside) every edge.
                inside = (bx - ax) * (y - ay) - (by - ay) * (x - ax) >= 0;
            }
            if (inside) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One area's corners in view pixels, each edge moved inwards: half a line on edges between two
     * areas, a whole line on the outer edge, so that all lines look equally wide.
     */
    private float[] insetArea(int index) {
        float[] unit = puzzleLayout.getArea(index);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float line = dp(lineSize);
        float[] points = new float[8];
        float[] insets = new float[4];
        for (int k = 0; k < 4; k++) {
            points[2 * k] = left + unit[2 * k] * width;
            points[2 * k + 1] = top + unit[2 * k + 1] * height;
            float ax = unit[2 * k];
            float ay = unit[2 * k + 1];
            float bx = unit[(2 * k + 2) % 8];
            float by = unit[(2 * k + 3) % 8];
            boolean outer = (onEdge(ax) && Math.abs(ax - bx) < 1e-4f) || (onEdge(ay) && Math.abs(ay - by) < 1e-4f);
            insets[k] = outer ? (needDrawOuterLine ? line : 0) : (needDrawLine ? line / 2 : 0);
        }
        float[] result = new float[8];
        for (int k = 0; k < 4; k++) {
            int previous = (k + 3) % 4;
            intersect(shifted(points, previous, insets[previous]), shifted(points, k, insets[k]), result, 2 * k);
        }
        return result;
    }

    private static boolean onEdge(float value) {
        return Math.abs(value) < 1e-4f || Math.abs(value - 1) < 1e-4f;
    }

    /** Edge k (from corner k to corner k + 1) moved inwards by inset: a point and a direction. */
    private static float[] shifted(float[] points, int k, float inset) {
        float ax = points[2 * k];
        float ay = points[2 * k + 1];
        float dx = points[(2 * k + 2) % 8] - ax;
        float dy = points[(2 * k + 3) % 8] - ay;
        float length = (float) Math.hypot(dx, dy);
        // On screen (y down) and clockwise, (-dy, dx) points into the area.
        return new float[]{ax - dy / length * inset, ay + dx / length * inset, dx, dy};
    }

    private static void intersect(float[] p, float[] q, float[] out, int at) {
        float cross = p[2] * q[3] - p[3] * q[2];
        float t = cross == 0 ? 0 : ((q[0] - p[0]) * q[3] - (q[1] - p[1]) * q[2]) / cross;
        out[at] = p[0] + p[2] * t;
        out[at + 1] = p[1] + p[3] * t;
    }

    private static Path toPath(float[] area) {
        Path path = new Path();
        path.moveTo(area[0], area[1]);
        for (int k = 1; k < 4; k++) {
            path.lineTo(area[2 * k], area[2 * k + 1]);
        }
        path.close();
        return path;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
