package com.evrotia.go.mini.launcher.screenedit;

/**
 * The fixed point of the zoom between a full page and its card: scaling by cell/screen about it
 * maps the page (shown from scroll on) onto the cell that starts at x.
 */
class PivotUtils {
    static float computePivotX(int x, int cellWidth, float scrollX, int screenWidth) {
        return computePivot(x, cellWidth, scrollX, screenWidth);
    }

    static float computePivotY(int y, int cellHeight, float scrollY, int screenHeight) {
        return computePivot(y, cellHeight, scrollY, screenHeight);
    }

    private static float computePivot(int start, int cellSize, float scroll, int screenSize) {
        if (screenSize <= cellSize) {
            return start;
        }
        return scroll + (start - scroll) * screenSize / (float) (screenSize - cellSize);
    }
}
