/*
 * Opens the icon manager for one app from the edit-icon dialog. A click puts the icon into a
 * bundle under "image" and adds the package and class names as extras. It then hides the dialog's
 * hint, records the hint as shown, and starts the activity through
 * IntentUtils.startActivitySafely.
 */
package com.evrotia.go.mini.launcher.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.icon.IconsManagerActivity;
import com.evrotia.go.mini.launcher.util.IntentUtils;

public class OpenIconsManagerListener implements View.OnClickListener {

	final EditIconDialog dialog;

	private Context context;
	private Bitmap icon;
	private String packageName;
	private String className;

	public OpenIconsManagerListener(EditIconDialog dialog, Context context, String packageName,
			String className, Bitmap icon) {
		this.dialog = dialog;
		this.context = context;
		this.packageName = packageName;
		this.icon = icon;
		this.className = className;
	}

	@Override
	public void onClick(View v) {

		// Does nothing without a context. The context must be a Launcher, and its
		// dismissDialogOnPause flag is cleared before the activity starts.
		if (context != null) {
			((Launcher) context).dismissDialogOnPause = false;
			Intent intent = new Intent();
			intent.setClass(context, IconsManagerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("image", icon);
			intent.putExtra("bundle", bundle);
			intent.putExtra("PACKAGE_NAME", packageName);
			intent.putExtra("CLASS_NAME", className);
			dialog.clingView.setVisibility(View.GONE);
			dialog.markClingShown();
			IntentUtils.startActivitySafely(dialog.context, intent);
		}

	}

}
