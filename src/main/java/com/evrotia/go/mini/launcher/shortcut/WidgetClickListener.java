/*
 * Handles taps on widget picker rows. onClick opens a ShortcutDialog for a package row with
 * several items. Otherwise it hands the tag to handleTag, which sends GO widgets and app widgets
 * to addWidgetToScreen and shortcut activities to addShortcut. Placement uses the Launcher's
 * current page in one of three ways. It takes the cell of the adapter's itemInfo when one is set.
 * It uses the tapped cell held in launcher.addItemCell when that cell is free. Failing both, it
 * takes the first free spot findFreeCell finds. The adapter's context must be a Launcher
 * throughout.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.evrotia.go.mini.launcher.CellLayout;
import com.evrotia.go.mini.launcher.CellPosition;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.data.LauncherWidgetInfo;
import com.evrotia.go.mini.widget.gowidget.GoWidgetInfo;

class WidgetClickListener implements View.OnClickListener {
    final WidgetAdapter adapter;

    WidgetClickListener(WidgetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof PackageEntry) {
            PackageEntry entry = (PackageEntry) v.getTag();
            if (!entry.isSingle) {
                // The dialog receives the adapter's itemInfo, so a choice made there can still
                // replace the same item. Launcher dialogs are closed before it shows.
                ShortcutDialog dialog = new ShortcutDialog(this.adapter.context, entry,
                        ((WidgetAdapter) (adapter)).itemInfo);
                ((Launcher) this.adapter.context).closeDialogs();
                dialog.show();
            } else {
                handleTag(tag);
            }
        } else {
            handleTag(tag);
        }
    }

    /**
     * Tags of any other type, a PackageEntry included, match no branch and do nothing.
     */
    public void handleTag(Object tag) {
        if (tag instanceof GoWidgetInfo) {
            GoWidgetInfo info = (GoWidgetInfo) tag;
            addGoWidget(info);
        } else if (tag instanceof AppWidgetProviderInfo) {
            AppWidgetProviderInfo info = (AppWidgetProviderInfo) tag;
            addAppWidget(info);
        } else if (tag instanceof ResolveInfo) {
            ResolveInfo info = (ResolveInfo) tag;
            addShortcut(info);
        }
    }

    public void addGoWidget(GoWidgetInfo info) {
        addWidgetToScreen(null, info);
    }

    public void addAppWidget(AppWidgetProviderInfo info) {
        addWidgetToScreen(info, null);
    }

    public void addShortcut(ResolveInfo resolve) {
        Launcher launcher = (Launcher) this.adapter.context;
        LauncherWidgetInfo widgetInfo = new LauncherWidgetInfo();
        widgetInfo.itemType = 1;
        widgetInfo.componentName = new ComponentName(resolve.activityInfo.packageName,
                resolve.activityInfo.name);
        widgetInfo.container = -100L;
        widgetInfo.screen = launcher.getWorkspace().getCurrentScreen();
        // A shortcut always needs a 1 by 1 spot.
        int[] cell = findFreeCell(launcher, new int[] {
                1, 1
        });
        // On null, findFreeCell has already closed the dialogs and left edit mode, so only the
        // message remains.
        if (cell == null) {
            launcher.showNoSpaceMessage();
        } else {
            launcher.addShortcut(widgetInfo.componentName, widgetInfo.container,
                    widgetInfo.screen, cell, null);
            launcher.closeDialogs();
            launcher.setEditMode(false);
            launcher.addItemCell = null;
        }
    }

    public void addWidgetToScreen(AppWidgetProviderInfo info, GoWidgetInfo goWidgetInfo) {
        Launcher launcher = (Launcher) this.adapter.context;
        // A null provider means the call came from addGoWidget, so goWidgetInfo is the item being
        // placed.
        boolean isGOWidget = info == null;
        LauncherWidgetInfo itemInfo = null;
        if (isGOWidget) {
            itemInfo = new LauncherWidgetInfo(goWidgetInfo, null, null);
        } else {
            itemInfo = new LauncherWidgetInfo(info, null, null);
        }
        itemInfo.container = -100L;
        itemInfo.screen = launcher.getWorkspace().getCurrentScreen();
        // With an itemInfo set, the new widget takes that item's cell, span and id. The array
        // built from cellX and cellY is passed as the cell argument.
        if (((WidgetAdapter) adapter).itemInfo != null) {
            itemInfo.cellX = ((WidgetAdapter) adapter).itemInfo.cellX;
            itemInfo.cellY = ((WidgetAdapter) adapter).itemInfo.cellY;
            itemInfo.spanX = ((WidgetAdapter) adapter).itemInfo.spanX;
            itemInfo.spanY = ((WidgetAdapter) adapter).itemInfo.spanY;
            int span[] = {
                    itemInfo.cellX, itemInfo.cellY
            };
            itemInfo.id = ((WidgetAdapter) adapter).itemInfo.id;
            if (isGOWidget) {
                launcher.addGoWidget(itemInfo, itemInfo.container, itemInfo.screen, span, null);
            } else {
                launcher.addAppWidget(itemInfo, itemInfo.container, itemInfo.screen, span, null);
            }
            launcher.closeDialogs();
        } else {
            // Without a usable tapped cell, the span drives a search for space. The tapped cell is
            // unusable when none is stored or when getCellFromTag returns null because the cell is
            // occupied.
            if (launcher.addItemCell == null || getCellFromTag(launcher) == null) {
                int span[] = new int[2];
                if (isGOWidget) {
                    span[0] = goWidgetInfo.spanX;
                    span[1] = goWidgetInfo.spanY;
                } else {
                    // App widget spans come from the Launcher and are also stored on itemInfo.
                    span = launcher.getWidgetSpan(info, null);
                    itemInfo.spanX = span[0];
                    itemInfo.spanY = span[1];
                }
                int[] cell = findFreeCell(launcher, span);
                if (cell == null) {
                    launcher.showNoSpaceMessage();
                } else {
                    if (isGOWidget) {
                        launcher.addGoWidget(itemInfo, itemInfo.container, itemInfo.screen, cell,
                                null);
                    } else {
                        launcher.addAppWidget(itemInfo, itemInfo.container, itemInfo.screen, cell,
                                null);
                    }
                }
            } else {
                // Recomputes the pixel position and passes it as the fifth argument with a null
                // cell, unlike the other paths.
                int cell[] = getCellFromTag(launcher);
                if (isGOWidget) {
                    launcher.addGoWidget(itemInfo, itemInfo.container, itemInfo.screen, null, cell);
                } else {
                    launcher.addAppWidget(itemInfo, itemInfo.container, itemInfo.screen, null, cell);
                }
            }
            launcher.closeDialogs();
            launcher.addItemCell = null;
        }
    }

    // Turns the tapped desktop cell into pixel coordinates, or null if that cell is taken.
    public int[] getCellFromTag(Launcher launcher) {
        int[] cell;
        if (launcher == null) {
            cell = null;
        } else {
            View mAddItemCellInfo = launcher.addItemCell;
            int[] xy = launcher.getWorkspace().getCellSize();
            cell = new int[2];
            int xpos = xy[0];
            int ypos = xy[1];

            // The tapped view's tag must be a CellPosition, and addItemCell must be non-null,
            // which addWidgetToScreen checks before calling.
            CellPosition cellInfo = (CellPosition) mAddItemCellInfo.getTag();
            CellLayout layout = launcher.getCellLayout(-100L,
                    launcher.getCurrentPage());
            // A missing layout counts as free. Example: cell (2,1) with cells of 80 by 100 gives
            // {160, 100}.
            if (layout == null || !layout.isOccupied(cellInfo.cellX, cellInfo.cellY)) {
                cell[0] = (cellInfo.cellX - 0) * xpos;
                cell[1] = (cellInfo.cellY - 0) * ypos;
            } else {
                cell = null;
            }
        }
        return cell;
    }

    // Scans the current desktop page row by row for a free spot that fits the span.
    public int[] findFreeCell(Launcher launcher, int[] colSpan) {
        int xCount = LauncherModel.getCellCountX();
        int yCount = LauncherModel.getCellCountY();
        CellLayout quickFree = launcher.getCellLayout(-100L,
                launcher.getCurrentPage());
        int[] freeCell = new int[2];
        // The outer loop walks rows up to the Y count and the inner loop walks columns up to the X
        // count, so freeCell is {column, row}. The scan goes left to right, top to bottom: on a 4
        // by 4 page with (0,0) taken, the next candidate is (1,0).
        for (int x = 0; x < yCount; x++) {
            for (int y = 0; y < xCount; y++) {
                freeCell[0] = y;
                freeCell[1] = x;
                if (!quickFree.isOccupied(y, x)) {
                    // Only a free starting cell is tried. freeCell is returned as it stands once
                    // findCellForSpan reports a fit for the span's width and height.
                    if (quickFree.findCellForSpan(freeCell, colSpan[0], colSpan[1])) {
                        return freeCell;
                    }
                }
            }
        }
        // On failure, dialogs close and edit mode ends here, so callers only show the no-space
        // message.
        launcher.closeDialogs();
        launcher.setEditMode(false);
        return null;
    }
}
