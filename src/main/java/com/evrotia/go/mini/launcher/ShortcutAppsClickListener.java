/*
 * Counts the current screen's free cells into owner.container and passes that count as the
 * key_folderinfo_CONTAINER extra to AddAppsActivity, started for result with request code 17. Only
 * then does it dismiss the menu, because dismiss resets container to 0.
 */
package com.evrotia.go.mini.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrotia.go.mini.launcher.shortcut.AddAppsActivity;
import com.evrotia.go.mini.launcher.util.IntentUtils;

class ShortcutAppsClickListener implements View.OnClickListener {
	final ShortcutMenuDialog owner;

	ShortcutAppsClickListener(ShortcutMenuDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.countEmptyCells();
		Intent intent = new Intent();
		intent.setClass(owner.context, AddAppsActivity.class);
		intent.putExtra("key_folderinfo_CONTAINER", owner.container);
		IntentUtils.startActivityForResultSafely((Activity)owner.context, intent, 17);
		owner.dismiss();
	}
}
