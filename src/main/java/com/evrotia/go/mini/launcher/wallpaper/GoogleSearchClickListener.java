/*
 * Click handler for MoreFragment's manage button. When AppInfoUtils reports a market app, it runs
 * a market search for a keyword from resources; otherwise it shows a short toast.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.view.View;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.IntentUtils;

class GoogleSearchClickListener implements View.OnClickListener {

    final MoreFragment fragment;

    GoogleSearchClickListener(MoreFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // The check, the search and the toast all use the fragment's host context.
        if (AppInfoUtils.isMarketInstalled(fragment.getHostContext())) {
            IntentUtils.searchMarket(
                    fragment.getHostContext(),
                    fragment.getHostContext().getResources()
                            .getString(R.string.theme_google_serch_key_word));
        } else {
            Toast.makeText(fragment.getHostContext(),
                    R.string.google_market_not_installed_text,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
