/*
 * Records which icon the user picked in an icon grid by copying the view's package tag and its
 * resource-name tag into the shared bean.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.Context;
import android.view.View;

import com.evrotia.go.mini.launcher.R;

/**
 * Listener for the icon clicks.
 */
class IconClickListener extends IconBaseClickListener {
	final IconPageAdapter adapter2;

	IconClickListener(IconPageAdapter adapter, Context context) {
		super(adapter, context);
		adapter2 = adapter;
	}

	@Override
	public void onSelected(View view) {
		getBean().setPackageName((String) view.getTag(R.string.PKG_NAME_KEY));
		getBean().setThemeName((String) view.getTag());
	}

	@Override
	public boolean isSelectable(View view) {
		// Both tags must be present, because onSelected reads both of them into the bean.
		return view != null && view.getTag(R.string.PKG_NAME_KEY) != null && view.getTag() != null;
	}

}
