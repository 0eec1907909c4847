/*
 * Builds the dock settings screen from its XML resource and wires three entries to listener
 * objects that receive this fragment. The page-count and icon-count entries each open a
 * single-choice dialog through the show methods here, and the hide checkbox mirrors
 * settings.useDock. The shared LauncherSettings must be fetched in onCreate before initPreferences
 * reads useDock. Stored counts are one-based while dialog rows are zero-based, so both show
 * methods subtract one from the stored value.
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
 * Dock设置Preference Fragment.
 */
public class DockSettingFragment extends PreferenceFragment {
	/**
	 * Dock页数设置.
	 */
	private PreferenceScreen dockPageScreen = null;
	/**
	 * 隐藏Dock图标.
	 */
	CheckBoxPreference hideDockCheckBox = null;
	/**
	 * Dock图标数量设置.
	 */
	private PreferenceScreen dockIconCountScreen = null;

	/**
	 * 当前应用的Settings.
	 */
	LauncherSettings settings = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = MiniLauncherSettingActivity.getCurrentSettings();
		addPreferencesFromResource(R.xml.dockview_setting);
		TextView titleView = (TextView) getActivity().findViewById(R.id.setting_headtext);
		if (titleView != null) {
			titleView.setText(R.string.setting_dockview_title);
			titleView.setTag(R.string.setting_dockview_title);
		}
		initPreferences();
	}

	/**
	 * 初始化设置项.
	 */
	private void initPreferences() {
		dockPageScreen = (PreferenceScreen) findPreference("dockPage");
		dockPageScreen.setOnPreferenceClickListener(new DockPageClickListener(this));

		dockIconCountScreen = (PreferenceScreen) findPreference("dockIconCount");
		dockIconCountScreen.setOnPreferenceClickListener(new DockIconCountClickListener(this));

		hideDockCheckBox = (CheckBoxPreference) findPreference("hideDock");
		// A useDock of 1 or more means the dock is shown, so the hide box starts unchecked; 0 or a
		// negative value starts it checked.
		if (settings.useDock >= 1) {
			hideDockCheckBox.setChecked(false);
		} else {
			hideDockCheckBox.setChecked(true);
		}
		hideDockCheckBox.setOnPreferenceChangeListener(new HideDockChangeListener(this));

	}

	/**
	 * Dock页数设置.
	 * @param title 标题
	 * @param defalutPage 默认的页数
	 */
	final void showDockPageDialog(String title, int defalutPage) {
		final String[] choiceArray = LauncherApplication.getInstance().getResources()
				.getStringArray(R.array.dockPage);
		// The preselected row is the page minus one. A stored dockPage of 2 preselects the second
		// row, and DockPageChoiceListener writes back the tapped row plus one.
		new AlertDialog.Builder(getActivity(), 3).setTitle(title)
				.setSingleChoiceItems(choiceArray, defalutPage - 1, new DockPageChoiceListener(this))
				.setNegativeButton(
						LauncherApplication.getInstance().getText(R.string.cancel_action),
						new DockPageCancelListener(this))
				.show();
	}

	/**
	 * Dock图标数量设置.
	 * @param title 标题.
	 * @param defaultIconCount 默认的图标数量
	 */
	final void showDockIconCountDialog(String title, int defaultIconCount) {
		// Reads the same dockPage string array as the page dialog, so that array's entries are the
		// rows offered for the icon count.
		final String[] choiceArray = LauncherApplication.getInstance().getResources()
				.getStringArray(R.array.dockPage);
		// As with the page dialog, a stored count of 3 preselects row 2, and tapping row 2 saves 3
		// through DockIconCountChoiceListener.
		new AlertDialog.Builder(getActivity(), 3).setTitle(title)
				.setSingleChoiceItems(choiceArray, defaultIconCount - 1,
						new DockIconCountChoiceListener(this))
				.setNegativeButton(
						LauncherApplication.getInstance().getText(R.string.cancel_action),
						new DockIconCountCancelListener(this))
				.show();
	}

}
