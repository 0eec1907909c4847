/*
 * Click handler that closes the theme management screen: it sets RESULT_CANCELED first, so the
 * caller receives that code, then finishes the activity.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final ThemeManageActivity activity;

	CloseClickListener(ThemeManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
};
