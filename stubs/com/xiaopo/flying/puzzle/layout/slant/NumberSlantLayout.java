// A small stand-in for the puzzle library's NumberSlantLayout (com.xiaopo.flying.puzzle), written from the
// project's calls: the slant layout for a piece count, one of several themes.
package com.xiaopo.flying.puzzle.layout.slant;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

public class NumberSlantLayout extends SlantPuzzleLayout {

    private final int theme;

    public NumberSlantLayout(int pieceCount, int theme) {
        super(pieceCount, theme);
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
