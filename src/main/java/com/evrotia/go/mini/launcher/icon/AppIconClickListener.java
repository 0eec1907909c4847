package com.evrotia.go.mini.launcher.icon;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.evrotia.go.mini.launcher.util.IntentUtils;

/**
 * Opens the chosen app to pick an image; IconsManagerActivity takes the image from the result
 * (request 14) and hands it to the edit dialog.
 */
public class AppIconClickListener implements View.OnClickListener {
	final AppIconRowAdapter adapter;
	private final Context context;

	public AppIconClickListener(AppIconRowAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// The app cells carry the ResolveInfo of the app's image picker.
		if (v != null && v.getTag() instanceof ResolveInfo) {
			ResolveInfo ri = (ResolveInfo) v.getTag();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
			// The context must be the icon manager, which receives the result.
			IntentUtils.startActivityForResultSafely((Activity) context, intent, 14);
		}
	}
}
