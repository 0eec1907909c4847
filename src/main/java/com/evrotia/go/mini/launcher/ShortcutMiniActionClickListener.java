/*
 * Closes the menu and shows a ShortcutActionDialog for the menu's anchor view; because dismiss
 * clears miniActionDialog first, a new dialog is built on each click.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

class ShortcutMiniActionClickListener implements View.OnClickListener {
	final ShortcutMenuDialog owner;

	ShortcutMiniActionClickListener(ShortcutMenuDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		
		owner.dismiss();
		if (owner.miniActionDialog == null) {
			owner.miniActionDialog = new ShortcutActionDialog(owner.context, owner.anchorView);
		}
		// set anchor view
		owner.miniActionDialog.anchorView = owner.anchorView;
		owner.miniActionDialog.show();
	}
}
