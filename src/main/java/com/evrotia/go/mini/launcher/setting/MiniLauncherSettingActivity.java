/*
 * Hosts the launcher's settings screens. Each creation takes a fresh original settings object and
 * an editable copy, held in static fields that code in this package reaches through
 * getCurrentSettings and getOriginalSettings. Edits land in the copy. On destroy,
 * saveChangedSettings compares the copy with the original field by field and writes only the
 * differences through LauncherModel. The header text view carries its title resource id as a tag,
 * so the title survives back navigation and recreation, and update checks report back through the
 * SettingCallback methods.
 */
package com.evrotia.go.mini.launcher.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.ThemeLoadingView;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.update.UpdateInfo;
import com.evrotia.go.mini.launcher.update.UpdateManager;
import com.evrotia.go.mini.launcher.util.DeviceUtils;

/**
 * Mini launcher setting activity.
 */
public class MiniLauncherSettingActivity extends PreferenceActivity implements SettingCallback {
    /**
     * Current settings of Mini Launcher.
     */
    static LauncherSettings currentSettings = null;

    /**
     * Launcher setting when entering Setting.
     */
    static LauncherSettings originalSettings = null;

    /**
     * Back button.
     */
    private LinearLayout backButton = null;

    /**
     * Special type of setting, passed in the launching intent.
     */
    private int settingType = 0;
    /**
     * Check update UI.
     */
    private ThemeLoadingView updateView = null;
    /**
     * Update info checker.
     */
    private UpdateManager updateChecker = null;

