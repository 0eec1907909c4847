/*
 * Drives the sidebar settings screen: an on/off checkbox, haptic feedback, a temperature unit
 * choice and a plugin style entry. It also drives a two-thumb range bar in the activity's layout
 * that edits the sidebar's top and bottom ratios. Listeners write into the LauncherSettings object
 * fetched in onCreate through this fragment's package-private fields. The range bar is bound in
 * onActivityCreated, saved to the settings on drag end and on detach, and hidden while the sidebar
 * is off. The temperature preference stays on screen only when the plugin in use is the sidebar
 * widget package.
 */
package com.evrotia.go.mini.launcher.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.component.DoubleEndSeekBar;
import com.evrotia.go.mini.launcher.component.RangeChangeListener;
import com.evrotia.go.mini.launcher.plugin.PluginInfo;
import com.evrotia.go.mini.launcher.plugin.PluginRegistry;

public class SideBarSettingFragment extends PreferenceFragment implements RangeChangeListener {

	private CheckBoxPreference openSideBarPref = null;

    /**
     * Lives in the activity layout and is null until onActivityCreated, so the other code checks
     * it before use.
     */
    DoubleEndSeekBar rangeSeekBar;

	CheckBoxPreference hapticFeedbackPref = null;

	PreferenceScreen sideBarStylePref = null;

	PreferenceScreen temperaturePref = null;

	LauncherSettings settings = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initPreferences, which reads slidebar, slidebarTouchFeedback and
		// pluginPackage.
		settings = MiniLauncherSettingActivity.getCurrentSettings();

		// Must be inflated before the findPreference lookups in initPreferences.
		addPreferencesFromResource(R.xml.side_bar_setting);

		// The heading belongs to the activity's layout; the string id is also stored as its tag.
		TextView headTextView = (TextView) getActivity().findViewById(
				R.id.setting_headtext);
		if (headTextView != null) {
			headTextView.setText(R.string.setting_sidebar_title);
			headTextView.setTag(R.string.setting_sidebar_title);
		}

