/*
 * Click listener that finishes the AboutActivity it was built with, closing the about screen.
 */
package com.evrotia.go.mini.launcher.setting;

import android.view.View;

class BackFinishListener implements View.OnClickListener {
	final AboutActivity activity;
	
	BackFinishListener(AboutActivity aty) {
		activity = aty;
	}
	
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
