/*
 * Builds the main launcher settings screen. onCreate inflates the preference XML and binds each
 * entry to a small click listener that opens a sub-fragment or an activity; it may then jump
 * straight to a sub-fragment picked by the host activity's setting type. The context field is set
 * before any lookup and is shared with the listeners through getDefaultLauncherLabel and HomeReset
 * calls. onResume checks again whether this app is the default home, to hide or restore the
 * recent-task entry. saveSettingsAndRestart compares the activity's original and current
 * LauncherSettings into ContentValues and posts a SaveSettingsTask that writes them and kills the
 * process.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;

public class LauncherSettingFragment extends PreferenceFragment {

    /**
     * Kept as a field even after it is removed from the screen, so that onResume can add it back.
     */
    private PreferenceScreen recentTaskPreference = null;
    private PreferenceScreen rebootPreference = null;

    /**
     * Package-private so the default-launcher listeners can update its summary after a home
     * selection.
     */
    PreferenceScreen defaultLauncherPreference = null;
    private ItemPreferenceScreen drawerPreference = null;
    private PreferenceScreen newAppPreference = null;
    private ItemPreferenceScreen dockviewPreference = null;
    private ItemPreferenceScreen sidebarPreference = null;
    private PreferenceScreen aboutPreference = null;
    private PreferenceScreen feedbackPreference = null;
    private PreferenceScreen themePreference = null;
    private ItemPreferenceScreen appDrawerPreference = null;
    private ItemPreferenceScreen desktopPreference = null;
    private PreferenceScreen checkUpdatePreference = null;
    private ItemPreferenceScreen gesturesPreference = null;
    private ItemPreferenceScreenNoSperator copyHomeScreenPreference = null;

    /**
     * Holds the host activity captured in onCreate. getDefaultLauncherLabel and the listeners read
     * it, so it is null until onCreate runs.
     */
    Context context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initPreferences, which uses context through getDefaultLauncherLabel and
        // getDefaultHomePackage.
        context = getActivity();
        // Must come before initPreferences, since every findPreference lookup there needs the
        // entries this XML adds.
        addPreferencesFromResource(R.xml.main_setting);

        // The headline view belongs to the activity layout and may be absent, which is why it is
        // checked for null.
        TextView headline = (TextView) getActivity().findViewById(
                R.id.setting_headtext);

        if (headline != null) {
            headline.setText(R.string.ic_menu_mini_setting);
            headline.setTag(R.string.ic_menu_mini_setting);
        }
        initPreferences();
        // Runs after initPreferences, so the main list is fully bound before a sub-fragment can
        // replace it.
        showFragmentForMode();
    }

    /**
     * Maps the host activity's setting type to a sub-fragment shown at once: 1 sidebar, 2 desktop,
     * 3 dock, 4 drawer, 5 new app, 6 app list. Any other value leaves the main list showing. For
     * example, mode 3 replaces R.id.content with DockSettingFragment and adds it to the back
     * stack, so Back reveals the main list.
     */
    private void showFragmentForMode() {
        // The cast requires MiniLauncherSettingActivity as the host.
        int mode=((MiniLauncherSettingActivity)getActivity()).getSettingType();
        if (mode==1){
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, new SideBarSettingFragment())
                    .addToBackStack(null).commit();
        }else if (mode==2){
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, new DesktopSettingFragment())
                    .addToBackStack(null).commit();
        }else if (mode==3){
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, new DockSettingFragment())
                    .addToBackStack(null)
                    .commit();
        }else if (mode==4){
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, new DrawerSettingFragment())
                    .addToBackStack(null).commit();
        }else if (mode==5){
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, new NewAppSettingFragment())
                    .addToBackStack(null).commit();
        }else if (mode==6){
            // Mode 6 is the only branch without addToBackStack, so Back does not pop back to the
            // main list from here.
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, new AppListFragment())
                    .commit();
        }
    }
    /**
     * Looks up each entry by its key from main_setting and attaches its listener. Each cast must
     * match the preference class declared in the XML, or a ClassCastException is thrown. A missing
     * key returns null, which fails on the next call.
     */
    private void initPreferences() {
        PreferenceScreen prefScreen = getPreferenceScreen();

        defaultLauncherPreference = (PreferenceScreen) findPreference("default_launcher");
        // The summary shows the current default home's label, or the generic summary when there is
        // none or the lookup fails.
        String label = getDefaultLauncherLabel();
        if (!TextUtils.isEmpty(label)) {
            defaultLauncherPreference.setSummary(label);
        } else {
            defaultLauncherPreference
                    .setSummary(R.string.setting_default_launcher_summary);
        }
        defaultLauncherPreference.setOnPreferenceClickListener(new DefaultLauncherClickListener(this));

        rebootPreference = (PreferenceScreen) findPreference("reboot");
        // The reboot entry saves changed settings and restarts the process through
        // ResetClickListener.
        rebootPreference.setOnPreferenceClickListener(new ResetClickListener(this));

        recentTaskPreference = (PreferenceScreen) findPreference("recent_task");
        String homepackage = AppInfoUtils.getDefaultHomePackage(context);
        // The recent-task entry is hidden when this app's package is the default home. An empty
        // package name counts as not being the default, so the entry stays.
        if(!TextUtils.isEmpty(homepackage) && homepackage.equals(getActivity().getPackageName())) {
            prefScreen.removePreference(recentTaskPreference);
        }else {
            recentTaskPreference
                    .setOnPreferenceClickListener(new RecentTaskClickListener(this));
        }
        drawerPreference = (ItemPreferenceScreen) findPreference("drawer_preferences");
        drawerPreference.setOnPreferenceClickListener(new DrawerSettingsClickListener(this));

        newAppPreference = (PreferenceScreen) findPreference("new_app");
        newAppPreference.setOnPreferenceClickListener(new NewAppSettingsClickListener(this));

        dockviewPreference = (ItemPreferenceScreen) findPreference("dockview_preferences");
        dockviewPreference
                .setOnPreferenceClickListener(new DockSettingsClickListener(this));

        sidebarPreference = (ItemPreferenceScreen) findPreference("sidebar_setting");
        sidebarPreference
                .setOnPreferenceClickListener(new SidebarSettingsClickListener(this));

        aboutPreference = (PreferenceScreen) findPreference("about");
        aboutPreference.setOnPreferenceClickListener(new AboutClickListener(this));

        feedbackPreference = (PreferenceScreen) findPreference("feedback");
        feedbackPreference.setOnPreferenceClickListener(new FeedbackClickListener(this));

        themePreference = (PreferenceScreen) findPreference("theme_preferences");
        themePreference.setOnPreferenceClickListener(new ThemeClickListener(this));

        appDrawerPreference = (ItemPreferenceScreen) findPreference("app_drawer_preferences");
        appDrawerPreference
                .setOnPreferenceClickListener(new AppDrawerClickListener(this));

        desktopPreference = (ItemPreferenceScreen) findPreference("desktop_preferences");
        desktopPreference
                .setOnPreferenceClickListener(new DesktopClickListener(this));

        checkUpdatePreference = (PreferenceScreen) findPreference("check_update");
        // The title becomes the XML title followed by " V" and the app's version name.
        String version = checkUpdatePreference.getTitle() + " V"
                + AppInfoUtils.getVersionName(getActivity());
        checkUpdatePreference.setTitle(version);
        // A click on the version-check entry is passed to the host activity's checkUpdate.
        checkUpdatePreference
                .setOnPreferenceClickListener(new ActivityActionClickListener(this));

        gesturesPreference = (ItemPreferenceScreen) findPreference("gestures_and_button");
        gesturesPreference
                .setOnPreferenceClickListener(new GesturesClickListener(this));

        copyHomeScreenPreference = (ItemPreferenceScreenNoSperator) findPreference(
                "copy_home_screen");
        copyHomeScreenPreference
                .setOnPreferenceClickListener(new CopyHomeScreenClickListener(
                        this));
    }

    /**
     * Repeats the default-home test on every resume, because the default home may have changed
     * while this screen was away. When the entry is shown, it gets a DefaultLauncherResumeListener
     * instead of the RecentTaskClickListener set in initPreferences; both do the same work.
     */
    @Override
    public void onResume() {
        super.onResume();
        String homepackage = AppInfoUtils.getDefaultHomePackage(context);
        if(!TextUtils.isEmpty(homepackage) && homepackage.equals(getActivity().getPackageName())) {
            getPreferenceScreen().removePreference(recentTaskPreference);
        }else {
            getPreferenceScreen().addPreference(recentTaskPreference);
            recentTaskPreference
                    .setOnPreferenceClickListener(new DefaultLauncherResumeListener(
                            this));
        }
    }

    /**
     * Collect changed settings and save in the ContentValues provided. Returns
     * true if the settings have been changed.
     */
    private boolean collectChangedSettings(ContentValues values) {
        // Compares the original settings snapshot with the current one field by field; both are
        // static in MiniLauncherSettingActivity. Each differing value is put under its provider
        // column name. Example: if the original dockIconCount is 4, the current one is 5, and
        // nothing else changed, values gets dockIconCount=5 and the method returns true. Identical
        // snapshots leave values empty and return false.
        boolean hasChanges = false;
        LauncherSettings pref = MiniLauncherSettingActivity.getOriginalSettings();
        LauncherSettings current = MiniLauncherSettingActivity.getCurrentSettings();
        if (current.scrollVelocity != pref.scrollVelocity) {
            values.put("scrollVelocity", current.scrollVelocity);
            hasChanges = true;
        }
        if (current.animationVelocity != pref.animationVelocity) {
            values.put("animationVelocity", current.animationVelocity);
            hasChanges = true;
        }
        if (current.dockPage != pref.dockPage) {
            values.put("dockPage", current.dockPage);
            hasChanges = true;
        }
        if (current.colorTheme != pref.colorTheme) {
            values.put("colorTheme", current.colorTheme);
            hasChanges = true;
        }
        if (current.autoShortcut != pref.autoShortcut) {
            values.put("autoShortcut", current.autoShortcut);
            hasChanges = true;
        }
        if (current.shortcutPage != pref.shortcutPage) {
            values.put("shortcutPage", current.shortcutPage);
            hasChanges = true;
        }
        if (current.shortcutUseOtherPage != pref.shortcutUseOtherPage) {
            values.put("shortcutUseOtherPage",
                    current.shortcutUseOtherPage);
            hasChanges = true;
        }
        if (current.slidebar != pref.slidebar) {
            values.put("slidebar", current.slidebar);
            hasChanges = true;
        }
        if (current.slidebarTouchFeedback != pref.slidebarTouchFeedback) {
            values.put("slidebar_touch_feedback",
                    current.slidebarTouchFeedback);
            hasChanges = true;
        }
        if (current.slidebarRatioLeft != pref.slidebarRatioLeft) {
            values.put("slidebar_ratio_left",
                    current.slidebarRatioLeft);
            hasChanges = true;
        }
        if (current.slidebarRatioTop != pref.slidebarRatioTop) {
            values.put("slidebar_ratio_top",
                    current.slidebarRatioTop);
            hasChanges = true;
        }
        if (current.slidebarRatioRight != pref.slidebarRatioRight) {
            values.put("slidebar_ratio_right",
                    current.slidebarRatioRight);
            hasChanges = true;
        }
        if (current.slidebarRatioBottom != pref.slidebarRatioBottom) {
            values.put("slidebar_ratio_bottom",
                    current.slidebarRatioBottom);
            hasChanges = true;
        }
        if (current.showCelsius != pref.showCelsius) {
            values.put("showcelsius", current.showCelsius);
            hasChanges = true;
        }
        if (current.wallpaperScroll != pref.wallpaperScroll) {
            values.put("wallpaper_scroll",
                    current.wallpaperScroll);
            hasChanges = true;
        }
        // pluginPackage is compared with equals. A null current value is never written, even when
        // the original was non-null. A non-null current value against a null original counts as a
        // change.
        if (current.pluginPackage != null && !current.pluginPackage.equals(pref.pluginPackage)) {
            values.put("slider_bar_pkg",
                    current.pluginPackage);
            hasChanges = true;
        }
        if (current.screenCellCountX != pref.screenCellCountX) {
            values.put("screen_cell_countx",
                    current.screenCellCountX);
            hasChanges = true;
        }
        if (current.screenCellCountY != pref.screenCellCountY) {
            values.put("screen_cell_county",
                    current.screenCellCountY);
            hasChanges = true;
        }
        if (current.screenEffectType != pref.screenEffectType) {
            values.put("screen_effect_type",
                    current.screenEffectType);
            hasChanges = true;
        }
        if (current.gestureDefaultPage != pref.gestureDefaultPage) {
            values.put("gesture_default_page",
                    current.gestureDefaultPage);
            hasChanges = true;
        }
        if (current.drawerTransparency != pref.drawerTransparency) {
            values.put("drawer_transparency",
                    current.drawerTransparency);
            hasChanges = true;
        }
        if (current.notificationBar != pref.notificationBar) {
            values.put("notification_bar",
                    current.notificationBar);
            hasChanges = true;
        }
        if (current.drawerScrollEffect != pref.drawerScrollEffect) {
            values.put("drawer_scroll_effect",
                    current.drawerScrollEffect);
            hasChanges = true;
        }
        if (current.hideLabel != pref.hideLabel) {
            values.put("hideLabel",
                    current.hideLabel);
            hasChanges = true;
        }
        if(current.useDock != pref.useDock) {
            values.put("useDock",
                    current.useDock);
            hasChanges = true;
        }
        if(current.dockIconCount != pref.dockIconCount) {
            values.put("dockIconCount",
                    current.dockIconCount);
            hasChanges = true;
        }
        if(current.dockLoop != pref.dockLoop) {
            values.put("dockLoop",
                    current.dockLoop);
            hasChanges = true;
        }
        if(current.drawerCellCountX != pref.drawerCellCountX) {
            values.put("drawer_cell_countx",
                    current.drawerCellCountX);
            hasChanges = true;
        }
        if(current.drawerCellCountY != pref.drawerCellCountY) {
            values.put("drawer_cell_county",
                    current.drawerCellCountY);
            hasChanges = true;
        }
        return hasChanges;
    }

    /**
     * Writes the changed settings after a delay and then kills the process.
     */
    final void saveSettingsAndRestart() {
        // Values are collected now, on the calling thread, so the delayed task writes the settings
        // as they stood at click time.
        final ContentValues values = new ContentValues();
        final boolean hasChanges = collectChangedSettings(values);
        final ContentResolver contentResolver = getActivity().getContentResolver();
        // The row the update targets, built by SettingsContract.
        final Uri uri = SettingsContract.settingUri(1L,
                false);
        // The cast requires LauncherApplication to be the application class.
        LauncherApplication launcherApp = (LauncherApplication) context.getApplicationContext();
        // Runs SaveSettingsTask after 1000 ms on the main-thread poster. The task writes values
        // only when hasChanges is true, then kills the process.
        launcherApp.getMainThreadPoster().postDelayed(new SaveSettingsTask(this, hasChanges, contentResolver,
                uri, values), 1000);
    }

    /**
     * Resolves the activity that answers a HOME intent and returns its label. Returns null when no
     * single default is set or the lookup fails.
     */
    public String getDefaultLauncherLabel() {
        String label = null;
        PackageManager pm = context.getPackageManager();

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // resolveActivity returns the single best match; when several homes exist and none is
            // the default, it returns the system chooser.
            ComponentName candidate = intent.resolveActivity(pm);

            final String packageName = candidate.getPackageName();
            // The system resolver activity means no default has been chosen, so it is treated as
            // no candidate and the label stays null.
            if ("android".equals(packageName)
                    && "com.android.internal.app.ResolverActivity"
                    .equals(candidate.getClassName())) {
                candidate = null;
            }
            if (candidate != null) {
                Intent launcherIntent = new Intent();
                launcherIntent.setComponent(candidate);
                // Resolving the explicit component returns its ResolveInfo, whose activity label
                // is the text the summary shows.
                ResolveInfo info = pm.resolveActivity(launcherIntent, 0);
                if (null != info) {
                    label = info.activityInfo.loadLabel(pm).toString();
                }
            }
        } catch (Exception e) {
            // Any exception, including a null candidate from resolveActivity, is logged and leaves
            // label null.
            Log.e("HomeReseter", "Exception when trying to find default home",
                    e);
        }

        return label;
    }
}
