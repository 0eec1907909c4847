package com.evrotia.go.mini.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The icons a running Launcher shows, found by their labels. */
public final class HomeIcons {
    private HomeIcons() {
    }

    /** The bitmap the drawer shows above the label, or null when no drawer cell has it. */
    public static Bitmap inDrawer(Launcher launcher, String label) {
        AppsCustomizePagedView drawer = launcher.appsViewPage;
        for (int page = 0; page < drawer.getPageCount(); page++) {
            View pageView = drawer.getPageAt(page);
            if (pageView instanceof PagedViewCellLayout) {
                Bitmap icon = find(((PagedViewCellLayout) pageView).getChildrenContainer(), label);
                if (icon != null) {
                    return icon;
                }
            }
        }
        return null;
    }

    /** The colour at the middle of the bitmap. */
    public static int middle(Bitmap icon) {
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    private static Bitmap find(ViewGroup cells, String label) {
        for (int i = 0; i < cells.getChildCount(); i++) {
            View child = cells.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                BitmapDrawable top = (BitmapDrawable) ((TextView) child).getCompoundDrawables()[1];
                return top != null ? top.getBitmap() : null;
            }
        }
        return null;
    }
}
