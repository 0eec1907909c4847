/*
 * Launches GestureActionActivity for gesture id 1 with request code 1002. The chosen action
 * returns through GestureSettingFragment.onActivityResult, and onResume then shows it as the
 * swipe-up summary.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.Intent;
import android.preference.Preference;

import com.evrotia.go.mini.launcher.gestures.GestureActionActivity;

/**
 * 上滑手势点击监听.
 */
class SwipeUpClickListener implements Preference.OnPreferenceClickListener {
	/**
	 * Preference fragment
	 */
	final GestureSettingFragment fragment;

	/**
	 * @param f Fragment
	 */
	SwipeUpClickListener(GestureSettingFragment f) {
		fragment = f;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(fragment.getActivity(), GestureActionActivity.class);
		intent.putExtra("gesture_action_id", 1);
		fragment.startActivityForResult(intent, 1002);
		return true;
	}
}
