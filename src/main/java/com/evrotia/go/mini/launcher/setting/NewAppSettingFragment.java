/*
 * Builds the new-app preference screen from XML and binds the auto-shortcut, shortcut page,
 * use-other-page and Play Store preferences to listener classes. It sets their initial state from
 * the LauncherSettings object obtained in onCreate. The listeners hold this fragment and write
 * straight into its settings field and package-private preference fields, so those must be
 * assigned before any callback fires. A page choice flows from ShortcutPageClickListener through
 * showShortcutPageDialog to ShortcutPageChoiceListener, which stores a zero-based page and
 * displays it one-based.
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

public class NewAppSettingFragment extends PreferenceFragment {

	private CheckBoxPreference autoShortcutPref = null;
	PreferenceScreen shortcutPagePref = null;

	CheckBoxPreference useOtherPagePref = null;

	private PreferenceScreen googlePlayPref = null;

	LauncherSettings settings = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initPreferences, which reads and may clamp these settings.
		settings = MiniLauncherSettingActivity.getCurrentSettings();

		// The XML must be inflated first, because findPreference looks the keys up in it and the
		// casts below would get null otherwise.
		addPreferencesFromResource(R.xml.new_app_setting);

		// The heading belongs to the activity's layout, not this fragment's; the string id is also
		// stored as its tag.
		TextView headTextView = (TextView) getActivity().findViewById(
				R.id.setting_headtext);
		if (headTextView != null) {
			headTextView.setText(R.string.setting_new_app_title);
			headTextView.setTag(R.string.setting_new_app_title);
		}

		initPreferences();
	}

	private void initPreferences() {
		autoShortcutPref = (CheckBoxPreference) findPreference("autoShortcut");
		autoShortcutPref
				.setOnPreferenceChangeListener(new AutoShortcutChangeListener(this));

		shortcutPagePref = (PreferenceScreen) findPreference("shortcutPage");

		// Keeps the stored page within the existing screens. For example, shortcutPage 4 with
		// screenCount 3 becomes 2, and the summary then reads page 3.
		if (settings.shortcutPage > settings.screenCount - 1) {
			settings.shortcutPage = settings.screenCount - 1;
		}

		shortcutPagePref.setSummary(LauncherApplication.getContext().getString(
				R.string.addShortcutPage, settings.shortcutPage + 1));

		shortcutPagePref
				.setOnPreferenceClickListener(new ShortcutPageClickListener(this));

		useOtherPagePref = (CheckBoxPreference) findPreference("use_other_page");
		useOtherPagePref
				.setOnPreferenceChangeListener(new UseOtherPageChangeListener(this));

		googlePlayPref = (PreferenceScreen) findPreference("google_play_setting");
		googlePlayPref
				.setOnPreferenceClickListener(new GooglePlayClickListener(this));

		if (settings.autoShortcut > 0) {
			autoShortcutPref.setChecked(true);
			shortcutPagePref.setEnabled(true);
			useOtherPagePref.setEnabled(true);

			if (settings.shortcutUseOtherPage > 0) {
				useOtherPagePref.setChecked(true);
			} else {
				useOtherPagePref.setChecked(false);
			}
		} else {
			autoShortcutPref.setChecked(false);
			shortcutPagePref.setEnabled(false);
			useOtherPagePref.setEnabled(false);
			useOtherPagePref.setChecked(false);
		}

	}

	final void showShortcutPageDialog(String title, int defaultItem) {
		// One entry per screen, labelled one-based. The choice listener receives the zero-based
		// index, so with screenCount 5, picking the third entry gives which = 2.
		String[] items = new String[settings.screenCount];

		for (int i = 0; i < settings.screenCount; i++) {

			items[i] = LauncherApplication.getContext().getString(
					R.string.addShortcutPage, i + 1);
		}

		new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle(title)
				.setSingleChoiceItems(items, defaultItem,
						new ShortcutPageChoiceListener(this))
				.setNegativeButton(
						LauncherApplication.getContext().getText(R.string.cancel_action),
						new NewAppDialogCancelListener(this)).show();
	}
}
