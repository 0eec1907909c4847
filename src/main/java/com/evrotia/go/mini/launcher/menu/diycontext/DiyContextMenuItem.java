/*
 * RelativeLayout row view of the context menu that carries its DiyContextMenuItemHolder, so
 * DiyContextMenuAdapter can rebind a recycled row without repeating findViewById. The holder is
 * null until the adapter sets it on first inflation, and the three constructors only pass through
 * to RelativeLayout as inflation needs.
 */
package com.evrotia.go.mini.launcher.menu.diycontext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DiyContextMenuItem extends RelativeLayout {

    private DiyContextMenuItemHolder entry;

    public DiyContextMenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DiyContextMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiyContextMenuItem(Context context) {
        super(context);
    }

    public DiyContextMenuItemHolder getEntry() {
        return entry;
    }

    public void setEntry(DiyContextMenuItemHolder entry) {
        this.entry = entry;
    }
}
