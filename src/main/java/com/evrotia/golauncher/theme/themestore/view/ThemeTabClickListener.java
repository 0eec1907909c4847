package com.evrotia.golauncher.theme.themestore.view;

import android.view.View;

class ThemeTabClickListener implements View.OnClickListener {

	final ThemeManageView manageView;

	ThemeTabClickListener(ThemeManageView view) {
		super();
		manageView = view;
	}

	public void onClick(View view) {
		// Ignore clicks on the tab that is already selected
		if (view.getId() == ((Integer) manageView.tabHistory.peek()).intValue()) {
			return;
		}
		manageView.selectTab(view.getId());
	}
}
