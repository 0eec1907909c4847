package com.evrotia.go.mini.launcher.component;

import android.view.View;

public abstract interface PinnedHeaderAdapter {
    // 0: header hidden, 1: header pinned at the top, 2: header pushed up by the next item
    public abstract int getHeaderState(int paramInt);

    /**
     * Binds the header view to the given position before it is shown.
     */
    public abstract void configureHeader(View paramView, int paramInt);
}
