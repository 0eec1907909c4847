/*
 * Launches GestureActionActivity for gesture id 9 with request code 1002, so the selected action
 * returns through GestureSettingFragment.onActivityResult. Unlike the home button, no default-home
 * check is made.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.Intent;
import android.preference.Preference;

import com.evrotia.go.mini.launcher.gestures.GestureActionActivity;

/**
 * 长按菜单按钮点击监听.
 */
class LongPressMenuClickListener implements Preference.OnPreferenceClickListener {
	/**
	 * Preference fragment
	 */
	final GestureSettingFragment fragment;

	/**
	 * @param f Fragment
	 */
	LongPressMenuClickListener(GestureSettingFragment f) {
		fragment = f;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(fragment.getActivity(), GestureActionActivity.class);
		intent.putExtra("gesture_action_id", 9);
		fragment.startActivityForResult(intent, 1002);
		return true;
	}
}
