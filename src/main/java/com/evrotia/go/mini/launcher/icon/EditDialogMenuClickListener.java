/*
 * Opens the icon menu from the edit dialog's menu button and points it at the component of the
 * item being edited.
 */
package com.evrotia.go.mini.launcher.icon;

import android.view.View;

import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;

/**
 * listener of menu icon in edit icon Dialog.
 */
class EditDialogMenuClickListener implements View.OnClickListener {
	final IconEditor editor;
	final EditIconDialog dialog;
	final ItemInfo item;

	EditDialogMenuClickListener(IconEditor editor, EditIconDialog dialog,
			ItemInfo item) {
		this.editor = editor;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// The menu is built on the first click and stored on the editor, so later clicks reuse the
		// same instance; setLauncher is given the edit dialog here.
		if (editor.actionMenu == null) {
			editor.actionMenu = new IconMoreMenu(editor.getLauncher());
			editor.actionMenu.setLauncher(dialog);
		}
		// The component is refreshed on every click because the shared menu may have last been set
		// up for a different item.
		editor.actionMenu.setGooglePlayComponent(editor.getComponentName(item));
		editor.actionMenu.dismiss();
		editor.actionMenu.show();
	}
}
