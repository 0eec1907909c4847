/*
 * Click handler that searches the app market for themes, using a keyword taken from string
 * resources. When no market app is installed, it shows a short toast instead.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.view.View;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.IntentUtils;

class GoogleSearchClickListener implements View.OnClickListener {
	final ThemeManageActivity activity;

	GoogleSearchClickListener(ThemeManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// Checked on each click, so installing or removing the market app takes effect without
		// rebuilding the listener.
		boolean appMarketStatus = AppInfoUtils.isMarketInstalled(activity);
		if (appMarketStatus) {
			IntentUtils.searchMarket(activity, activity.getResources().getString(R.string.theme_google_serch_key_word));
		} else {
			Toast.makeText(activity, R.string.google_market_not_installed_text, Toast.LENGTH_SHORT).show();
		}

	}
}
