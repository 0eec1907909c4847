/*
 * Shows the locally installed themes in a ThemeLocalView while the shared theme-store state is set
 * to 5, and restores the earlier state when the activity is destroyed. onCreate saves the state,
 * inflates the view and passes it the launch screen id, then registers ThemeLocalActivityReceiver
 * for package and theme broadcasts. onNewIntent forwards an SMS-theme deletion to the view. On
 * destroy the receiver is unregistered and, unless the launch intent had "online" set to true,
 * ThemeManageActivity is started in a new task.
 */
package com.evrotia.golauncher.theme.themestore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.golauncher.theme.themestore.view.ThemeLocalView;

public class ThemeLocalActivity extends Activity {
	ThemeLocalView themeView;
	private BroadcastReceiver themeReceiver;
	private int savedState = -1;
	private boolean isOnline;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The previous state is kept in savedState so that onDestroy can put it back after this
		// screen overrides it.
		savedState = ThemeStoreUtils.getThemeState();
		ThemeStoreUtils.setThemeState(5);
		themeView = (ThemeLocalView) LayoutInflater.from(this).inflate(R.layout.themestore_local_main_view, null);
		
		Intent intent = getIntent();
		isOnline = intent.getBooleanExtra("online", false);
		if (intent != null) {
			int fromWhere = intent.getIntExtra("screen_id", 0);
			// A screen_id of 3 is passed to the view as 0, and a missing extra also gives 0.
			if (fromWhere == 3) {
				fromWhere = 0;
			}
			themeView.setScreenId(fromWhere);
		}

		setContentView(themeView);

		registerPackageReceiver();
		initData();
	}

	private void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction("android.intent.action.ZIP_THEME_REMOVED");
		filter.addAction("android.intent.action.NEW_THEME_INSTALLED");
		filter.addAction("android.intent.action.SMS_THEME_APPLIED");
		// Because the filter has a data scheme, an intent matches only if it carries a package:
		// data URI, and this also applies to the custom theme actions.
		filter.addDataScheme("package");
		filter.setPriority(Integer.MAX_VALUE);
		themeReceiver = new ThemeLocalActivityReceiver(this);
		// If registration throws, the receiver is unregistered and registered once more. A second
		// failure is only printed, and themeReceiver then still holds the receiver instance.
		try {
			this.registerReceiver(themeReceiver, filter);
		} catch (Throwable e) {
			try {
				unregisterReceiver(themeReceiver);
				registerReceiver(themeReceiver, filter);
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}

	private void initData() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean deleteWallpaper  = intent.getBooleanExtra("delete_wallpaper", false);
		if(deleteWallpaper == true){
		}
		boolean isDeleteSms = intent.getBooleanExtra("delete_sms", false);
		if (isDeleteSms) {
			themeView.onSmsThemeDeleted();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (themeReceiver != null) {
			unregisterReceiver(themeReceiver);
			themeReceiver = null;
		}
		// Restores the state that was saved in onCreate, or -1 if onCreate never reached that
		// step.
		ThemeStoreUtils.setThemeState(savedState);
		if (!isOnline) {
			// The application context is used because this activity is going away, and
			// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
			// context.
			Intent intent = new Intent(LauncherApplication.getAppContext(),
					ThemeManageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LauncherApplication.getAppContext().startActivity(intent);
		}
	}
}
