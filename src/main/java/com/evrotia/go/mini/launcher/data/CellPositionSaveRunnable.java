/*
 * Writes moved cell positions of a CellLayout's children back to the favorites table. For each
 * child whose layout params report a new cell, its ItemInfo tag and its saved old cell are brought
 * in step, and then its row is updated by _id. Nothing is done when the layout has no children
 * layout.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.view.View;

import com.evrotia.go.mini.launcher.CellLayout;
import com.evrotia.go.mini.launcher.CellLayoutChildren;

final class CellPositionSaveRunnable implements Runnable {

    final CellLayout cellLayout;

    final ContentResolver resolver;

    CellPositionSaveRunnable(CellLayout cellLayout, ContentResolver resolver) {
        this.cellLayout = cellLayout;
        this.resolver = resolver;
    }

    @Override
    public void run() {
        CellLayoutChildren cllc = cellLayout.getChildrenLayout();
        if (cllc == null) {
            return;
        }

        final int childCount = cllc.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = cllc.getChildAt(i);
            if (child == null) {
                continue;
            }
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp == null) {
                continue;
            }
            if (lp.oldCellX == lp.cellX
                    && lp.oldCellY == lp.cellY) {
                // no move changes
                continue;
            }

            // Each child's tag must be an ItemInfo. Example: a move from (0,1) to (2,1) updates
            // the row, and setting oldCellX to 2 makes later runs skip that child.
            final ItemInfo objectInfo = (ItemInfo) child.getTag();
            objectInfo.cellX = lp.cellX;
            objectInfo.cellY = lp.cellY;
            lp.oldCellX = lp.cellX;
            lp.oldCellY = lp.cellY;

            ContentValues values = new ContentValues();
            values.put("cellX", lp.cellX);
            values.put("cellY", lp.cellY);
            resolver.update(FavoritesContract.uri, values,
                    "_id = " + objectInfo.id, null);
        }
    }
}
