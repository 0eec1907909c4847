/*
 * Cancel listener for the rename dialog; it closes the dialog and clears the launcher's folder
 * state through FolderRenameDialog.dismissRename.
 */
package com.evrotia.go.mini.launcher;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnCancelListener {
    final FolderRenameDialog dialog;

    RenameCancelListener(FolderRenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        this.dialog.dismissRename();
    }
}
