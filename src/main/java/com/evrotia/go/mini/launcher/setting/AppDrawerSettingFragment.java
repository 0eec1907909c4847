/*
 * Builds the app-drawer settings screen from an XML preference resource and reads the shared
 * LauncherSettings held by the settings activity. It attaches a listener object, constructed with
 * this fragment, to each entry. onCreate must run first, since it loads the preferences and
 * settings that initPreferences and the dialog methods read. A result with request code 1 that
 * carries a hidden-app list triggers an asynchronous reload of all apps.
 */
package com.evrotia.go.mini.launcher.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;

import java.util.ArrayList;

/**
 * 应用列表设置Preference Fragment.
 */
public class AppDrawerSettingFragment extends PreferenceFragment {
	/**
	 * The context of the host activity.
	 */
	private Context context = null;
	/**
	 * 隐藏应用设置屏.
	 */
	private PreferenceScreen hideAppPreferencesScreen = null;
	/**
	 * 背景透明度设置.
	 */
	private SeekbarItemPreferenceScreen backgroundTransparencyScreen = null;
	/**
	 * 滚动效果设置.
	 */
	private ItemPreferenceScreen scrollEffectScreen = null;
	/**
	 * 当前应用的Settings.
	 */
	LauncherSettings settings = null;

	/**
	 * 应用列表排列样式Preference.
	 */
	private PreferenceScreen drawerGridScreen = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Must be read before initPreferences, which seeds the transparency seek bar from
		// drawerTransparency.
		settings = MiniLauncherSettingActivity.getCurrentSettings();
		// The preference hierarchy has to be loaded first, because every findPreference lookup in
		// initPreferences depends on the keys this resource defines.
		addPreferencesFromResource(R.xml.app_drawer_setting);
		// The heading belongs to the host activity's layout and may be absent, in which case the
		// null check skips the title update. The string id is also stored as the view's tag.
		TextView titleView = (TextView) getActivity().findViewById(R.id.setting_headtext);
		if (titleView != null) {
			titleView.setText(R.string.app_drawer_title);
			titleView.setTag(R.string.app_drawer_title);
		}
		initPreferences();
	}

	/**
	 * 初始化设置项.
	 */
	private void initPreferences() {
		// Each lookup is cast to a specific preference type. If a key is missing, the next call
		// throws NullPointerException; if the XML declares a different class, the cast throws
		// ClassCastException.
		hideAppPreferencesScreen = (PreferenceScreen) findPreference("hide_app_preferences");
		hideAppPreferencesScreen.setOnPreferenceClickListener(new HideAppClickListener(this));

		backgroundTransparencyScreen = (SeekbarItemPreferenceScreen) findPreference("background_transparency");
		// The maximum of 100 is set before the stored drawerTransparency is applied as the
		// progress position.
		backgroundTransparencyScreen.setMax(100);
		backgroundTransparencyScreen.setProgress(settings.drawerTransparency);
		backgroundTransparencyScreen.setProgressListener(new TransparencySeekBarListener(this));

		scrollEffectScreen = (ItemPreferenceScreen) findPreference("scroll_effect");
		scrollEffectScreen.setOnPreferenceClickListener(new DrawerScrollEffectClickListener(this));

		drawerGridScreen = (PreferenceScreen) findPreference("drawer_grid");
		drawerGridScreen.setOnPreferenceClickListener(new SettingsActionClickListener(this));
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled; on a cancelled result nothing is
		// reloaded.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// The hidden-app list is read from the "key_app_hide_content" extra and passed
			// straight to the model's async loader along with the application context.
			ArrayList hiddenAppList = data
					.getParcelableArrayListExtra("key_app_hide_content");
			LauncherApplication.getInstance().getModel()
					.loadAllAppsAsync(getActivity().getApplicationContext(), hiddenAppList);
		}
	}

	/**
	 * 应用列表屏幕特效.
	 * @param title 标题
	 * @param defaultIndex 系统默认选项索引值
	 */
	final void showScreenEffectDialog(String title, int defaultIndex) {
		// Options come from the screen_effect string array. defaultIndex selects the row that
		// starts checked, and -1 leaves no row checked.
		final String[] choiceItems = LauncherApplication.getInstance().getResources()
				.getStringArray(R.array.screen_effect);
		new AlertDialog.Builder(getActivity(), 3).setTitle(title)
				.setSingleChoiceItems(choiceItems, defaultIndex, new SelectOptionListener(this))
				.setNegativeButton(R.string.cancel_action, new DialogCancelListener(this)).show();
	}

	/**
	 * 应用列表排列样式对话框.
	 */
	final void showDrawerGridDialog() {
		// Inflates the two-picker layout without a parent. The same picker instances are later
		// handed to the confirm listener.
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.number_picker_view,
				null);
		final CustomNumberPicker numberPickerY = (CustomNumberPicker) view
				.findViewById(R.id.numberPicker1);
		// Rows (Y) are offered from 4 to 6, starting at the stored drawerCellCountY.
		numberPickerY.setMaxValue(6);
		numberPickerY.setMinValue(4);
		numberPickerY.setValue(settings.drawerCellCountY);

		final CustomNumberPicker numberPickerX = (CustomNumberPicker) view
				.findViewById(R.id.numberPicker2);
		// Columns (X) are offered from 4 to 5, starting at the stored drawerCellCountX.
		numberPickerX.setMaxValue(5);
		numberPickerX.setMinValue(4);
		numberPickerX.setValue(settings.drawerCellCountX);
		// The confirm listener receives the pickers as X first, then Y, the reverse of the order
		// they were looked up.
		new AlertDialog.Builder(getActivity(), 3)
				.setTitle(R.string.drawer_grid_title)
				.setPositiveButton(R.string.rename_action,
						new NumberPickerClickListener(this, numberPickerX, numberPickerY))
				.setNegativeButton(R.string.cancel_action, new CancelClickListener(this))
				.setView(view).show();
	}
}
