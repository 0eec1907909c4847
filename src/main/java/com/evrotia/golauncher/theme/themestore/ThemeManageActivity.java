/*
 * Hosts the theme store main screen in a ThemeManageView and wires the activity lifecycle to it.
 * onCreate prepares DrawUtils, registers ThemeManageReceiver, inflates the view and gets the
 * DownloadServiceClient with its callback. It then passes the launch extras to the view and calls
 * init before showing it. The module-entrance flag is set from "extra_moduleinfo_entrance" in both
 * onCreate and onNewIntent. Resume and back presses go to the view first. onDestroy unregisters
 * the receiver, releases and recycles the view, and then kills the app process.
 */
package com.evrotia.golauncher.theme.themestore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.utils.DrawUtils;
import com.evrotia.golauncher.download.DownloadServiceClient;
import com.evrotia.golauncher.download.UtilsDownloadCallback;
import com.evrotia.golauncher.theme.themestore.view.ThemeManageView;

/**
 * 主题商店主界面
 */
public class ThemeManageActivity extends Activity {

	ThemeManageView themeView = null;
	private BroadcastReceiver packageReceiver;
	private boolean isModuleEntrance = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrawUtils.init(this);
		registerPackageReceiver();
		themeView = (ThemeManageView) LayoutInflater.from(this).inflate(
				R.layout.themestore_online_main_view, null, false);
		Intent intent = getIntent();
		// Creates or gets the download client with UtilsDownloadCallback; the returned instance is
		// not kept here.
		DownloadServiceClient.getInstance(this,
				UtilsDownloadCallback.getInstance(this));
		if (intent != null) {
			String entrance = intent.getStringExtra("entrance");

			themeView.setEntrance(entrance);
			// from_where defaults to 3 when the extra is absent.
			int fromWhere = intent.getIntExtra("from_where", 3);
			themeView.setFromWhere(fromWhere);
			boolean tab2 = intent.getBooleanExtra("tab_sms", false);
			themeView.setSmsTabSelected(tab2);
			// The flag becomes true only when the extra equals "7"; when the extra is absent, the
			// flag and the view keep their current value.
			if (intent.getStringExtra("extra_moduleinfo_entrance")
					!= null) {
				isModuleEntrance = intent.getStringExtra("extra_moduleinfo_entrance")
						.equals("7");
				themeView.setModuleEntrance(isModuleEntrance);
			}
		}

		// init runs after every setter above, so the view starts with the entrance, source,
		// SMS-tab and module settings already set.
		themeView.init();
		initData();
		setContentView(themeView);

	}

	private void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction("android.intent.action.ZIP_THEME_REMOVED");
		filter.addAction("android.intent.action.NEW_THEME_INSTALLED");
		filter.addDataScheme("package");
		filter.setPriority(Integer.MAX_VALUE);//maximum priority
		packageReceiver = new ThemeManageReceiver(this);
		try {
			this.registerReceiver(packageReceiver, filter);
		} catch (Throwable e) {
			try {
				unregisterReceiver(packageReceiver);
				registerReceiver(packageReceiver, filter);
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

		// A new intent can only change the module-entrance flag; the other extras are not read
		// again.
		if (intent.getStringExtra("extra_moduleinfo_entrance")
				 != null) {
			isModuleEntrance = intent.getStringExtra("extra_moduleinfo_entrance")
					.equals("7");
			themeView.setModuleEntrance(isModuleEntrance);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		getIntent();
		themeView.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the client info held in ThemeStoreUtils when the store screen goes away.
		ThemeStoreUtils.resetClientInfo();
		
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		themeView.release();
		if (themeView != null) {
			themeView.recycle();
		}
		// Ends the whole app process, including any other activities or services running in it,
		// after the cleanup above.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onBackPressed() {
		// The view gets the first chance at the back press; the default back behaviour runs only
		// when handleBack returns false.
		if (themeView.handleBack() == false) {
			super.onBackPressed();
		}

	}

}
