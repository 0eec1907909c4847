package com.evrotia.go.mini.launcher.searchdrag;

import android.graphics.Bitmap;
import android.view.View;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.icon.IconEditor;

/**
 * Confirm button of the edit dialog opened by dropping a drawer app on the edit target: the icon
 * editor saves the title and icon.
 */
class AppConfirmListener implements View.OnClickListener {
    final EditDropTarget target;
    final AppInfo app;
    /**
     * The app's icon when the dialog opened; another icon in the dialog is saved as a custom one.
     */
    final Bitmap icon;

    AppConfirmListener(EditDropTarget target, AppInfo app) {
        this.target = target;
        this.app = app;
        this.icon = app.icon;
    }

    @Override
    public void onClick(View v) {
        EditIconDialog dialog = target.editDialog;
        dialog.dismiss();
        new IconEditor((Launcher) target.getContext()).saveAppEdit(dialog, app, icon);
    }
}
