package com.evrotia.go.mini.launcher.searchdrag;

import android.graphics.Bitmap;
import android.view.View;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.icon.IconEditor;

/**
 * Confirm button of the edit dialog opened by dropping a shortcut on the edit target: the icon
 * editor saves the title and icon.
 */
class ShortcutConfirmListener implements View.OnClickListener {
    final EditDropTarget target;
    final ShortcutInfo shortcut;
    /**
     * The shortcut's icon when the dialog opened.
     */
    final Bitmap icon;

    ShortcutConfirmListener(EditDropTarget target, ShortcutInfo shortcut, Bitmap icon) {
        this.target = target;
        this.shortcut = shortcut;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        EditIconDialog dialog = target.editDialog;
        dialog.dismiss();
        new IconEditor((Launcher) target.getContext()).saveShortcutEdit(dialog, shortcut, icon);
    }
}