    /**
     * Update alert dialog.
     */
    private Dialog updateDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize settings
        initOriginalSettings();
        // The copy is made from originalSettings, so it must follow initOriginalSettings; both
        // start equal, and saveChangedSettings finds nothing to write until something edits the
        // copy.
        initCurrentSettings();
        setContentView(R.layout.main_setting_layout);
        backButton = (LinearLayout) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new BackClickListener(this));
        // Reads settingType once per creation; with no intent or no extra it stays 0.
        processIntent();

         // The header's tag always holds the int resource id of the shown title, which
         // onSaveInstanceState stores and onBackPressed resets.
         TextView tv = (TextView) findViewById(R.id.setting_headtext);
        // Only add the root fragment on first creation; a restored activity
        // already has its fragments, which would otherwise overlap.
        if (savedInstanceState == null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = new LauncherSettingFragment();
            // The root fragment is committed without addToBackStack, so a back press with an empty
            // stack leaves the activity instead of removing it.
            ft.replace(R.id.content, fragment);
            ft.commit();
            tv.setText(R.string.ic_menu_mini_setting);
            tv.setTag(R.string.ic_menu_mini_setting);
        } else {
            // Restore the title saved in onSaveInstanceState.
            Integer key = savedInstanceState.getInt("title_key",
                    R.string.ic_menu_mini_setting);
            // getInt falls back to the main settings title when the bundle has no title_key. The
            // boxed Integer unboxes into setText(int) and keeps the tag an Integer for the next
            // save.
            tv.setText(key);
            tv.setTag(key);
        }
    }

    /**
     * Returns the minisetting_extra value from the launching intent, or 0 when it was absent.
     */
    public int getSettingType() {
        return settingType;
    }

    /**
     * Lazily fills originalSettings for callers that run before any onCreate; onCreate itself
     * always replaces it with a fresh getInstance result.
     */
    public static LauncherSettings getOriginalSettings() {
        if (originalSettings == null) {
            originalSettings = LauncherSettings.getInstance();
        }
        return originalSettings;
    }

    /**
     * Lazily copies the original. After onCreate this returns the copy made there, so every caller
     * edits the same object that saveChangedSettings later compares.
     */
    public static LauncherSettings getCurrentSettings() {
        if (currentSettings == null) {
            currentSettings = getOriginalSettings().copy();
        }
        return currentSettings;
    }

    /**
     * Initialize originalSettings based on default settings.
     */
    private void initOriginalSettings() {
        originalSettings = LauncherSettings.getInstance();
    }

    /**
     * Initialize current setting.
     */
    private void initCurrentSettings() {
        // saveChangedSettings detects changes by comparing this object with originalSettings, so
        // edits must go here and not into the original.
        currentSettings = originalSettings.copy();
    }

    private void processIntent() {
        Intent currentIntent = getIntent();
        if (currentIntent != null) {
            settingType = currentIntent.getIntExtra("minisetting_extra", 0);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = this.getFragmentManager();
        // Because the root is not on the back stack, one entry means a single sub-screen is
        // showing and this press returns to the root, so the title and tag are reset before the
        // pop. With zero or several entries the title is left as it is.
        int count = fm.getBackStackEntryCount();
        // if there are two Fragments in Stack
        if (count == 1) {
            TextView tv = (TextView) findViewById(R.id.setting_headtext);
            tv.setText(R.string.ic_menu_mini_setting);
            tv.setTag(R.string.ic_menu_mini_setting);
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TextView tv = (TextView) findViewById(R.id.setting_headtext);
        // Stores only when a tag was set; the cast needs the tag to be a boxed int, as onCreate
        // and onBackPressed set it.
        if(tv != null && (tv.getTag() != null)){
            outState.putInt("title_key", (Integer) tv.getTag());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A still-showing dialog is dismissed so it does not outlive the activity's window.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        // updateChecker is non-null only if checkUpdate ran, so only an activity that used the
        // shared UpdateManager cancels it and calls clearInstance.
        if (updateChecker != null) {
            updateChecker.cancel();
            UpdateManager.clearInstance();
        }
        // Runs on every destroy, including one caused by recreation; the next onCreate then
        // rebuilds both settings objects from LauncherSettings.getInstance().
        saveChangedSettings();
    }

    /**
     * if changed setting,save it in setting database.
     */
    private void saveChangedSettings() {
        // Collects one entry per changed field under its storage key. For example, a
        // scrollVelocity that went from 2 to 3 adds scrollVelocity=3 and sets flag, while
        // unchanged fields add nothing.
        ContentValues values = new ContentValues();
        boolean flag = false;
        if (currentSettings.scrollVelocity != originalSettings.scrollVelocity) {
            flag = true;
            values.put("scrollVelocity", currentSettings.scrollVelocity);
        }
        if (currentSettings.animationVelocity != originalSettings.animationVelocity) {
            flag = true;
            values.put("animationVelocity", currentSettings.animationVelocity);
        }
        if (currentSettings.dockPage != originalSettings.dockPage) {
            flag = true;
            values.put("dockPage", currentSettings.dockPage);
        }
        if (currentSettings.colorTheme != originalSettings.colorTheme) {
            flag = true;
            values.put("colorTheme", currentSettings.colorTheme);
        }
        if (currentSettings.autoShortcut != originalSettings.autoShortcut) {
            flag = true;
            values.put("autoShortcut", currentSettings.autoShortcut);
        }
        if (currentSettings.shortcutPage != originalSettings.shortcutPage) {
            flag = true;
            values.put("shortcutPage", currentSettings.shortcutPage);
        }

        if (currentSettings.shortcutUseOtherPage != originalSettings.shortcutUseOtherPage) {
            flag = true;
            values.put("shortcutUseOtherPage",
                    currentSettings.shortcutUseOtherPage);
        }
        if (currentSettings.slidebar != originalSettings.slidebar) {
            flag = true;
            values.put("slidebar", currentSettings.slidebar);
        }
        if (currentSettings.slidebarTouchFeedback != originalSettings.slidebarTouchFeedback) {
            flag = true;
            values.put("slidebar_touch_feedback",
                    currentSettings.slidebarTouchFeedback);
        }
        if (currentSettings.slidebarRatioLeft != originalSettings.slidebarRatioLeft) {
            flag = true;
            values.put("slidebar_ratio_left",
                    currentSettings.slidebarRatioLeft);
        }
        if (currentSettings.slidebarRatioTop != originalSettings.slidebarRatioTop) {
            flag = true;
            values.put("slidebar_ratio_top",
                    currentSettings.slidebarRatioTop);
        }
        if (currentSettings.slidebarRatioRight != originalSettings.slidebarRatioRight) {
            flag = true;
            values.put("slidebar_ratio_right",
                    currentSettings.slidebarRatioRight);
        }
        if (currentSettings.slidebarRatioBottom != originalSettings.slidebarRatioBottom) {
            flag = true;
            values.put("slidebar_ratio_bottom",
                    currentSettings.slidebarRatioBottom);
        }
        if (currentSettings.showCelsius != originalSettings.showCelsius) {
            flag = true;
            values.put("showcelsius", currentSettings.showCelsius);
        }
        if (currentSettings.hideLabelFlag != originalSettings.hideLabelFlag) {
            // hideLabelFlag adds nothing to values. Instead the original is updated in place and
            // flag is set, so a change to it alone still leads to the insert call.
            originalSettings.hideLabelFlag = currentSettings.hideLabelFlag;
            flag = true;
        }
        if (currentSettings.wallpaperScroll != originalSettings.wallpaperScroll) {
            flag = true;
            values.put("wallpaper_scroll", currentSettings.wallpaperScroll);
        }
        // A null pluginPackage in the current settings never counts as a change. Otherwise equals
        // compares the strings, and a null original against a non-null current counts as changed.
        if (currentSettings.pluginPackage != null
                && !currentSettings.pluginPackage.equals(originalSettings.pluginPackage)) {
            flag = true;
            values.put("slider_bar_pkg", currentSettings.pluginPackage);
        }
        if (currentSettings.screenCellCountX != originalSettings.screenCellCountX) {
            flag = true;
            values.put("screen_cell_countx",
                    currentSettings.screenCellCountX);
        }
        if (currentSettings.screenCellCountY != originalSettings.screenCellCountY) {
            flag = true;
            values.put("screen_cell_county",
                    currentSettings.screenCellCountY);
        }
        if (currentSettings.screenEffectType != originalSettings.screenEffectType) {
            flag = true;
            values.put("screen_effect_type",
                    currentSettings.screenEffectType);
        }
        if (currentSettings.gestureDefaultPage != originalSettings.gestureDefaultPage) {
            flag = true;
            values.put("gesture_default_page",
                    currentSettings.gestureDefaultPage);
        }
        if (currentSettings.drawerTransparency != originalSettings.drawerTransparency) {
            flag = true;
            values.put("drawer_transparency",
                    currentSettings.drawerTransparency);
        }
        if (currentSettings.notificationBar != originalSettings.notificationBar) {
            flag = true;
            values.put("notification_bar",
                    currentSettings.notificationBar);
        }

        if (currentSettings.drawerScrollEffect != originalSettings.drawerScrollEffect) {
            flag = true;
            values.put("drawer_scroll_effect",
                    currentSettings.drawerScrollEffect);
        }
        if (currentSettings.hideLabel != originalSettings.hideLabel) {
            flag = true;
            values.put("hideLabel", currentSettings.hideLabel);
        }
        if (currentSettings.useDock != originalSettings.useDock) {
            flag = true;
            values.put("useDock", currentSettings.useDock);
        }
        if (currentSettings.dockIconCount != originalSettings.dockIconCount) {
            flag = true;
            values.put("dockIconCount", currentSettings.dockIconCount);
        }
        if (currentSettings.dockLoop != originalSettings.dockLoop) {
            flag = true;
            values.put("dockLoop", currentSettings.dockLoop);
        }

        if (currentSettings.drawerCellCountX != originalSettings.drawerCellCountX) {
            flag = true;
            values.put("drawer_cell_countx",
                    currentSettings.drawerCellCountX);
        }
        if (currentSettings.drawerCellCountY != originalSettings.drawerCellCountY) {
            flag = true;
            values.put("drawer_cell_county",
                    currentSettings.drawerCellCountY);
        }

        // Like hideLabelFlag, a dockEnabled change writes nothing into values. It copies
        // dockEnabled, notifyUri and showAppName into the original object and sets flag.
        if (currentSettings.dockEnabled != originalSettings.dockEnabled) {
            originalSettings.dockEnabled = currentSettings.dockEnabled;
            originalSettings.notifyUri = currentSettings.notifyUri;
            originalSettings.showAppName = currentSettings.showAppName;

            flag = true;
        }

        // flag is true whenever any checked field differed, even when only the in-place fields
        // changed and values is empty. With no change LauncherModel is not called, and the flag
        // passed in is always true here.
        if (flag) {
            LauncherModel.insertSettingValues(LauncherApplication.getAppContext(), values, flag);

        }
    }

    /**
     * Show update check loading.
     */
    private void showUpdateLoading() {
        // The loading view is looked up once and reused by hideUpdateLoading.
        if (updateView == null) {
            updateView = (ThemeLoadingView) findViewById(R.id.check_update_view);
        }
        // The message is set again on every show.
        TextView textView = (TextView) updateView.findViewById(R.id.textView1);
        textView.setText(R.string.checking_update);
        updateView.setVisibility(View.VISIBLE);
    }

    /**
     * Hide Update Check.
     */
    private void hideUpdateLoading() {
        if (updateView == null) {
            updateView = (ThemeLoadingView) findViewById(R.id.check_update_view);
        }
        updateView.setVisibility(View.GONE);
    }

    /**
     * Check Update Info.
     */
    public void checkUpdate() {
        // The checker is created on first use and kept so onDestroy can cancel it.
        if (updateChecker == null) {
            updateChecker = UpdateManager.getInstance((Context) this);
        }
        // Without a network only a toast is shown, and the checker is not asked to check.
        if (DeviceUtils.isNetworkAvailable(this)) {
            // notifyChanged and setChangeListener below are this activity's SettingCallback
            // methods; they show the loading view and handle the result.
            updateChecker.checkUpdate(this);
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show Update Dialog.
     * 
     * @param info
     *            Update Info
     */
    private void showUpdateDialog(UpdateInfo info) {
        // Base Info
        String newVersion = this.getString(R.string.newest_version) + ": V"
                + info.versionName;
        // Update Description
        String description = newVersion + "\n\n" + info.description;
        // Show Dialog
        updateDialog = new AlertDialog.Builder(this).setTitle(R.string.check_update)
                .setMessage(description)
                .setPositiveButton(R.string.now_update, new RateDialogClickListener(this))
                .setNegativeButton(R.string.cancel_update, new DismissClickListener(this))
                .create();
        // The message is newest_version, then ": V", the versionName, a blank line and the
        // description; versionName 2.1 gives "…: V2.1". A touch outside does not close the dialog.
        updateDialog.setCanceledOnTouchOutside(false);
        // A finishing activity skips show(). Any exception from show() is printed, and
        // updateDialog still holds the dialog, so onDestroy's isShowing check guards the dismiss.
        if (!this.isFinishing()) {
            try {
                updateDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyChanged() {
        // Only shows the loading view; setChangeListener hides it again.
        showUpdateLoading();
    }

    @Override
    public void setChangeListener(UpdateInfo newInfo) {
        // The loading view is hidden first for every outcome. A null result or status -1 gives the
        // failure toast, and status 1 or 2 opens the update dialog. Any other status, such as 0,
        // gives the newest-version toast.
        hideUpdateLoading();
        if (newInfo == null) {
            Toast.makeText(this, R.string.check_update_fail, Toast.LENGTH_SHORT).show();
        } else if (newInfo.status == -1) {
            Toast.makeText(this, R.string.check_update_fail, Toast.LENGTH_SHORT).show();
        } else if (newInfo.status == 1
                || newInfo.status == 2) {
            showUpdateDialog(newInfo);
        } else {
            Toast.makeText(this, R.string.newest_version_tip, Toast.LENGTH_SHORT).show();
        }
    }
}
