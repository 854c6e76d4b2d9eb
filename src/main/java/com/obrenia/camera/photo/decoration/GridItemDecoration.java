/*
 * Computes each cell's offsets from its adapter position alone, so every row splits the column
 * gaps the same way.
 */
package com.obrenia.camera.photo.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: horizontalSpacing pixels between columns and
 * verticalSpacing pixels between rows, none along the outer edges. spanCount must equal the grid's
 * span count.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed, or not yet bound, has no adapter position, so its offsets
        // are left as they were passed in.
        if (position == RecyclerView.NO_POSITION) return;
        // With spanCount 3 and spacing 30, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Each cell therefore loses 20, and every gap between
        // neighbours adds up to 30.
        int column = position % spanCount;
        // Every cell gives up the same width: the left part grows and the right part shrinks
        // from the first column to the last.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // Every item after the first spanCount gets a top gap, which matches the rows only when
        // each item takes one span.
        outRect.top = position >= spanCount ? verticalSpacing : 0;
    }
}
