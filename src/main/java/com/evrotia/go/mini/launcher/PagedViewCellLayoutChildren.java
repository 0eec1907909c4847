package com.evrotia.go.mini.launcher;

import android.content.Context;

/**
 * The items of a PagedViewCellLayout, each placed at its LayoutParams cells as in a CellLayout.
 */
public class PagedViewCellLayoutChildren extends CellLayoutChildren {

    public PagedViewCellLayoutChildren(Context context) {
        super(context);
    }
}
