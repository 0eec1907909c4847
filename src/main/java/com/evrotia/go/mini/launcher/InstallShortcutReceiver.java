/*
 * Reacts to shortcut-install broadcasts and newly added packages by placing shortcuts on the
 * desktop. An install broadcast goes to installInLauncher, which either fills the cell the
 * launcher has reserved or hands the intent to the launcher. A new, non-replacing package without
 * a theme activity instead schedules an InstallShortcutTask, given this receiver, after 5 seconds.
 * installShortcut finds a free 1×1 cell with findFreeCell, which writes into the shared cellXY
 * field, then adds the item to the model and queues its view for the workspace.
 */
package com.evrotia.go.mini.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;

import java.util.ArrayList;
import java.util.List;

public class InstallShortcutReceiver extends BroadcastReceiver {

    /**
     * Output of findFreeCell, read right after by installShortcut and shared by every call on this
     * receiver.
     */
    final int[] cellXY = new int[2];

    @Override
    public void onReceive(final Context context, final Intent data) {
        LauncherSettings settings = LauncherSettings.getInstance();
        // Anything other than these two actions is ignored, and so is everything when autoShortcut
        // is 0 or below.
        if (!("com.android.launcher.action.INSTALL_SHORTCUT".equals(data.getAction()) || data.getAction().equals(
                Intent.ACTION_PACKAGE_ADDED))
                || settings.autoShortcut <= 0) {
            return;
        }
        int page = settings.shortcutPage;
        int useOtherPage = settings.shortcutUseOtherPage;
        int pageCount = settings.screenCount;
        if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(data.getAction())) {
            installInLauncher(context, data);
        }
        else if (data.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                && !data.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // For a package-added broadcast the package name is the scheme-specific part of the
            // data URI.
            String pkg = data.getData().getEncodedSchemeSpecificPart();
            if (!hasThemeActivity(context, pkg)) {
                InstallShortcutTask task = new InstallShortcutTask(this, pkg, page, pageCount, useOtherPage);
                // The task runs on the model after a 5000 ms delay.
                LauncherApplication.getInstance().getModel().runDelayed(task, 5000);
            }
        }
    }

    /**
     * Returns null when packageName has no launcher activity; otherwise the intent targets the
     * first matching activity, and the icon extra is left out when a context for that package
     * cannot be created.
     */
    Intent buildInstallIntent(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // add category filter
        Intent baseIntent = new Intent(Intent.ACTION_MAIN, null);
        baseIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveinfos = packageManager.queryIntentActivities(baseIntent,
                PackageManager.GET_ACTIVITIES);
        final String mNewPkg = packageName;
        String appName = "unknown";
        int iconRes = -1;
        String className = null;
        for (ResolveInfo resolveinfo : resolveinfos) {
            String pkgName = resolveinfo.activityInfo.packageName;
            if (TextUtils.equals(pkgName, mNewPkg)) {
                appName = resolveinfo.loadLabel(packageManager).toString();
                iconRes = resolveinfo.activityInfo.applicationInfo.icon;
                className = resolveinfo.activityInfo.name;
                break;
            }
        }

        if (TextUtils.isEmpty(className)) {
            return null;
        }
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // The label for the shortcut
        intent.putExtra("android.intent.extra.shortcut.NAME", appName);
        // Do not allow duplicate items
        intent.putExtra("duplicate", false);
        ComponentName cn = new ComponentName(mNewPkg, className);
        Intent shortcut = new Intent(Intent.ACTION_MAIN).setComponent(cn);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
        // The icon resource id is resolved against the target package's own context unless that
        // package is this app.
        if (!TextUtils.equals(mNewPkg, context.getPackageName())) {
            try {
                context = context.createPackageContext(mNewPkg,
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                context = null;
            }
        }
        if (context != null) {
            Intent.ShortcutIconResource siResource = Intent.ShortcutIconResource.fromContext(
                    context, iconRes);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, siResource);
        }

        return intent;
    }

    final boolean installShortcut(final Context context, final Intent data, final int pageToFill,
            final int pageCount) {
        // Pages are zero-based: with pageCount 3, page 3 is rejected at once.
        if (pageToFill > pageCount - 1) {
            return false;
        }
        final String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        if (findFreeCell(context, cellXY, pageToFill)) {
            final Intent shortcutIntent = (Intent)data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if (shortcutIntent != null) {
                if (shortcutIntent.getAction() == null) {
                    shortcutIntent.setAction(Intent.ACTION_VIEW);
                }
                // Without the extra, duplicates are allowed; when it is false, an existing
                // shortcut with the same name and intent blocks the add and shows the duplicate
                // toast instead.
                boolean duplicate = data.getBooleanExtra("duplicate", true);
                if (duplicate || !LauncherModel.hasShortcut(context, name, shortcutIntent)) {
                    LauncherApplication app = (LauncherApplication)context.getApplicationContext();
                    final ShortcutInfo info = app.getModel().createAndAddItem(context, data,
                            -100L, pageToFill, cellXY[0],
                            cellXY[1], false);
                    Launcher launcher = (Launcher)app.getLauncher();

                    // The item is already stored in the model at this point, so true is returned
                    // even when no view can be made now.
                    if (launcher == null || info == null) {
                        return true;
                    }
                    Workspace workspace = launcher.getWorkspace();
                    if (workspace == null) {
                        return true;
                    }
                    final View view = launcher.createShortcut(info);
                    if (view == null) {
                        return true;
                    }
                    // The view reaches the workspace through a task on the model's executor rather
                    // than being added here.
                    app.getModel().runOnExecutor(
                            new AddViewToWorkspaceTask(this, workspace, view, pageToFill));
                    Toast.makeText(
                            context,
                            context.getString(R.string.shortcut_installed, name),
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(
                            context,
                            context.getString(R.string.shortcut_duplicate, name),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                // True both for an added shortcut and for a refused duplicate.
                return true;
            }
        } else if (pageToFill >= pageCount - 1) {
            // Only the last page reports running out of space; a full earlier page just returns
            // false.
            Toast.makeText(context,
                    context.getString(R.string.out_of_space),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        // Also reached when a cell was free but the data carried no shortcut intent.
        return false;
    }

    private static boolean findFreeCell(final Context context, final int[] cellXY, final int pageIndex) {
        final int[] cellXYSize = { LauncherModel.getCellCountX(), LauncherModel.getCellCountY() };
        // Indexed [x][y] over the model's column and row counts.
        final boolean[][] occupied = new boolean[cellXYSize[0]][cellXYSize[1]];

        final ArrayList<ItemInfo> workspaceItems = LauncherModel.loadHotseatItems(context);
        for (int i = 0; i < workspaceItems.size(); i++) {
            final ItemInfo item = workspaceItems.get(i);
            // Only items with container -100 on the requested page mark cells.
            if (item.container == -100L
                    && item.screen == pageIndex) {
                final int cellX = item.cellX;
                final int cellY = item.cellY;
                final int spanX = item.spanX;
                final int spanY = item.spanY;
                // Items with a negative cell are skipped, and spans are clipped to the grid: an
                // item at (2,1) spanning 2×1 on a 4-column grid marks (2,1) and (3,1).
                if (cellX >= 0 && cellY >= 0) {
                    for (int x = cellX; x < cellX + spanX && x < cellXYSize[0]; x++) {
                        for (int y = cellY; y < cellY + spanY && y < cellXYSize[1]; y++) {
                            occupied[x][y] = true;
                        }
                    }
                }
            }
        }

        // Asks for a 1×1 vacancy; both the result and the cell written into cellXY come from
        // CellLayout.findVacantCell.
        return CellLayout.findVacantCell(cellXY, 1, 1, cellXYSize[0], cellXYSize[1], occupied);
    }

    /**
     * Returns true only when a reserved cell was handled, whether the shortcut was placed or
     * refused; with no launcher, or with no pending view so that the intent goes to
     * addShortcutFromIntent, it returns false.
     */
    private boolean installInLauncher(final Context context, final Intent data) {
        boolean ret = false;
        LauncherApplication app = (LauncherApplication)context.getApplicationContext();
        Launcher launcher = (Launcher)app.getLauncher();
        if (launcher == null) {
            return ret;
        }
        launcher.prepareAddItem();

        if (launcher.pendingAddView == null || !launcher.pendingAdd) {
            launcher.addShortcutFromIntent(data);
        } else {
            // The reserved view's tag supplies the target screen and cell.
            final CellPosition posInfo = (CellPosition)launcher.pendingAddView.getTag();
            final CellLayout layout = launcher.getCellLayout(-100L, posInfo.screen);

            // The cell is taken if either the layout or the database reports an item there
            boolean occupied = layout.isCellOccupied(posInfo.cellX, posInfo.cellY);
            if (!occupied) {
                occupied = LauncherModel.hasItemAt(launcher, posInfo.screen, posInfo.cellX, posInfo.cellY);
            }

            if (!occupied) {
                final ShortcutInfo item = app.getModel().createAndAddItem(context, data,
                        -100L, posInfo.screen, posInfo.cellX, posInfo.cellY, false);
                View shortcutView = launcher.createShortcut(R.layout.application, layout, item);
                launcher.getWorkspace().addInScreen(shortcutView, item.container, item.screen,
                        item.cellX, item.cellY, item.spanX, item.spanY);
            } else {
                Toast.makeText(launcher, R.string.new_shortcut_fail_msg, Toast.LENGTH_LONG).show();
            }
            // The reservation is cleared whether or not the add succeeded.
            launcher.pendingAddView = null;
            launcher.pendingAdd = false;
            ret = true;
        }
        return ret;
    }

    /**
     * True when the package declares an activity for the theme action with the default category;
     * such packages get no automatic shortcut.
     */
    private boolean hasThemeActivity(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = null;
        Intent intent = new Intent("com.gau.go.launcherex.theme");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(pkgName);
        list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }
}
