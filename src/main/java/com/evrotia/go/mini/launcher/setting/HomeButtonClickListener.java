/*
 * When this app is the default home, opens GestureActionActivity for gesture id 8 with request
 * code 1002, so GestureSettingFragment.onActivityResult receives the choice. Otherwise it shows
 * the home_button_summary text as a short toast. Returns true to mark the click handled.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.Intent;
import android.preference.Preference;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.gestures.GestureActionActivity;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;

/**
 * Home键按钮点击监听.
 */
class HomeButtonClickListener implements Preference.OnPreferenceClickListener {
	/**
	 * Preference fragment
	 */
	final GestureSettingFragment fragment;

	/**
	 * @param f Fragment
	 */
	HomeButtonClickListener(GestureSettingFragment f) {
		fragment = f;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String defaultHome = AppInfoUtils.getDefaultHomePackage(fragment.getActivity());
		// Uses the same default-home test as GestureSettingFragment, so the entry's summary and
		// its click behavior agree.
		if (!TextUtils.isEmpty(defaultHome)
				&& defaultHome.equals(fragment.getActivity().getPackageName())) {
			Intent intent = new Intent(fragment.getActivity(), GestureActionActivity.class);
			intent.putExtra("gesture_action_id", 8);
			fragment.startActivityForResult(intent, 1002);
		} else {
			Toast.makeText(fragment.getActivity(),
					fragment.getActivity().getString(R.string.home_button_summary), Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
