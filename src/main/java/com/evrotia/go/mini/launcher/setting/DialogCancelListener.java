/*
 * Negative-button handler that does nothing. The AlertDialog dismisses itself on that button, so
 * cancelling leaves the settings untouched.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final AppDrawerSettingFragment fragment;

	DialogCancelListener(AppDrawerSettingFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
