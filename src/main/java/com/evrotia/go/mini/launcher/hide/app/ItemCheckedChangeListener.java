/*
 * One instance is shared by every row's CheckBox. Each box's tag names its AppHideItem, so a tick
 * or untick goes to that item and to its app's hidden flag.
 */
package com.evrotia.go.mini.launcher.hide.app;

import android.widget.CompoundButton;

class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final AppHideListAdapter adapter;

	ItemCheckedChangeListener(AppHideListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Object tag = buttonView.getTag();
		if (tag != null && tag instanceof AppHideItem) {
			AppHideItem item = (AppHideItem) tag;
			item.setChecked(isChecked);
		}

	}
}
