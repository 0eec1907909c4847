/*
 * Builds the folder rename dialog and applies its result. createDialog inflates the layout and
 * keeps the EditText in nameInput, which the separate listener classes reach back into: confirm
 * calls commitRename, cancel and the negative button call dismissRename, and the show listener
 * focuses the input. commitRename works on the launcher's folderInfo, so that must be set before
 * the dialog is shown, and dismissRename clears it again.
 */
package com.evrotia.go.mini.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.folder.FolderIcon;

/**
 * 文件夹重命名对话框
 */
class FolderRenameDialog {
    final Launcher launcher;
    EditText nameInput;

    FolderRenameDialog(Launcher launcher) {
        this.launcher = launcher;
    }

    Dialog createDialog() {
        final View layout = View.inflate(launcher, R.layout.rename_folder, null);
        nameInput = (EditText) layout.findViewById(R.id.folder_name);

        AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
        // Resource id 0 leaves the dialog without an icon.
        builder.setIcon(0);
        builder.setTitle(launcher.getString(R.string.rename_folder_title));
        builder.setCancelable(true);
        builder.setOnCancelListener(new RenameCancelListener(this));
        builder.setNegativeButton(launcher.getString(R.string.cancel_action),
                new RenameDismissListener(this));
        builder.setPositiveButton(launcher.getString(R.string.rename_action),
                new RenameConfirmListener(this));
        builder.setView(layout);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new RenameShowListener(this));
        return dialog;
    }

    final void commitRename() {
        String title = nameInput.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            // Make sure we have the right folder info
            launcher.folderInfo = (FolderInfo) Launcher.folders.get(launcher.folderInfo.id);
            launcher.folderInfo.setTitle(title);
            LauncherModel.updateItemInDb(launcher, launcher.folderInfo);

            // During a running reload the loader is restarted so the new title is picked up;
            // otherwise a folder icon on the workspace only needs a relayout, and when there is no
            // icon a full reload starts and isReloading is set.
            if (launcher.isReloading) {
                launcher.prepareReload();
                launcher.model.startLoader(launcher, false);
            } else {
                final FolderIcon folderIcon = (FolderIcon) launcher.workspace.getViewForInfo(launcher.folderInfo);
                if (folderIcon != null) {
                    launcher.getRootLayout().requestLayout();
                } else {
                    launcher.prepareReload();
                    launcher.isReloading = true;
                    launcher.model.startLoader(launcher, false);
                }
            }
        }

        // Reached after both valid and empty input, so the dialog closes and folderInfo is cleared
        // either way.
        dismissRename();
    }

    final void dismissRename() {
        // Managed dialog id 2 is dismissed; clearing folderInfo means a later commit needs it set
        // again first.
        launcher.dismissDialog(2);
        launcher.isDialogShowing = false;
        launcher.folderInfo = null;
    }
}
