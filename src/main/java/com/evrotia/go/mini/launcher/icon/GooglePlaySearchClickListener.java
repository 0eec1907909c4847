/*
 * Click handler for the more-icons page button. If a market app is installed it opens a market
 * search for the configured keyword string; otherwise it shows a short toast saying the market is
 * not installed.
 */
package com.evrotia.go.mini.launcher.icon;

import android.view.View;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.IntentUtils;

class GooglePlaySearchClickListener implements View.OnClickListener {
	final MoreIconsFragment fragment;
	GooglePlaySearchClickListener(MoreIconsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(AppInfoUtils.isMarketInstalled(fragment.getAppContext())){
    	IntentUtils.searchMarket(fragment.getAppContext(), fragment.getAppContext().getResources().getString(R.string.theme_google_serch_key_word));
    } else{
    	Toast.makeText(fragment.getAppContext(), R.string.google_market_not_installed_text, Toast.LENGTH_SHORT).show();
    }
	}
}
