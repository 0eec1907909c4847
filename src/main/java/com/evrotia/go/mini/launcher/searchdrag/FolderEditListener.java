package com.evrotia.go.mini.launcher.searchdrag;

import android.graphics.Bitmap;
import android.view.View;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.folder.FolderIcon;
import com.evrotia.go.mini.launcher.icon.IconEditor;

/**
 * Confirm button of the edit dialog opened by dropping a folder on the edit target: the icon
 * editor saves the title and icon on the folder and its icon.
 */
class FolderEditListener implements View.OnClickListener {
    final EditDropTarget target;
    final FolderInfo folder;
    final FolderIcon folderIcon;
    /**
     * The scaled icon shown when the dialog opened.
     */
    final Bitmap icon;

    FolderEditListener(EditDropTarget target, FolderInfo folder, FolderIcon folderIcon,
            Bitmap icon) {
        this.target = target;
        this.folder = folder;
        this.folderIcon = folderIcon;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        EditIconDialog dialog = target.editDialog;
        dialog.dismiss();
        new IconEditor((Launcher) target.getContext()).saveFolderEdit(dialog, folder, icon,
                folderIcon);
    }
}
