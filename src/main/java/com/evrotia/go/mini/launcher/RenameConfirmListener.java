/*
 * Positive-button listener for the rename dialog; a click hands off to
 * FolderRenameDialog.commitRename, which saves a non-empty title.
 */
package com.evrotia.go.mini.launcher;

import android.content.DialogInterface;

class RenameConfirmListener implements DialogInterface.OnClickListener {
    final FolderRenameDialog dialog;

    RenameConfirmListener(FolderRenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.dialog.commitRename();
    }
}
