/*
 * Negative-button listener for the rename dialog; a click calls dismissRename, closing it without
 * saving the typed title.
 */
package com.evrotia.go.mini.launcher;

import android.content.DialogInterface;

class RenameDismissListener implements DialogInterface.OnClickListener {
    final FolderRenameDialog dialog;

    RenameDismissListener(FolderRenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.dialog.dismissRename();
    }
}
