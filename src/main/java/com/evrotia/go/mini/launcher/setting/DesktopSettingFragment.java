/*
 * Builds the desktop settings page from R.xml.desktop_setting and puts the page title into the
 * activity's head text view. It binds four preferences to the settings object taken from
 * MiniLauncherSettingActivity. The two checkboxes start from the stored int flags and get
 * QToggleListener and SToggleListener as change listeners. The wallpaper-scroll and screen-effect
 * entries get click listeners. The two show...Dialog methods build single-choice dialogs over
 * string arrays, and ScreenEffectChoiceListener writes the chosen index into
 * settings.screenEffectType.
 */
package com.evrotia.go.mini.launcher.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;

/**
 * 桌面设置Preference Fragment: notification bar, icon labels, wallpaper scrolling and the
 * workspace's screen effect.
 */
public class DesktopSettingFragment extends PreferenceFragment {
	/**
	 * 通知栏开关.
	 */
	private CheckBoxPreference notificationBarCheckBox = null;
	/**
	 * 隐藏应用标签.
	 */
	private CheckBoxPreference hideLabelCheckBox = null;
	/**
	 * 壁纸滚动.
	 */
	private PreferenceScreen wallpaperScrollScreen = null;
	/**
	 * 屏幕特效.
	 */
	private ItemPreferenceScreen screenEffectScreen = null;
	/**
	 * 当前应用的Settings.
	 */
	LauncherSettings settings = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initPreferences, which reads the desktop values.
		settings = MiniLauncherSettingActivity.getCurrentSettings();
		addPreferencesFromResource(R.xml.desktop_setting);
		// The head text view belongs to the activity's layout, not to this fragment. When the
		// layout has no setting_headtext view the title step is skipped. The string id is also
		// kept as the view's tag.
		TextView titleView = (TextView) getActivity().findViewById(R.id.setting_headtext);
		if (titleView != null) {
			titleView.setText(R.string.setting_desktop_title);
			titleView.setTag(R.string.setting_desktop_title);
		}
		initPreferences();
	}

	/**
	 * 初始化设置项.
	 */
	private void initPreferences() {
		// Each key must exist in desktop_setting. A missing key makes findPreference return null,
		// and the call on the next line then throws NullPointerException.
		notificationBarCheckBox = (CheckBoxPreference) findPreference("notification_bar");
		// The flag is an int: 1 checks the box, while 0 or a negative value leaves it unchecked.
		notificationBarCheckBox.setChecked(settings.notificationBar > 0);
		notificationBarCheckBox.setOnPreferenceChangeListener(new QToggleListener(this));

		hideLabelCheckBox = (CheckBoxPreference) findPreference("hide_label");
		hideLabelCheckBox.setChecked(settings.hideLabel > 0);
		hideLabelCheckBox.setOnPreferenceChangeListener(new SToggleListener(this));

		wallpaperScrollScreen = (PreferenceScreen) findPreference("wallpaper_scroll");
		wallpaperScrollScreen.setOnPreferenceClickListener(new WallpaperScrollClickListener(this));

		screenEffectScreen = (ItemPreferenceScreen) findPreference("screen_effect");
		screenEffectScreen.setOnPreferenceClickListener(new ScreenEffectClickListener(this));
	}

	/**
	 * 桌面屏幕特效.
	 * @param title 标题
	 * @param defaultIndex 当前特效类型, 也是选项索引
	 */
	final void showScreenEffectDialog(String title, int defaultIndex) {
		// The order of the array items is the index that ScreenEffectChoiceListener stores, and
		// defaultIndex preselects the matching item.
		final String[] choiceItems = LauncherApplication.getInstance().getResources()
				.getStringArray(R.array.screen_effect);
		new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle(title)
				.setSingleChoiceItems(choiceItems, defaultIndex, new ScreenEffectChoiceListener(this))
				.setNegativeButton(R.string.cancel_action, new EmptyDialogClickListener(this)).show();
	}

	/**
	 * 壁纸滚动开关对话框.
	 * @param title 标题
	 * @param defaultIndex 0 关闭, 1 开启
	 */
	final void showWallpaperScrollDialog(String title, int defaultIndex) {
		final String[] choiceItems = LauncherApplication.getInstance().getResources()
				.getStringArray(R.array.wallpaper_scroll);
		// The choice goes to HChoiceListener. The cancel button uses NoopDialogClickListener,
		// while the screen-effect dialog uses EmptyDialogClickListener.
		new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle(title)
				.setSingleChoiceItems(choiceItems, defaultIndex, new HChoiceListener(this))
				.setNegativeButton(R.string.cancel_action, new NoopDialogClickListener(this)).show();
	}
}
