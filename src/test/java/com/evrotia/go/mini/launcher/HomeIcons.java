package com.evrotia.go.mini.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The icons a running Launcher shows. */
public final class HomeIcons {
    private HomeIcons() {
    }

    /** Opens the drawer by its button and waits for the cell with that label, which it returns. */
    public static View inDrawer(Launcher launcher, String label) throws InterruptedException {
        if (!launcher.isAllAppsVisible()) {
            Drawers.toggle(launcher);
        }
        View[] found = new View[1];
        Waits.until(() -> (found[0] = drawerCell(launcher, label)) != null);
        return found[0];
    }

    /** The open drawer's cell with that label, or null. */
    public static View drawerCell(Launcher launcher, String label) {
        AppsCustomizePagedView drawer = launcher.appsViewPage;
        for (int page = 0; page < drawer.getPageCount(); page++) {
            View pageView = drawer.getPageAt(page);
            if (pageView instanceof PagedViewCellLayout) {
                View item = find(((PagedViewCellLayout) pageView).getChildrenContainer(), label);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The label an app, shortcut or folder shows. */
    public static String label(View item) {
        TextView title = item instanceof TextView ? (TextView) item : (TextView) item.findViewById(R.id.folder_title);
        return title.getText().toString();
    }

    /** The bitmap an app or shortcut shows above its label. */
    public static Bitmap shown(View item) {
        return ((BitmapDrawable) ((TextView) item).getCompoundDrawables()[1]).getBitmap();
    }

    /** The colour at the middle of the bitmap. */
    public static int middle(Bitmap icon) {
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    private static View find(ViewGroup cells, String label) {
        for (int i = 0; i < cells.getChildCount(); i++) {
            View child = cells.getChildAt(i);
            View title = child instanceof TextView ? child : child.findViewById(R.id.folder_title);
            if (title != null && label.equals(((TextView) title).getText().toString())) {
                return child;
            }
        }
        return null;
    }
}
