/*
 * Tapping a row's content area flips its AppHideItem and then its CheckBox. Setting the box also
 * fires the shared checked listener, which writes the same new value to the item again.
 */
package com.evrotia.go.mini.launcher.hide.app;

import android.view.View;
import android.widget.CheckBox;

import com.evrotia.go.mini.launcher.R;

class ItemClickListener implements View.OnClickListener {
	final AppHideListAdapter adapter;

	ItemClickListener(AppHideListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		Object tag = v.getTag();
		if (tag != null && tag instanceof AppHideItem) {
			AppHideItem item = (AppHideItem) tag;
			boolean isCheck = item.isChecked();
			item.setChecked(!isCheck);
			CheckBox checkBox = (CheckBox) (v.findViewById(R.id.folder_edit_list_item_content_view_check));
			checkBox.setChecked(isCheck ? false : true);
		}
	}
}
