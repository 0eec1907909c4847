/*
 * Page whose adapter is an IconManageAdapter, built from the page's context and bean whenever
 * getAdapter finds no adapter or one of another type.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.Context;

import com.evrotia.go.mini.launcher.R;

public class IconManagePage extends IconsFragment {

	public IconManagePage(Context context) {
		super(context);
	}

	@Override
	public IconBaseAdapter getAdapter() {
		if (super.getAdapter() == null || !(super.getAdapter() instanceof IconManageAdapter)) {
			super.setAdapter2(new IconManageAdapter(getAppContext(), getIconsBean(), R.layout.icons_manage_content_row_unit));
		}
		return super.getAdapter();
	}
}
