/*
 * Done button handler: collects the component of every checked row in the activity's items into
 * AppHideReturnBean objects. It returns them as RESULT_OK under key_app_hide_content and then
 * closes the activity.
 */
package com.evrotia.go.mini.launcher.hide.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrotia.go.mini.launcher.data.AppInfo;

import java.util.ArrayList;

class DoneClickListener implements View.OnClickListener {
	final HideAppActivity activity;

	DoneClickListener(HideAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		ArrayList contents = activity.items;
		ArrayList<AppHideReturnBean> list = null;
		if (contents != null) {
			if (!contents.isEmpty()) {
				int size = contents.size();
				list = new ArrayList<AppHideReturnBean>();
				for (int i = 0; i < size; i++) {
					AppHideItem item = (AppHideItem) contents.get(i);
					if (item != null) {
						AppInfo info = item.getAppInfo();
						if (item.isChecked()) {
							if (info != null) {
								AppHideReturnBean bean = new AppHideReturnBean();
								bean.setComponent(info.componentName);
								list.add(bean);
							}
						}
					}
				}
			}

		}

		// When items is null or empty, the extra is put as a null list rather than an empty one;
		// null rows and rows without an AppInfo are skipped.
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("key_app_hide_content", list);
		activity.setResult(Activity.RESULT_OK, intent);
		
		activity.finish();

	}

}
