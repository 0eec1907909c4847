/*
 * Builds the gestures-and-buttons settings screen. Each gesture entry opens GestureActionActivity
 * with a gesture id and request code 1002, and the picked action returns here as a "$"-separated
 * description. onActivityResult parses that description into a GestureSetting, registers it with
 * the GestureSettingManager singleton and inserts it into the database through LauncherModel.
 * Summaries show each gesture's current action name: initPreferences sets the home button's, and
 * onResume refreshes ids 8, 9 and 1.
 */
package com.evrotia.go.mini.launcher.setting;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.gestures.actions.BaseGestureAction;
import com.evrotia.go.mini.launcher.gestures.actions.GestureSetting;
import com.evrotia.go.mini.launcher.gestures.actions.GestureSettingManager;
import com.evrotia.go.mini.launcher.gestures.actions.LauncherCommandAction;
import com.evrotia.go.mini.launcher.gestures.actions.SourceBoundsIntentAction;
import com.evrotia.go.mini.launcher.gestures.actions.UriIntentAction;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;

/**
 * 手势设置Preference Fragment.
 */
public class GestureSettingFragment extends PreferenceFragment {
	/**
	 * 当前应用的Settings.
	 */
	LauncherSettings settings = null;
	/**
	 * Home键选项.
	 */
	private PreferenceScreen homeButtonScreen = null;
	/**
	 * 手势action管理.
	 */
	private GestureSettingManager gestureManager = null;
	/**
	 * 只在默认屏幕生效.
	 */
	private CheckBoxPreference onlyOnDefaultScreenCheckBox = null;

