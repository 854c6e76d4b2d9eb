// A small stand-in for the puzzle library's SlantPuzzleLayout (com.xiaopo.flying.puzzle), written from
// the project's calls: a layout whose cut lines lean, so its areas are slanted quadrilaterals.
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class SlantPuzzleLayout extends PuzzleLayout {

    protected SlantPuzzleLayout(int pieceCount, int theme) {
        super(pieceCount, theme, true);
    }
}
