/*
 * Handles taps in the icon menu opened from the edit dialog. The menu is always dismissed first.
 * Entry 1000 opens the store page for the stored component's package, 1001 dismisses the object
 * held in the menu's launcher field, and 1002 opens app details for the stored component.
 */
package com.evrotia.go.mini.launcher.icon;

import android.view.View;

import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuEntry;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuListener;
import com.evrotia.go.mini.launcher.util.IntentUtils;

/**
 * Listener for items in the action menu of icon page.
 */
class IconMenuListener implements DiyContextMenuListener {
	final IconMoreMenu actionMenu;

	IconMenuListener(IconMoreMenu actionMenu) {
		this.actionMenu = actionMenu;
	}

	@Override
	public void onItemClick(View view, DiyContextMenuEntry entry) {
		actionMenu.dismiss();
		if (entry == null) {
			return;
		}
		switch (entry.getId()) {
			case 1000:
				// Without a stored component, the store entry does nothing.
				if (actionMenu.googlePlayComponent != null) {
					String packageName = actionMenu.googlePlayComponent.getPackageName();
					IntentUtils.openMarketApp(actionMenu.getContext(), packageName);
				}
				break;
			case 1001:
				actionMenu.launcher.dismiss();
				break;
			case 1002:
				IntentUtils.openAppDetails(actionMenu.getContext(), actionMenu.googlePlayComponent);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onItemLongClick(View view, DiyContextMenuEntry entry) {
		// Long clicks are not consumed.
		return false;
	}
}
