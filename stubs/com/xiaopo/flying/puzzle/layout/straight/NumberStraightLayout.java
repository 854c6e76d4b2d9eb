// A small stand-in for the puzzle library's NumberStraightLayout (com.xiaopo.flying.puzzle), written from
// the project's calls: the straight layout (rectangular areas) for a piece count, one of several themes.
package com.xiaopo.flying.puzzle.layout.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public class NumberStraightLayout extends PuzzleLayout {

    private final int theme;

    public NumberStraightLayout(int pieceCount, int theme) {
        super(pieceCount, theme, false);
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
