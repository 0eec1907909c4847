package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.go.mini.launcher.dock.Hotseat;

/**
 * Arrow-key focus among the items of a page and the dock. From an item the key moves to the
 * nearest item of the same grid in its direction; past the edge facing the dock (bottom in
 * portrait, right in landscape) it goes to the dock, and from the dock the opposite key goes back
 * to the current workspace page. A focused dock bar hands the focus to its first item.
 */
public class BindAllAppsOnlyTask {

    public static boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        return handleKeyEvent(v, keyCode, event, v.getResources().getConfiguration().orientation);
    }

    public static boolean handleKeyEvent(View v, int keyCode, KeyEvent event, int orientation) {
        int dx = 0;
        int dy = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                dx = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                dx = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                dy = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                dy = 1;
                break;
            default:
                return false;
        }
        // Both halves of a press are consumed, the move happens on the down.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (v instanceof Hotseat) {
            return focusFirst(((Hotseat) v).getLayout());
        }
        if (!(v.getParent() instanceof CellLayoutChildren)
                || !(v.getLayoutParams() instanceof CellLayout.LayoutParams)) {
            return false;
        }
        View target = findNeighbour((ViewGroup) v.getParent(), v, dx, dy);
        if (target != null) {
            return target.requestFocus();
        }
        Launcher launcher = launcherOf(v.getContext());
        if (launcher == null) {
            return false;
        }
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean towardDock = landscape ? dx > 0 : dy > 0;
        boolean fromDock = launcher.dock != null && isDescendant(launcher.dock, v);
        if (!fromDock && towardDock && launcher.dock != null) {
            return focusFirst(launcher.dock.getCurrentLayout());
        }
        boolean awayFromDock = landscape ? dx < 0 : dy < 0;
        if (fromDock && awayFromDock) {
            return focusFirst(launcher.getWorkspace().getCurrentLayout());
        }
        return false;
    }

    /**
     * The item nearest to v in the direction (dx, dy): the smallest distance along the
     * direction, then the smallest distance across it.
     */
    private static View findNeighbour(ViewGroup children, View v, int dx, int dy) {
        CellLayout.LayoutParams from = (CellLayout.LayoutParams) v.getLayoutParams();
        View best = null;
        int bestAlong = Integer.MAX_VALUE;
        int bestAcross = Integer.MAX_VALUE;
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            if (child == v || !child.isFocusable() || child.getVisibility() != View.VISIBLE
                    || !(child.getLayoutParams() instanceof CellLayout.LayoutParams)) {
                continue;
            }
            CellLayout.LayoutParams to = (CellLayout.LayoutParams) child.getLayoutParams();
            int along = dx != 0 ? (to.cellX - from.cellX) * dx : (to.cellY - from.cellY) * dy;
            int across = dx != 0 ? Math.abs(to.cellY - from.cellY) : Math.abs(to.cellX - from.cellX);
            if (along <= 0) {
                continue;
            }
            if (along < bestAlong || (along == bestAlong && across < bestAcross)) {
                best = child;
                bestAlong = along;
                bestAcross = across;
            }
        }
        return best;
    }

    /** The top-left focusable item of the layout takes the focus. */
    private static boolean focusFirst(CellLayout layout) {
        if (layout == null) {
            return false;
        }
        CellLayoutChildren children = layout.getChildren();
        View first = null;
        int firstKey = Integer.MAX_VALUE;
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            if (!child.isFocusable() || !(child.getLayoutParams() instanceof CellLayout.LayoutParams)) {
                continue;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            int key = lp.cellY * 1000 + lp.cellX;
            if (key < firstKey) {
                first = child;
                firstKey = key;
            }
        }
        return first != null && first.requestFocus();
    }

    private static boolean isDescendant(View ancestor, View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static Launcher launcherOf(Context context) {
        return context instanceof Launcher ? (Launcher) context : null;
    }
}
