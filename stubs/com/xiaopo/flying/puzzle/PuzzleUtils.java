// A small stand-in for the puzzle library's PuzzleUtils (com.xiaopo.flying.puzzle), written from the
// project's calls: the layout for a type, piece count and theme, and all layouts for a piece count.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

public final class PuzzleUtils {

    /** The type of slant layouts; any other type is straight. */
    public static final int TYPE_SLANT = 0;

    private PuzzleUtils() {
    }

    public static PuzzleLayout getPuzzleLayout(int type, int pieceSize, int theme) {
        return type == TYPE_SLANT ? new NumberSlantLayout(pieceSize, theme) : new NumberStraightLayout(pieceSize, theme);
    }

    /** The straight layouts for pieceCount, then the slant ones (pieceCount 1 to 9). */
    public static List<PuzzleLayout> getPuzzleLayouts(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        int straight = PuzzleLayout.getThemeCount(pieceCount, false);
        for (int theme = 0; theme < straight; theme++) {
            layouts.add(new NumberStraightLayout(pieceCount, theme));
        }
        int slant = PuzzleLayout.getThemeCount(pieceCount, true);
        for (int theme = 0; theme < slant; theme++) {
            layouts.add(new NumberSlantLayout(pieceCount, theme));
        }
        return layouts;
    }
}
