/*
 * Builds a dark-themed list dialog of action entries and acts on the chosen entry. The same object
 * is the cancel, dismiss, show and click listener, keeping launcher.isDialogShowing in step with
 * the dialog. A click first dismisses the dialog, then dispatches on the entry's type: 1 and 2
 * start the two wallpaper choosers and finish the wallpaper action, 3 opens wallpaper management,
 * and any other type does nothing.
 */
package com.evrotia.go.mini.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.evrotia.go.mini.launcher.util.IntentUtils;

/**
 * 选项列表对话框
 */
class ItemChoiceDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    final Launcher launcher;

    private ActionEntryAdapter adapter;

    ItemChoiceDialog(final Launcher launcher) {
        this.launcher = launcher;
    }

    Dialog createDialog() {
    	// A new adapter is made per dialog; onClick reads entries from it by list position.
    	adapter = new ActionEntryAdapter(launcher);
        AlertDialog.Builder builder = new AlertDialog.Builder(launcher,
                       AlertDialog.THEME_HOLO_DARK);
        builder.setAdapter(adapter, this);
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        launcher.isDialogShowing = false;
        dismissDialogSafely();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        launcher.isDialogShowing = false;
        dismissDialogSafely();
    }

    /**
     * Dismisses managed dialog id 1 and swallows any exception, because cancel, dismiss and click
     * can each reach here for the same dialog and Activity.dismissDialog throws for an id it is
     * not managing.
     */
    private void dismissDialogSafely() {
        try {
            launcher.dismissDialog(1);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dismissDialogSafely();
        // which is the clicked row, so the entry comes from the adapter at that position.
        ActionEntry action = (ActionEntry)adapter.getItem(which);
        switch (action.type) {
            case 1 : {
                if (launcher.wallpaperChooser != null) {
                    launcher.wallpaperChooser.chooseWallpaper();
                }
                launcher.finishWallpaperAction(true);
                break;
            }
            case 3 : {
                IntentUtils.openWallpaperManage(launcher.context);
                break;
            }
            case 2 : {
                if (launcher.wallpaperChooser != null) {
                    launcher.wallpaperChooser.chooseBitmapWallpaper();
                }
                launcher.finishWallpaperAction(true);
                break;
            }
            default:
        }
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        launcher.isDialogShowing = true;
    }
}
