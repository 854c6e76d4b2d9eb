/*
 * Collects the puzzle layouts for one, two, three and four pieces, in that order, and shows each
 * as a non-interactive empty preview. The checked position indexes that combined list, and
 * getSelectedLayout turns it back into a layout.
 */
package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The puzzle templates for 1 to MAX_PIECES pictures, each drawn as an empty puzzle; the checked
 * one gets a coloured border.
 */
public class JigsawAdapter extends CheckedAdapter<PuzzleLayout> {

    private static final int MAX_PIECES = 4;

    public JigsawAdapter() {
        super(R.layout.item_jigsaw, templates());
    }

    private static List<PuzzleLayout> templates() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int pieces = 1; pieces <= MAX_PIECES; pieces++) {
            // All layouts for one piece count come before those for the next, so positions group
            // by count.
            layouts.addAll(PuzzleUtils.getPuzzleLayouts(pieces));
        }
        return layouts;
    }

    public void setCheckedPosition(int position) {
        check(position);
    }

    /**
     * The checked template, null while none is checked.
     */
    public PuzzleLayout getSelectedLayout() {
        // -1 maps to null rather than an index error.
        return checked >= 0 ? getData().get(checked) : null;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PuzzleLayout item) {
        SquarePuzzleView preview = holder.getView(R.id.puzzle_jigsaw);
        // Touch is turned off so the preview can't be rearranged inside the list.
        preview.setTouchEnable(false);
        preview.setLineSize(2);
        preview.setPuzzleLayout(item);
        holder.setBackgroundColor(R.id.fl_jigsaw, borderColor(holder));
    }
}
