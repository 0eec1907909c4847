/*
 * Builds the drawer settings screen: a color-theme picker plus two velocity entries whose
 * summaries show the chosen option's label. Both velocity entries share one dialog,
 * showVelocityDialog, and one choice list, the scrollvelocity array. A kind tag of 0 or 1 tells
 * VelocityChoiceListener which field and summary to update. Stored velocity values are zero-based
 * indexes into that array, used both to fill the summaries and to preselect the dialog row.
 */
package com.evrotia.go.mini.launcher.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.setting.colorpicker.ColorPickerPreference;

/**
 * 应用列表设置Preference Fragment.
 */
public class DrawerSettingFragment extends PreferenceFragment {
	/**
	 * 颜色主题.
	 */
	private ColorPickerPreference colorThemePreference = null;
	/**
	 * 滚动速度.
	 */
	ItemPreferenceScreen scrollVelocityScreen = null;
	/**
	 * 动画速度.
	 */
	ItemPreferenceScreen animationVelocityScreen = null;
	/**
	 * 当前应用的Settings.
	 */
	LauncherSettings settings = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = MiniLauncherSettingActivity.getCurrentSettings();
		addPreferencesFromResource(R.xml.drawer_setting);
		TextView titleView = (TextView) getActivity().findViewById(R.id.setting_headtext);
		if (titleView != null) {
			titleView.setText(R.string.setting_drawer_title);
			titleView.setTag(R.string.setting_drawer_title);
		}
		initPreferences();
	}

	/**
	 * 初始化设置项.
	 */
	private void initPreferences() {

		colorThemePreference = (ColorPickerPreference) findPreference("color_theme");
		// Seeds the picker with the stored theme as its default; ColorThemeChangeListener writes
		// any later pick back to settings.colorTheme.
		colorThemePreference.setDefaultValue(settings.colorTheme);
		colorThemePreference.setAlphaSliderEnabled(false);
		colorThemePreference.setOnPreferenceChangeListener(new ColorThemeChangeListener(this));

		scrollVelocityScreen = (ItemPreferenceScreen) findPreference("scroll_velocity");
		// The summary is the format string filled with the label at index scrollVelocity. That
		// value must be a valid index into scrollvelocity, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		scrollVelocityScreen.setSummary(LauncherApplication.getInstance().getString(
				R.string.scroll_velocity_summary,
				LauncherApplication
						.getInstance()
						.getResources()
						.getStringArray(R.array.scrollvelocity)[settings.scrollVelocity]));
		scrollVelocityScreen.setOnPreferenceClickListener(new ScrollVelocityClickListener(this));

		animationVelocityScreen = (ItemPreferenceScreen) findPreference("animation_velocity");
		// Uses the same scrollvelocity labels as the scroll entry, indexed by animationVelocity,
		// with the same index bounds.
		animationVelocityScreen.setSummary(LauncherApplication.getInstance().getString(
				R.string.animation_velocity_summary,
				LauncherApplication
						.getInstance()
						.getResources()
						.getStringArray(R.array.scrollvelocity)[settings.animationVelocity]));
		animationVelocityScreen
				.setOnPreferenceClickListener(new AnimationVelocityClickListener(this));
	}

	/**
	 * 应用列表滚动速度.
	 * @param title 标题
	 * @param velocityTag 0:滚动速度,1:动画速度
	 * @param defaultValue 默认值
	 */
	final void showVelocityDialog(String title, int velocityTag, int defaultValue) {
		final String[] choiceVelocity = LauncherApplication.getInstance().getResources()
				.getStringArray(R.array.scrollvelocity);
		new AlertDialog.Builder(getActivity(), 3)
				.setTitle(title)
				.setSingleChoiceItems(choiceVelocity, defaultValue,
						new VelocityChoiceListener(this, velocityTag))
				.setNegativeButton(LauncherApplication.getInstance().getText(R.string.cancel_action),
						new VelocityCancelListener(this)).show();
	}
}
