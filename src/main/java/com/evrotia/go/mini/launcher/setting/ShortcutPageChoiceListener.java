/*
 * Stores the chosen entry as the zero-based shortcutPage and refreshes the summary one-based, so
 * the first entry (which = 0) shows page 1.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;

class ShortcutPageChoiceListener implements DialogInterface.OnClickListener {
	final NewAppSettingFragment fragment;

	ShortcutPageChoiceListener(NewAppSettingFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		fragment.settings.shortcutPage = which;
		fragment.shortcutPagePref.setSummary(LauncherApplication.getContext().getString(
				R.string.addShortcutPage, fragment.settings.shortcutPage + 1));
		// Picking a single-choice item does not close an AlertDialog by itself.
		dialog.dismiss();
	}
}