	/**
	 * 长按菜单.
	 */
	private PreferenceScreen longPressMenuScreen = null;
	/**
	 * 上滑.
	 */
	private PreferenceScreen swipeUpScreen = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = MiniLauncherSettingActivity.getCurrentSettings();
		// Must be fetched before initPreferences, which reads the home-button setting from it.
		gestureManager = GestureSettingManager.getInstance();
		addPreferencesFromResource(R.xml.gestures_setting);
		TextView titleView = (TextView) getActivity().findViewById(R.id.setting_headtext);
		if (titleView != null) {
			titleView.setText(R.string.gestures_and_button_title);
			titleView.setTag(R.string.gestures_and_button_title);
		}
		initPreferences();
	}

	/**
	 * 初始化设置项.
	 */
	private void initPreferences() {

		homeButtonScreen = (PreferenceScreen) findPreference("home_button");
		homeButtonScreen.setOnPreferenceClickListener(new HomeButtonClickListener(this));
		onlyOnDefaultScreenCheckBox = (CheckBoxPreference)findPreference("only_on_default_screen");
		onlyOnDefaultScreenCheckBox.setOnPreferenceChangeListener(new OnlyOnDefaultScreenChangeListener(this));

		longPressMenuScreen = (PreferenceScreen) findPreference("long_press_menu");
		longPressMenuScreen.setOnPreferenceClickListener(new LongPressMenuClickListener(this));

		swipeUpScreen = (PreferenceScreen) findPreference("swipe_up");
		swipeUpScreen.setOnPreferenceClickListener(new SwipeUpClickListener(this));

		// Any gestureDefaultPage above 0 checks the box; OnlyOnDefaultScreenChangeListener stores
		// 1 or 0 back.
		if (settings.gestureDefaultPage > 0) {
			onlyOnDefaultScreenCheckBox.setChecked(true);
		} else {
			onlyOnDefaultScreenCheckBox.setChecked(false);
		}

		// If the default-home package is null, empty or different from this app's package, the
		// else branch shows the explanatory summary instead of an action.
		String defaultHome = AppInfoUtils.getDefaultHomePackage(getActivity());
		if (!TextUtils.isEmpty(defaultHome) && defaultHome.equals(getActivity().getPackageName())) {
			// 8: Home键手势
			GestureSetting homeBtnSetting = gestureManager.getSetting(8);
			if (homeBtnSetting != null) {
				// 类型1时actionName为字符串资源ID
				if (homeBtnSetting.getType() == 1) {
					// Integer.valueOf throws NumberFormatException if a type-1 action name is not
					// numeric.
					homeButtonScreen.setSummary(getString(Integer.valueOf(homeBtnSetting
							.getActionName())));
				} else {
					homeButtonScreen.setSummary(homeBtnSetting.getActionName());
				}
			} else {
				// When no setting is stored for id 8, the summary shows the "none" action text.
				homeButtonScreen.setSummary(R.string.mini_none_action);
			}
		} else {
			homeButtonScreen.setSummary(getString(R.string.home_button_summary));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// On return from GestureActionActivity this runs after onActivityResult, so a newly added
		// setting appears at once. Nothing is refreshed while the manager holds no settings.
		if (gestureManager != null && gestureManager.getSettingCount() > 0) {
			if (homeButtonScreen != null) {
				GestureSetting homeBtnSetting = gestureManager.getSetting(8);
				String defaultHome = AppInfoUtils.getDefaultHomePackage(getActivity());
				if (!TextUtils.isEmpty(defaultHome)
						&& defaultHome.equals(getActivity().getPackageName())) {
					if (homeBtnSetting != null) {
						if (homeBtnSetting.getType() == 1) {
							homeButtonScreen.setSummary(getString(Integer.valueOf(homeBtnSetting
									.getActionName())));
						} else {
							homeButtonScreen.setSummary(homeBtnSetting.getActionName());
						}
					} else {
						homeButtonScreen.setSummary(R.string.mini_none_action);
					}
				} else {
					homeButtonScreen.setSummary(R.string.home_button_summary);
				}
			}
			if (longPressMenuScreen != null) {
				// 9: 长按菜单手势
				GestureSetting longPressSetting = gestureManager.getSetting(9);
				// Unlike the home button, a missing long-press setting leaves the summary from the
				// XML unchanged; swipe-up below behaves the same way.
				if (longPressSetting != null) {
					if (longPressSetting.getType() == 1) {
						longPressMenuScreen.setSummary(getString(Integer.valueOf(longPressSetting
								.getActionName())));
					} else {
						longPressMenuScreen.setSummary(longPressSetting.getActionName());
					}
				}
			}
			if (swipeUpScreen != null) {
				// 1: 上滑手势
				GestureSetting swipeuSetting = gestureManager.getSetting(1);
				if (swipeuSetting != null) {
					if (swipeuSetting.getType() == 1) {
						swipeUpScreen.setSummary(getString(Integer.valueOf(swipeuSetting
								.getActionName())));
					} else {
						swipeUpScreen.setSummary(swipeuSetting.getActionName());
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three gesture listeners use request code 1002, so the gesture id travels inside the
		// description rather than in the request code.
		if (requestCode == 1002
				&& resultCode == Activity.RESULT_OK) {
			String description = data.getStringExtra("extra_gesture_description");
			// 格式: id$type$actionName$intent
			String[] descriptionArray = description.split("\\$");
			int id = Integer.valueOf(descriptionArray[0]);
			int type = Integer.valueOf(descriptionArray[1]);
			String actionName = descriptionArray[2];
			String intentDes = descriptionArray[3];
			BaseGestureAction intentAction = null;
			// Types 1, 2 and 3 choose the action class built from the intent part. For any other
			// type the action stays null, and the setting is still created with it.
			if (type == 1) {
				intentAction = new LauncherCommandAction(intentDes);
			} else if (type == 2) {
				intentAction = new UriIntentAction(intentDes);
			} else if (type == 3) {
				intentAction = new SourceBoundsIntentAction(intentDes);
			}
			GestureSetting setting = new GestureSetting(id, intentAction);
			setting.setActionName(actionName);
			setting.setType(type);
			// The setting is added to the in-memory manager and then inserted from its
			// ContentValues, so the following onResume can already read it.
			gestureManager.addSetting(setting);
			ContentValues values = setting.toContentValues();
			LauncherModel.insertValues(getActivity(), values);
		}
	}
}
