/*
 * When the rename dialog shows, marks a dialog as showing on the launcher, focuses the name field
 * and asks the input method manager to show the soft keyboard for it.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class RenameShowListener implements DialogInterface.OnShowListener {
    final FolderRenameDialog dialog;

    RenameShowListener(FolderRenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        dialog.launcher.isDialogShowing = true;
        // nameInput is set in createDialog, which runs before the dialog can be shown, so it is
        // not null here.
        dialog.nameInput.requestFocus();
        final InputMethodManager imm = (InputMethodManager) dialog.launcher
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(dialog.nameInput, 0);
    }
}
