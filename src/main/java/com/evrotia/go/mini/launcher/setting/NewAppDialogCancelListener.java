/*
 * Cancel button of the shortcut page dialog. It does nothing and the dialog closes itself, so
 * shortcutPage keeps its value.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

class NewAppDialogCancelListener implements DialogInterface.OnClickListener {

	final NewAppSettingFragment fragment;

	NewAppDialogCancelListener(NewAppSettingFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
