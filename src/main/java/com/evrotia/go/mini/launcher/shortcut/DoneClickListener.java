/*
 * Collects each checked SelectableItem that has an app into an AppsReturnBean, in list order. It
 * returns them under "key_folder_edit_content" with RESULT_OK and then finishes the activity.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrotia.go.mini.launcher.data.AppInfo;

import java.util.ArrayList;

class DoneClickListener implements View.OnClickListener {
	final AddAppsActivity activity;

	DoneClickListener(AddAppsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The list stays null only when the activity has no items, and that case returns
		// RESULT_CANCELED. Items with none checked still return RESULT_OK with an empty list.
		ArrayList<AppsReturnBean> appsReturnBeans = null;
		if (activity.items != null && !activity.items.isEmpty()) {
			AppInfo appInfo;
			int size = activity.items.size();
			SelectableItem smItem;
			AppsReturnBean appsReturnBean;
			appsReturnBeans = new ArrayList<AppsReturnBean>();
			for (int i = 0; i < size; i++) {
				smItem = (SelectableItem) activity.items.get(i);
				if (smItem != null) {
					appInfo = smItem.getApp();
					if (smItem.isChecked() && appInfo != null) {
						appsReturnBean = new AppsReturnBean();
						appsReturnBean.setComponentName(appInfo.componentName);
						// The flag copies the app's own isSelected value, not the row's checked
						// state, which is always true at this point.
						appsReturnBean.setSelected(appInfo.isSelected());
						appsReturnBeans.add(appsReturnBean);
					}
				}
			}
		}
		
		if (appsReturnBeans != null) {
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("key_folder_edit_content", appsReturnBeans);
			activity.setResult(Activity.RESULT_OK, intent);
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();		
	}
}
