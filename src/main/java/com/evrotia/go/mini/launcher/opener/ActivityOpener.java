package com.evrotia.go.mini.launcher.opener;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.evrotia.go.mini.launcher.util.IntentUtils;

/**
 * Opens the app an activity was opened from: the activity that started it for a result, or else
 * the launch activity of the referring package.
 */
public class ActivityOpener {

	private static ActivityOpener instance = null;

	private final PackageManager packageManager;

	private ActivityOpener(Context context) {
		packageManager = context.getApplicationContext().getPackageManager();
	}

	public static synchronized ActivityOpener getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityOpener(context);
		}
		return instance;
	}

	/**
	 * Returns whether an activity was started; nothing is started when the opener is unknown or is
	 * this app itself.
	 */
	public boolean open(Activity activity) {
		Intent intent = null;
		ComponentName caller = activity.getCallingActivity();
		if (caller != null) {
			intent = new Intent();
			intent.setComponent(caller);
		} else if (Build.VERSION.SDK_INT >= 22) {
			Uri referrer = activity.getReferrer();
			if (referrer != null && "android-app".equals(referrer.getScheme())
					&& !activity.getPackageName().equals(referrer.getHost())) {
				intent = packageManager.getLaunchIntentForPackage(referrer.getHost());
			}
		}
		return intent != null && IntentUtils.startActivitySafely(activity, intent);
	}
}
