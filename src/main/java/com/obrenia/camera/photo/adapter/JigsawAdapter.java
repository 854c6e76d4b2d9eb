package com.obrenia.camera.photo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
public class JigsawAdapter extends BaseQuickAdapter<PuzzleLayout, BaseViewHolder> {

    private static final int MAX_PIECES = 4;

    /**
     * -1 while no template is checked.
     */
    private int checkedPosition = -1;

    public JigsawAdapter() {
        super(R.layout.item_jigsaw, templates());
    }

    private static List<PuzzleLayout> templates() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int pieces = 1; pieces <= MAX_PIECES; pieces++) {
            layouts.addAll(PuzzleUtils.getPuzzleLayouts(pieces));
        }
        return layouts;
    }

    public void setCheckedPosition(int position) {
        int previous = checkedPosition;
        checkedPosition = position;
        if (previous >= 0) notifyItemChanged(previous);
        if (position >= 0) notifyItemChanged(position);
    }

    /**
     * The checked template, null while none is checked.
     */
    public PuzzleLayout getSelectedLayout() {
        return checkedPosition >= 0 && checkedPosition < getData().size() ? getData().get(checkedPosition) : null;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PuzzleLayout item) {
        SquarePuzzleView preview = holder.getView(R.id.puzzle_jigsaw);
        preview.setTouchEnable(false);
        preview.setLineSize(2);
        preview.setPuzzleLayout(item);
        boolean checked = holder.getLayoutPosition() == checkedPosition;
        holder.setBackgroundColor(R.id.fl_jigsaw, checked ? ItemColors.CHECKED : ItemColors.UNCHECKED);
    }
}