		initPreferences();
	}

	private void initPreferences() {
		openSideBarPref = (CheckBoxPreference) findPreference("open_side_bar");
		// This value also decides, at the end of this method, whether the three dependent
		// preferences are enabled.
		boolean checked = settings.slidebar > 0 ? true : false;
		openSideBarPref.setChecked(checked);
		openSideBarPref
				.setOnPreferenceChangeListener(new OpenSideBarChangeListener(this));

		// init haptic Feedback
		hapticFeedbackPref = (CheckBoxPreference) findPreference("sidebar_haptic_feedback");
		boolean feedbackChecked = settings.slidebarTouchFeedback > 0 ? true : false;
		hapticFeedbackPref.setChecked(feedbackChecked);
		hapticFeedbackPref
				.setOnPreferenceChangeListener(new HapticFeedbackChangeListener(this));

		String title = null;
		String summary = null;

		// 当前使用的插件的包名
		String pkgName = null;
		// 优先使用PluginRegistry中当前选择的插件
		PluginInfo selectPInfo = PluginRegistry
				.getInstance(getActivity().getApplicationContext())
				.getPlugin();
		// The registry's selected plugin wins. Otherwise the stored pluginPackage is looked up. If
		// both fail, pkgName stays null, so the summary is empty and the temperature preference is
		// removed.
		if (selectPInfo != null) {
			title = selectPInfo.getDisplayName();
			summary = title;
			pkgName = selectPInfo.getPackageName();
		} else if (settings != null) {
			title = settings.pluginPackage;

			PluginInfo pInfo = PluginRegistry
					.getInstance(getActivity().getApplicationContext())
					.getPluginByPackage(title);
			if (pInfo != null) {
				title = pInfo.getDisplayName();
				summary = title;
				pkgName = pInfo.getPackageName();
			} else {
				// The stored package is unknown to the registry, so no name is shown.
				title = null;
				summary = null;
			}
		}

		temperaturePref = (PreferenceScreen) findPreference("temperature_mark");
		// 现在只有sidebar插件才可以设置摄氏度
		if (pkgName != null
				&& pkgName
						.equals("com.evrotia.go.mini.launcher.widget.sidebarwidget")) {
			temperaturePref
					.setOnPreferenceClickListener(new TemperatureMarkClickListener(this));
		} else {
			// Removing it from the screen leaves the field pointing at the preference, so the
			// later setEnabled and setSummary calls still have an object to act on.
			getPreferenceScreen().removePreference(temperaturePref);
		}

		// sidebar plugin style
		sideBarStylePref = (PreferenceScreen) findPreference("sidebar_style");
		sideBarStylePref.setSummary(summary);
		sideBarStylePref
				.setOnPreferenceClickListener(new SideBarStyleClickListener(this));

		// Same enablement rule that OpenSideBarChangeListener applies when the checkbox changes.
		if (!checked) {
			hapticFeedbackPref.setEnabled(false);
			temperaturePref.setEnabled(false);
			sideBarStylePref.setEnabled(false);
		} else {
			hapticFeedbackPref.setEnabled(true);
			temperaturePref.setEnabled(true);
			sideBarStylePref.setEnabled(true);
		}

	}


	 /**
     * 摄氏度/华氏度选择 dialog
     * */
    final void showTemperatureDialog(String title, int defaultItem) {
        // Item order matches showCelsius: index 0 is Fahrenheit and index 1 is centigrade, so
        // passing showCelsius as defaultItem preselects the stored unit.
        String[] items = new String[] {
                LauncherApplication.getContext().getString(R.string.temp_fahrenheit),
                LauncherApplication.getContext().getString(R.string.temp_centigrade)
        };
        
        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT) 
                .setTitle(title)
                .setSingleChoiceItems(items, defaultItem,
                        new TemperatureChoiceListener(this))
                .setNegativeButton(
                        LauncherApplication.getContext().getText(R.string.cancel_action),
                        new TemperatureDialogCancelListener(this)).show();
    }
    
    /**
     * Maps showCelsius 0 to Fahrenheit and 1 to centigrade; any other value falls back to the
     * Fahrenheit label.
     */
    final int getTemperatureLabelRes() {
        int temparatureLabelRes = R.string.temp_fahrenheit;
        int value = settings.showCelsius;
        switch (value) {
            case 0:
                temparatureLabelRes = R.string.temp_fahrenheit;
                break;
            case 1:
                temparatureLabelRes = R.string.temp_centigrade;
                break;
        }
        return temparatureLabelRes;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // Refreshed on every resume so the summary always reflects the current showCelsius.
        temperaturePref.setSummary(getTemperatureLabelRes());
    }
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Bound only once per fragment instance; later calls keep the existing bar and its listener.
      if (rangeSeekBar == null) {
          rangeSeekBar = (DoubleEndSeekBar)getActivity().findViewById(R.id.doubleend_seekbar);
          rangeSeekBar.setListener(this);
          rangeSeekBar.setVisibility(View.VISIBLE);
          // With the defaults this places the thumbs at 0.18 and 0.85.
          rangeSeekBar.setRangeFraction(settings.slidebarRatioTop, settings.slidebarRatioBottom);
          // The bar is shown only while the sidebar is on.
          boolean visible = settings.slidebar > 0 ? true : false;
          if (!visible) {
              rangeSeekBar.setVisibility(View.GONE);
          } else {
              rangeSeekBar.setVisibility(View.VISIBLE);
          }
      }

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
    public void onDetach() {
	    super.onDetach();
        // The range is saved only while the bar is visible, that is, while the sidebar is on. The
        // bar is then hidden, because it belongs to the activity and would otherwise stay on
        // screen after this fragment leaves.
        if (rangeSeekBar != null && rangeSeekBar.getVisibility() != View.GONE) {
            Pair pair = rangeSeekBar.getRange();
            // The casts assume getRange returns a pair of Float values.
            settings.slidebarRatioTop = (Float) pair.first;
            settings.slidebarRatioBottom = (Float) pair.second;
            rangeSeekBar.setVisibility(View.GONE);
        }
	}

	@Override
	public void onDragStart() {
	    
	}

	@Override
	public void onDragEnd() {
	    // Saves at the end of each drag, so the settings hold the latest range even before
	    // onDetach runs.
	    Pair pair = rangeSeekBar.getRange();
	    settings.slidebarRatioTop = (Float) pair.first;
        settings.slidebarRatioBottom = (Float) pair.second;
	}

	@Override
	public void onRangeChanged(DoubleEndSeekBar range, int lowThumb, int highThumb) {
	    // Puts the bar's own current range back onto it; the thumb values passed in are not used.
	    Pair pair = rangeSeekBar.getRange();
	    rangeSeekBar.setRange(pair);
	}
}
