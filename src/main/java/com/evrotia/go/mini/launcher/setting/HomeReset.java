/*
 * Starts a HOME intent while switching this activity's own component on or off through
 * PackageManager. forceHomeSelection changes the component state around startActivity, and
 * onCreate disables the component each time the activity is created. Every state change uses
 * DONT_KILL_APP so the process keeps running.
 */
package com.evrotia.go.mini.launcher.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class HomeReset extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Disable this activity component again
		final Context context = getApplicationContext();
		PackageManager pm = getPackageManager();
		final String packageName = context.getPackageName();
		// The class name is written out as a string and must equal this class's full name for the
		// ComponentName to point at it.
		final String cs = "com.evrotia.go.mini.launcher.setting.HomeReset";
		ComponentName name = new ComponentName(packageName, cs);
		pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	public static void forceHomeSelection(Context context, String packageName) {
		// Forces the home app selection dialog
		PackageManager pm = context.getPackageManager();

		final String cn = "com.evrotia.go.mini.launcher.setting.HomeReset";
		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_HOME);
		i.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		ComponentName name = new ComponentName(context.getPackageName(), cn);
		// Any exception from the package manager or from startActivity is caught and dropped, and
		// the method returns normally.
		try {
			// With a non-empty packageName the component is enabled only across startActivity.
			// With a null or empty one it is disabled before the start, so the intent resolves
			// without it.
			if (!TextUtils.isEmpty(packageName)) {
				pm.setComponentEnabledSetting(name,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				context.startActivity(i);
				pm.setComponentEnabledSetting(name,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			} else {
				pm.setComponentEnabledSetting(name,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				context.startActivity(i);
			}
		} catch (Exception e) {
		}
	}

}
